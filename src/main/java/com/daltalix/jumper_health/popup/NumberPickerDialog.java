/*
 * Bottom popup that shows one of three wheel views (date, digital or character) in a single
 * container. Callers set the mode, load one wheel with a show*Wheel method, then call
 * show(parent). Confirm reads the value from the wheel that the mode maps to and passes it with
 * the mode to the PickerListener; with a listener set, Confirm does not dismiss the popup itself.
 * Cancel, or Confirm with no listener, dismisses it.
 */
package com.daltalix.jumper_health.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.daltalix.playback.Logger;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.view.setting.CharSelectView;
import com.daltalix.jumper_health.view.setting.CharSelectView_;
import com.daltalix.jumper_health.view.setting.DateSelectView;
import com.daltalix.jumper_health.view.setting.DateSelectView_;
import com.daltalix.jumper_health.view.setting.DigitalSelectView;
import com.daltalix.jumper_health.view.setting.DigitalSelectView_;

import java.util.List;

public class NumberPickerDialog extends PopupWindow {

    private int mode;

    private final DateSelectView dateSelectView;
    private final DigitalSelectView digitalSelectView;
    private final CharSelectView charSelectView;
    private final LinearLayout wheelContainer;

    private PickerListener callback;

    /**
     * The three wheel views are created once here and then swapped in and out of wheelContainer.
     * The height is 45% of the screen height reported by AppTools.
     */
    public NumberPickerDialog(Context context, PickerListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_wheel, null);
        this.callback = callback;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (AppTools.getInstance().getScreenHeight() * 0.45f));
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs some background drawable, even an empty one, for outside touches and
        // the back key to dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        setAnimationStyle(R.style.weight_detail_anim_style);

        wheelContainer = (LinearLayout) view.findViewById(R.id.rlWheel);

        dateSelectView = DateSelectView_.createDateSelectView(context);
        digitalSelectView = DigitalSelectView_.createDigitalSelectView(context);
        charSelectView = CharSelectView_.build(context);

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NumberPickerDialog.this.callback != null) {
                    // the mode decides which wheel view supplies the value
                    switch (mode) {
                        // Modes 10, 14 and 15 read the date wheel, 11 reads the digital wheel, and
                        // 12, 13 and 16 read the character wheel. Any other mode does nothing, and
                        // the popup stays open. The mode must match the wheel loaded by the last
                        // show*Wheel call.
                        case 10:
                        case 14:
                        case 15:
                            NumberPickerDialog.this.callback.onWheelConfirm(dateSelectView.getDate(), mode);
                            break;
                        case 11:
                            NumberPickerDialog.this.callback.onWheelConfirm(digitalSelectView.getDate(), mode);
                            break;
                        case 12:
                        case 13:
                        case 16:
                            NumberPickerDialog.this.callback.onWheelConfirm(charSelectView.getDate(), mode);
                            break;
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 字符选择列表
     */
    public void showCharWheel(List<String> value, String currentValue) {
        // Clearing first keeps only one wheel visible; re-adding a view that still has a parent
        // would throw IllegalStateException.
        wheelContainer.removeAllViews();
        wheelContainer.addView(charSelectView);
        charSelectView.setValue(value, currentValue);
    }

    /**
     * 日期选择列表
     */
    public void showDateWheel(String value, int startYear, long minMillis, long maxMillis) {
        wheelContainer.removeAllViews();
        wheelContainer.addView(dateSelectView);
        dateSelectView.initPicker(value, startYear, minMillis, maxMillis);
    }

    /**
     * 数字选择列表
     */
    public void showDigitalWheel(String value, NumberRange digitalLeft, NumberRange digitalRight, NumberRange digital2) {
        Logger.log("-----------------" + value);
        wheelContainer.removeAllViews();
        wheelContainer.addView(digitalSelectView);

        // -1 is passed for any wheel whose start position is not derived from value.
        int left = -1, right = -1, value2 = -1;
        if (digitalLeft != null) {
            // In mode 11 the value has the form "whole.fraction", and positions are offsets from
            // each range's min. E.g. "65.3" with digitalLeft.min 30 gives left = 35, and right = 3
            // - digitalRight.min.
            if (!TextUtils.isEmpty(value) && mode == 11) {
                left = Integer.parseInt(value.split("\\.")[0]) - digitalLeft.min;
            }
            digitalSelectView.setWheel1(left, digitalLeft);
        }
        if (digitalRight != null) {
            if (!TextUtils.isEmpty(value) && mode == 11) {
                right = Integer.parseInt(value.split("\\.")[1]) - digitalRight.min;
            }
            digitalSelectView.setWheel2(right, digitalRight);
        }
        if (digital2 != null) {
            // This step does not depend on mode, and it splits on digitalLeft.label, so
            // digitalLeft must be given whenever digital2 and a value are. E.g. "170cm" with label
            // "cm" and min 100 gives 70. split treats the label as a regex.
            if (!TextUtils.isEmpty(value)) {
                value2 = Integer.parseInt(value.split(digitalLeft.label)[0]) - digital2.min;
            }
            digitalSelectView.setWheel3(value2, digital2);
        }
    }

    /**
     * 动态更新数字选择的可选最大值
     * @param whichWheel 第几个列表
     */
    public void setDigitalMax(int whichWheel, int max) {
        // Forwards the new maximum to the digital wheel numbered by whichWheel.
        digitalSelectView.setDigitalMax(whichWheel, max);
    }

    /**
     * 当前需要显示的模式
     */
    public void setMode(int mode) {
        // Call this before showDigitalWheel, which reads mode, and before the user confirms.
        this.mode = mode;
    }

    public void show(View parent) {
        // Anchored to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PickerListener {
        /**
         * Receives the selected wheel's string and the mode that picked that wheel.
         */
        void onWheelConfirm(String value, int mode);
    }

}
