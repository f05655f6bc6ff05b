/*
 * Presents an app update notice built from UpdateInfo and, on request, downloads the new package
 * and starts its installation. toggle shows the popup centered with the activity window dimmed and
 * tracks visibility in updating; the dismiss listener clears that flag and restores opacity. The
 * update button dismisses the popup and checks the download URL. It then starts a FileDownloader,
 * whose callback passes the saved file path to AnalyticsHelper.installApk.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.ScreenUtil;
import com.daltalix.jumper_health.util.ToastUtils;

public class UpdatePopup extends PopupWindow {
    private Activity activity;
    private TextView updateButton;
    private ImageView closeView;
    private String downloadUrl;
    private Window window;
    private final WindowManager.LayoutParams windowParams;
    private TextView nameView;
    private TextView contentView;
    private LinearLayout contentLayout;
    private RelativeLayout imageLayout;
    /**
     * Set by toggle when the popup is shown and cleared by the dismiss listener.
     */
    private boolean updating;

    public UpdatePopup(Activity activity, UpdateInfo info) {
        this.activity = activity;
        downloadUrl = info.downUrl;
        window = activity.getWindow();
        windowParams = window.getAttributes();

        View mView = LayoutInflater.from(activity).inflate(R.layout.popup_update, null);
        setContentView(mView);
        setWidth((int) (AppTools.getInstance().getScreenWidth() * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        // Outside touches do not dismiss this popup; only the close icon or the update button
        // does.
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                updating = false;
                windowParams.alpha = 1.0f;
                window.setAttributes(windowParams);
            }
        });

        nameView = (TextView) mView.findViewById(R.id.tvTitle);
        contentView = (TextView) mView.findViewById(R.id.tvContent);
        updateButton = (TextView) mView.findViewById(R.id.tvUpdate);
        closeView = (ImageView) mView.findViewById(R.id.imgClose);
        contentLayout = (LinearLayout) mView.findViewById(R.id.llContent);
        imageLayout = (RelativeLayout) mView.findViewById(R.id.rlImg);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        // The remarks use '#' as a line separator, which is turned into newlines here.
        nameView.setText(info.androidName + activity.getString(R.string.update_content));
        contentView.setText(info.androidRemarks.replace("#", "\n"));

        // Half of the image block's measured height becomes both the top padding and the top
        // margin of the content. For an image 200 px tall, both are 100.
        int heightOfView = ScreenUtil.getViewHeight(imageLayout) / 2;
        contentLayout.setPadding(0, heightOfView, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = heightOfView;
    }

    /**
     * Overrides PopupWindow's no-argument update(), so any call to update() on this popup
     * dismisses it and runs the download flow.
     */
    @Override
    public void update() {
        dismiss();
        // After the popup closes, an empty URL or any URL not starting with "http" is ignored;
        // "https" passes this check.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (!downloadUrl.startsWith("http")) {
            return;
        }
        ToastUtils.show(R.string.update_downing);
        // The callback tag is the downloaded file path; an empty path means nothing is installed.
        FileDownloader downloader = new FileDownloader(downloadUrl, 1001, new ResultCallback() {
            @Override
            public void onResult(Object tag) {
                String path = (String) tag;
                com.daltalix.playback.Logger.debug(path);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                AnalyticsHelper.installApk(activity, path);
            }
        });
        downloader.startDownload();
    }

    public void toggle(View parent) {
        if (updating) {
            dismiss();
        } else {
            updating = true;
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            // Dims the activity window to 0.4 alpha until dismiss restores it to 1.0.
            windowParams.alpha = 0.4f;
            window.setAttributes(windowParams);
        }
    }
}
