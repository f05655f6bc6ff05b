/*
 * Inflates view_input_info into InputInfoView and binds its four child views through the
 * AndroidAnnotations notifier. The constructor registers this view with its own holder, and the
 * first onFinishInflate inflates the layout and fires the holder, which runs onViewChanged.
 */
package com.daltalix.jumper_health.view.reginfo;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class InputInfoView_ extends InputInfoView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public InputInfoView_(Context context) {
        super(context);
        registerHolder();
    }

    /**
     * Use build rather than the bare constructor, since only onFinishInflate inflates and binds,
     * and build calls it before returning.
     */
    public static InputInfoView build(Context context) {
        InputInfoView_ instance = new InputInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void registerHolder() {
        // Making holder the static current notifier for a moment is what routes the static
        // register call to this instance; the previous notifier is restored right after.
        OnViewChangedNotifier oldHelper =
                OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews controller) {
        // An id missing from the layout leaves its field null, and the InputInfoView getters and
        // setters that use it would then fail.
        nickEdit = (EditText) controller.internalFindViewById(R.id.etNick);
        birthView = (TextView) controller.internalFindViewById(R.id.tvBirth);
        heightView = (TextView) controller.internalFindViewById(R.id.tvHeight);
        nextView = (TextView) controller.internalFindViewById(R.id.tvNext);
    }

    @Override
    public void onFinishInflate() {
        // Guard so a later framework call to onFinishInflate doesn't inflate a second copy.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_input_info, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
