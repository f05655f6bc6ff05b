package com.daltalix.jumper_health.activity.family;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import c.a.a.c.d_2;
import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FamilyListActivity_ extends FamilyListActivity
    implements a_2, c.a.a.d.b_2
{

    private final c.a.a.d.c_2 helper = new c.a.a.d.c_2();

    public FamilyListActivity_()
    {
        new HashMap<>();
    }

    private void inject(Bundle bundle)
    {
        c.a.a.d.c_2.b(this);
    }

    public static ListIntentBuilder intentBuilder(Context context)
    {
        return new ListIntentBuilder(context);
    }

    @Override
    public void n(a_2 views)
    {
        gridView = (GridView)views.u(R.id.mGridView);
        initList();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        c.a.a.d.c_2 previous = c.a.a.d.c_2.c(helper);
        inject(bundle);
        super.onCreate(bundle);
        c.a.a.d.c_2.c(previous);
        setContentView(R.layout.activity_family_list);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        helper.a(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        helper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        helper.a(this);
    }

    @Override
    public <T extends View> T u(int i)
    {
        return findViewById(i);
    }

    public static class ListIntentBuilder extends c.a.a.c.a_2<ListIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public d_2 g(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(b, i);
            else
            if(fragment != null)
            {
                fragment.startActivityForResult(b, i, c);
            } else
            {
                Context context = a;
                if(context instanceof Activity)
                    ActivityCompat.startActivityForResult((Activity)context, b, i, c);
                else
                    context.startActivity(b, c);
            }
            return new d_2(a);
        }

        public ListIntentBuilder(Context context)
        {
            super(context, FamilyListActivity_.class);
        }
    }

}
