/*
 * Gives activities a shared top bar with a back button, a title, two right icon buttons and a
 * close text, and puts each subclass's layout into a frame below the bar. onCreate installs the
 * bar layout first, finds the bar's views, and only then calls the subclass's initPage, so
 * setContentView calls made from initPage land inside the content frame instead of replacing the
 * window. The same frame also hosts an error or no-data overlay, tracked in errorView; each show
 * method removes the previous overlay first. Once a device-more method runs with the single-device
 * setting on, the panel can replace the back button and the back key needs two presses within two
 * seconds.
 */
package com.daltalix.jumper_health.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.device.OnDeviceMoreView;
import com.daltalix.jumper_health.view.other.ErrorView;
import com.daltalix.jumper_health.view.other.ErrorView_;
import com.daltalix.jumper_health.view.other.NoFetalDataView;
import com.daltalix.jumper_health.view.other.NoFetalDataView_;

public abstract class TopBaseActivity extends StateBarActivity {
    /**
     * The overlay currently added to contentContainer, either the error view or the no-data view;
     * null when none is shown.
     */
    private View errorView;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; it starts at 0,
     * so the first press always shows the hint.
     */
    private long lastBackTime;

    ImageButton leftButton;
    ImageButton rightButton;
    ImageButton rightButton2;
    TextView closeView;
    FrameLayout contentContainer;
    TextView titleView;
    protected RelativeLayout topLayout;
    protected LinearLayout parentLayout;

    private View createErrorView() {
        ErrorView errorView = ErrorView_.build(this);
        // The message is chosen once, at creation: with a network the overlay says no data,
        // without one it says network error, and it is not refreshed if connectivity changes
        // later.
        errorView.setError(NetworkUtils.isNetworkAvailable(this) ? R.string.no_data : R.string.network_error);
        this.errorView = errorView;
        return errorView;
    }

    private View createNoDataView(View.OnClickListener clickListener) {
        NoFetalDataView noDataView = NoFetalDataView_.build(this);
        noDataView.setClickListener(clickListener);
        // Stored in the same slot as the error view, so removeErrorView takes out whichever
        // overlay is showing.
        this.errorView = noDataView;
        return noDataView;
    }

    /**
     * Must run after the bar layout is set in onCreate, since every lookup searches that layout;
     * run earlier, the fields would stay null.
     */
    private void initViews() {
        deviceMoreView= (OnDeviceMoreView) findViewById(R.id.mOnDeviceMoreView);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        leftButton = (ImageButton) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(R.id.txtTitle);
        contentContainer = (FrameLayout) findViewById(R.id.container_);
        rightButton = (ImageButton) findViewById(R.id.btnRight);
        rightButton2 = (ImageButton) findViewById(R.id.btnRight2);
        this.closeView = (TextView) findViewById(R.id.close);
        TextView cancelView = (TextView) findViewById(R.id.tvCancel);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        topLayout.setBackgroundColor(getResources().getColor(R.color.app_color));
    }

    public void setRightButton(int resId, View.OnClickListener clickListener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(resId);
        rightButton.setOnClickListener(clickListener);
    }

    public void setRightButtonEnabled(boolean enabled) {
        // Disabling also hides the button (GONE takes no space), while its image and listener are
        // kept for when it is enabled again.
        rightButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rightButton.setEnabled(enabled);
    }

    public void setRightButtonIcon(int dr) {
        rightButton.setImageResource(dr);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton2(int resId, View.OnClickListener clickListener) {
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setImageResource(resId);
        rightButton2.setOnClickListener(clickListener);
        // Right-pads the title by 45dp so its text keeps clear of the second right button.
        titleView.setPadding(0, 0, HealthUtils.dpToPx(this, 45.0F), 0);
    }

    public void setCloseButton(int resId, View.OnClickListener clickListener) {
        closeView.setVisibility(View.VISIBLE);
        this.closeView.setText(resId);
        this.closeView.setOnClickListener(clickListener);
    }

    public void setCloseButton(String text, View.OnClickListener clickListener) {
        this.closeView.setVisibility(View.VISIBLE);
        this.closeView.setText(text);
        this.closeView.setOnClickListener(clickListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View g = LayoutInflater.from(this).inflate(layoutResID,
                contentContainer, false);
        contentContainer.addView(g, lps);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(view, lps);
    }

    public void setLeftButtonBack() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button hands this activity to AppTools.removeActivity directly, so the
                // double-press exit in onBackPressed does not apply to it.
                AppTools.getInstance().removeActivity(activity);
            }
        });
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    public void setTopTitle(int resId) {
        titleView.setText(getString(resId));
    }

    public void setTopTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Called at the end of onCreate, after the bar's views are found, so implementations can use
     * the title, button setters and setContentView.
     */
    public abstract void initPage();

    @Override
    public ViewGroup getRootLayout() {
        // Gives the superclass the bar layout's outer LinearLayout as the root.
        return parentLayout;
    }

    @Override
    public void onBackPressed() {
        // Only screens that switched on the device-more panel use the double-press exit; others
        // keep the normal back behaviour.
        if (deviceMoreEnabled) {
            // a second back press within two seconds exits the app
            if (System.currentTimeMillis() - lastBackTime > 2000L) {
                ToastUtils.show(getString(R.string.hint_exit_app));
                lastBackTime = System.currentTimeMillis();
                return;
            }
            getApplication().onTerminate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set through super so the bar layout becomes the window content; this class's own
        // override would put it into contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_topbar_layout);
        initViews();
        initPage();
    }

    public void removeErrorView() {
        // Does nothing when no overlay is shown, so the show methods can call it unconditionally.
        if (errorView != null) {
            contentContainer.removeView(errorView);
            errorView = null;
        }
    }

    public void showErrorView() {
        removeErrorView();
        View error = createErrorView();
        // Added last, so in the FrameLayout it draws above the page content.
        contentContainer.addView(error);
    }

    public void showNoDataView(View.OnClickListener clickListener) {
        removeErrorView();
        contentContainer.addView(createNoDataView(clickListener));
    }

    /**
     * Set by showDeviceMore or setBluetoothButtonVisibility when the single-device setting is on
     * and never cleared in this class; it switches onBackPressed to the double-press exit.
     */
    private boolean deviceMoreEnabled;
    private OnDeviceMoreView deviceMoreView;

    public void setDeviceMoreJumpListener(OnDeviceMoreView.OnJumpListener listener) {
        deviceMoreView.setOnDeviceMoreViewJumpClick(listener);
    }

    public void showDeviceMore() {
        // Everything is skipped unless the single-device setting is on, so the back button stays
        // in place otherwise.
        if (DeviceSettings.isOnlyOneDeviceEnabled()) {
            deviceMoreEnabled = true;
            leftButton.setVisibility(View.GONE);
            deviceMoreView.setVisibility(View.VISIBLE);
            // Tapping the content area collapses the panel if it is expanded.
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceMoreView.collapseIfExpanded();
                }
            });
        }
    }

    public void setBluetoothButtonVisibility(int visibility) {
        if (DeviceSettings.isOnlyOneDeviceEnabled()) {
            deviceMoreEnabled = true;
            // The back button and the panel swap places: showing the panel hides the back button
            // and hiding the panel shows it. deviceMoreEnabled is set either way, so a hidden
            // panel still leaves the double-press exit active.
            leftButton.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
            deviceMoreView.setVisibility(visibility);
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceMoreView.collapseIfExpanded();
                }
            });
        }
    }
}
