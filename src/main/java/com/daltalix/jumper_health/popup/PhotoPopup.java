/*
 * Offers a bottom sheet with take-picture, pick-photo and cancel choices; the first two open
 * PhotoActicity with a mode string. toggle shows or hides the sheet, tracks its visibility in
 * shown, and dims the activity window while it is open. The dismiss listener resets both, so
 * closing by outside touch or by a button keeps toggle consistent.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.photo.PhotoActicity;
import com.daltalix.jumper_health.api.AppTools;

/**
 * 图片选择弹窗
 */
public class PhotoPopup extends PopupWindow {
    /**
     * True from the moment toggle shows the popup until any dismiss.
     */
    private boolean shown;
    private Window window;
    private final WindowManager.LayoutParams windowParams;

    public PhotoPopup(final Activity activity) {
        window = activity.getWindow();
        windowParams = window.getAttributes();

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The sheet is full width and a quarter of the screen height.
        setHeight((int) (AppTools.getInstance().getScreenHeight() * 0.25f));
        setTouchable(true);
        setOutsideTouchable(true);

        // A non-null background lets outside touches dismiss the popup; this drawable draws
        // nothing.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setAnimationStyle(R.style.weight_detail_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                shown = false;
                windowParams.alpha = 1.0f;
                window.setAttributes(windowParams);
            }
        });

        view.findViewById(R.id.llCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.llTackPic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the activity starts, so the dim is undone first.
                dismiss();
                PhotoActicity.startWithMode(activity, "tackPic");
            }
        });
        view.findViewById(R.id.llPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PhotoActicity.startWithMode(activity, "photo");
            }
        });
    }

    public void toggle(View parent) {
        if (shown) {
            // Dismissing triggers the listener, which clears shown and restores alpha.
            dismiss();
        } else {
            shown = true;
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Dims the activity window to 0.8 alpha, and the dismiss listener restores it to 1.0.
            windowParams.alpha = 0.8f;
            window.setAttributes(windowParams);
        }
    }
}
