package com.daltalix.jumper_health.activity.family;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import c.a.a.c.d_2;
import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FamilyAddActivity_ extends FamilyAddActivity
    implements a_2, c.a.a.d.b_2
{

    private final c.a.a.d.c_2 helper = new c.a.a.d.c_2();

    public FamilyAddActivity_()
    {
        new HashMap<>();
    }

    private void inject(Bundle bundle)
    {
        c.a.a.d.c_2.b(this);
        loadExtras();
    }

    private void loadExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("edit_user_id"))
                editUserId = extras.getLong("edit_user_id");
        }
    }

    public static AddIntentBuilder intentBuilder(Context context)
    {
        return new AddIntentBuilder(context);
    }

    @Override
    public void n(a_2 views)
    {
        headLayout = (RelativeLayout)views.u(R.id.rlHead);
        nameLayout = (RelativeLayout)views.u(R.id.rlName);
        birthdayLayout = (RelativeLayout)views.u(R.id.rlBirthday);
        genderLayout = (RelativeLayout)views.u(R.id.rlGender);
        heightLayout = (RelativeLayout)views.u(R.id.rlHeight);
        View view = views.u(R.id.tvSave);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    save();
                }
            }
);
        if(headLayout != null)
            headLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showHeadPicker();
                }
            }
);
        if(birthdayLayout != null)
            birthdayLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showBirthdayPicker();
                }
            }
);
        if(genderLayout != null)
            genderLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showGenderPicker();
                }
            }
);
        if(heightLayout != null)
            heightLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showHeightPicker();
                }
            }
);
        initViews2();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        c.a.a.d.c_2 previous = c.a.a.d.c_2.c(helper);
        inject(bundle);
        super.onCreate(bundle);
        c.a.a.d.c_2.c(previous);
        setContentView(R.layout.activity_family_add);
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
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public <T extends View> T u(int i)
    {
        return findViewById(i);
    }

    public static class AddIntentBuilder extends c.a.a.c.a_2<AddIntentBuilder>
    {

        public AddIntentBuilder setEditUserId(long userId)
        {
            super.b("edit_user_id", userId);
            return this;
        }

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

        public AddIntentBuilder(Context context)
        {
            super(context, FamilyAddActivity_.class);
        }
    }

}
