/*
 * Adds view binding to LanguageActivity. It inflates the language layout, looks up the eight
 * language rows by id and gives each one a click handler that calls its select method. It then
 * marks the current language through refreshSelection. onCreate makes this activity's notifier
 * current while the base onCreate runs, restores the previous notifier and then sets the content
 * view. Each setContentView overload fires the notifier, which calls onViewChanged. A nested
 * intent builder starts this screen from any Context, with or without a result.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.language.LanguageItemView;

import java.util.HashMap;

public final class LanguageActivity_
    extends LanguageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload. Its only listener is this activity, which
     * injectDependencies registers.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();


    public LanguageActivity_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come first because registering adds this activity to whichever notifier is
        // current. Restoring it afterwards leaves the outer notifier as it was.
        final OnViewChangedNotifier savedInjectionHelper = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedInjectionHelper);
        // Inflating here triggers onViewChanged, so the language rows are bound only after
        // super.onCreate has returned.
        setContentView(R.layout.activity_language);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for a missing id. A view of another type fails at the caller's cast.
        return ((T) findViewById(id));
    }

    public static LanguageActivity_.LanguageIntentBuilder createIntentBuilder(Context context) {
        return new LanguageActivity_.LanguageIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup yields null if the layout lacks that id. For that reason every listener
        // below is attached only behind a null check.
        chineseView = ((LanguageItemView) finder.internalFindViewById(R.id.laChinese));
        englishView = ((LanguageItemView) finder.internalFindViewById(R.id.laEnglish));
        spanishView = ((LanguageItemView) finder.internalFindViewById(R.id.laSpanish));
        portugueseView = ((LanguageItemView) finder.internalFindViewById(R.id.laPortuguese));
        ukraineView = ((LanguageItemView) finder.internalFindViewById(R.id.laUkraine));
        czechView = ((LanguageItemView) finder.internalFindViewById(R.id.Czech));
        frenchView = ((LanguageItemView) finder.internalFindViewById(R.id.French));
        vietnameseView = ((LanguageItemView) finder.internalFindViewById(R.id.Vietnamese));
        // Listeners are attached in a different order from the lookups. This has no effect,
        // because each handler only calls its own select method.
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
        // Runs after all lookups because it dereferences whichever row matches the stored code, so
        // that row must be present in the layout.
        refreshSelection();
    }

    public static class LanguageIntentBuilder
        extends ActivityIntentBuilder<LanguageActivity_.LanguageIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LanguageIntentBuilder(Context context) {
            super(context, LanguageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then framework fragment, then Activity
            // context. A plain Context starts the screen without a result, so requestCode has no
            // effect there. The support fragment call leaves out lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on every path, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
