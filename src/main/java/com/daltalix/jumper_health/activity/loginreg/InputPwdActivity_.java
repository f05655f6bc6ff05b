/*
 * Subclass that builds the password screen, loads its extras, wires its buttons and provides its
 * launch builder. onCreate registers with viewHelper and reads pwdType and email before the
 * parent's onCreate, so initPage sees the mode. Setting activity_pwd_input then fires
 * onViewChanged, which assigns the views, connects Protocol and Next to the parent's handlers and
 * calls bindInputs. The builder puts the same two extras that loadIntentExtras reads.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;

import java.util.HashMap;

public final class InputPwdActivity_
    extends InputPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier with this activity as its listener, fired after each setContentView overload.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public InputPwdActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewHelper is the current notifier, which onCreate arranges.
     */
    private void initBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * Keys left out of the intent keep their current values, so email stays null and pwdType 0.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pwdType")) {
                pwdType = extras_.getInt("pwdType");
            }
            if (extras_.containsKey("email")) {
                email = extras_.getString("email");
            }
        }
    }

    public static InputPwdActivity_.InputPwdIntentBuilder intentBuilder(Context context) {
        return new InputPwdActivity_.InputPwdIntentBuilder(context);
    }

    /**
     * bindInputs is called last because it uses tvNext, the edit fields and llProtocol assigned
     * above.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        tvExplain1 = ((TextView) finder.internalFindViewById(R.id.tvExplain1));
        tvProtocol = ((TextView) finder.internalFindViewById(R.id.tvProtocol));
        tvNext = ((TextView) finder.internalFindViewById(R.id.tvNext));
        etPwd = ((EditText) finder.internalFindViewById(R.id.etPwd));
        etPwdAg = ((EditText) finder.internalFindViewById(R.id.etPwdAg));
        llProtocol = ((LinearLayout) finder.internalFindViewById(R.id.llProtocol));
        if (tvProtocol!= null) {
            tvProtocol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProtocolClick();
                }

            }
            );
        }
        if (tvNext!= null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        bindInputs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate so this activity's
        // registration stays on viewHelper.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Runs after the notifier is restored; inflating here notifies viewHelper and binds the
        // views.
        setContentView(R.layout.activity_pwd_input);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Reloads both extras from a new intent without rebinding views or redrawing.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Unchecked cast; a view of another type than the caller expects fails at the use site.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class InputPwdIntentBuilder
        extends ActivityIntentBuilder<InputPwdActivity_.InputPwdIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public InputPwdIntentBuilder(Context context) {
            super(context, InputPwdActivity_.class);
        }

        /**
         * Picks the launcher in the order support fragment, platform fragment, Activity; a
         * non-Activity context uses startActivity and gets no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Sets the address that is passed on to registration or to the reset request.
         */
        public InputPwdActivity_.InputPwdIntentBuilder email(String email) {
            super.extra("email", email);
            return this;
        }

        /**
         * 1000 selects registration and 1002 reset.
         */
        public InputPwdActivity_.InputPwdIntentBuilder pwdType(int pwdType) {
            super.extra("pwdType", pwdType);
            return this;
        }

    }

}
