/*
 * Subclass that gives the email check screen its views, extras, click wiring and launch builder.
 * onCreate swaps in this activity's view notifier, registers with it, reads the verifyType extra,
 * and runs the parent's onCreate before restoring the previous notifier. Setting the
 * activity_email_verify layout then makes the notifier call onViewChanged, which looks up the
 * views, attaches listeners to the parent's handlers and finally calls bindInputWatcher. The extra
 * is loaded before the parent's onCreate, so verifyType is already set when the views are first
 * laid out.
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

public final class EmailVerifyActivity_
    extends EmailVerifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier with this activity registered as its listener; every setContentView overload fires
     * it so views are re-bound after any layout change.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public EmailVerifyActivity_() {
        new HashMap<>();
    }

    /**
     * Registers with whichever notifier is current, which is why onCreate must swap viewHelper in
     * first.
     */
    private void initBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * A missing key keeps the current value, so verifyType stays 0 if the launcher did not set it.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("verifyType")) {
                verifyType = extras_.getInt("verifyType");
            }
        }
    }

    public static EmailVerifyActivity_.EmailVerifyIntentBuilder intentBuilder(Context context) {
        return new EmailVerifyActivity_.EmailVerifyIntentBuilder(context);
    }

    /**
     * Listeners are attached only to views found in the layout. bindInputWatcher runs last because
     * its refreshUi call reads the fields assigned above.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        tvExplain1 = ((TextView) finder.internalFindViewById(R.id.tvExplain1));
        tvExplain2 = ((TextView) finder.internalFindViewById(R.id.tvExplain2));
        tvSendAg = ((TextView) finder.internalFindViewById(R.id.tvSendAg));
        tvSend = ((TextView) finder.internalFindViewById(R.id.tvSend));
        tvNext = ((TextView) finder.internalFindViewById(R.id.tvNext));
        etInput = ((EditText) finder.internalFindViewById(R.id.etInput));
        llProtocol = ((LinearLayout) finder.internalFindViewById(R.id.llProtocol));
        View view_tvProtocol = finder.internalFindViewById(R.id.tvProtocol);
        if (tvNext!= null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        if (tvSend!= null) {
            tvSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSendClick();
                }

            }
            );
        }
        if (tvSendAg!= null) {
            tvSendAg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSendAgainClick();
                }

            }
            );
        }
        if (view_tvProtocol!= null) {
            view_tvProtocol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProtocolClick();
                }

            }
            );
        }
        bindInputWatcher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so it can be put back after
        // registration.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so the layout inflation below notifies viewHelper
        // directly, not the global one.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_email_verify);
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
     * Re-reads verifyType from the new intent, but the layout is not redrawn here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * The cast is unchecked, so a view of another type than the caller expects fails with
     * ClassCastException where it is used.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class EmailVerifyIntentBuilder
        extends ActivityIntentBuilder<EmailVerifyActivity_.EmailVerifyIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public EmailVerifyIntentBuilder(Context context) {
            super(context, EmailVerifyActivity_.class);
        }

        /**
         * Launches through the support fragment, then the platform fragment, then the context as
         * an Activity; a plain context gets startActivity and no result comes back.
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
         * Stores the int under the key that loadIntentExtras reads.
         */
        public EmailVerifyActivity_.EmailVerifyIntentBuilder verifyType(int verifyType) {
            super.extra("verifyType", verifyType);
            return this;
        }

    }

}
