package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.c.d_2;
import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.language.LanguageItemView;

import java.util.HashMap;

public final class LanguageActivity_
    extends LanguageActivity
    implements a_2, b_2
{

    private final c_2 injector = new c_2();


    public LanguageActivity_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final c_2 savedInjectionHelper = c_2.c(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(savedInjectionHelper);
        setContentView(R.layout.activity_language);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    @Override
    public <T extends View> T u(int id) {
        return ((T) findViewById(id));
    }

    public static LanguageActivity_.LanguageIntentBuilder createIntentBuilder(Context context) {
        return new LanguageActivity_.LanguageIntentBuilder(context);
    }

    @Override
    public void n(a_2 finder) {
        chineseView = ((LanguageItemView) finder.u(R.id.laChinese));
        englishView = ((LanguageItemView) finder.u(R.id.laEnglish));
        spanishView = ((LanguageItemView) finder.u(R.id.laSpanish));
        portugueseView = ((LanguageItemView) finder.u(R.id.laPortuguese));
        ukraineView = ((LanguageItemView) finder.u(R.id.laUkraine));
        czechView = ((LanguageItemView) finder.u(R.id.Czech));
        frenchView = ((LanguageItemView) finder.u(R.id.French));
        vietnameseView = ((LanguageItemView) finder.u(R.id.Vietnamese));
        if (chineseView!= null) {
            chineseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectChinese();
                }

            });
        }
        if (portugueseView!= null) {
            portugueseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectPortuguese();
                }

            });
        }
        if (englishView!= null) {
            englishView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectEnglish();
                }

            });
        }
        if (spanishView!= null) {
            spanishView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectSpanish();
                }

            });
        }
        if (ukraineView!= null) {
            ukraineView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectUkraine();
                }

            });
        }
        if (czechView!= null) {
            czechView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectCzech();
                }

            });
        }
        if (frenchView!= null) {
            frenchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectFrench();
                }

            });
        }
        if (vietnameseView!= null) {
            vietnameseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectVietnamese();
                }

            });
        }
        refreshSelection();
    }

    public static class LanguageIntentBuilder
        extends c.a.a.c.a_2<LanguageActivity_.LanguageIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LanguageIntentBuilder(Context context) {
            super(context, LanguageActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new d_2(a);
        }

    }

}
