/*
 * Lets the user pick a start date and an end date and hands them to a TimeSelectListener as parsed
 * millisecond values. Tapping either date field records which one is being edited in
 * selectingStart and opens a shared NumberPickerDialog. The picker's confirm callback writes the
 * chosen text back into that field. Submitting checks the order of the two dates before notifying
 * the listener and closing.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.ToastUtils;

public class TimeRangeDialog extends BaseDialog implements View.OnClickListener, NumberPickerDialog.PickerListener {
    private LinearLayout container;
    private TextView startTimeView;
    private TextView endTimeView;
    private NumberPickerDialog picker;
    private TimeSelectListener listener;
    /**
     * True while the start field is being edited; setTime writes to the start or end view
     * accordingly.
     */
    private boolean selectingStart;

    public TimeRangeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getWidth() {
        return AppTools.getInstance().getScreenHeight();
    }

    @Override
    public int getHeight() {
        return AppTools.getInstance().getScreenWidth();
    }

    @Override
    protected View createView() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_time, null);
        container = (LinearLayout) mView.findViewById(R.id.mViewGroup);
        startTimeView = (TextView) mView.findViewById(R.id.tvStartTime);
        endTimeView = (TextView) mView.findViewById(R.id.tvEndTime);

        mView.findViewById(R.id.tvLeft).setOnClickListener(this);
        mView.findViewById(R.id.tvRight).setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        // Both fields start at today's date, so submitting without changes passes with start equal
        // to end.
        startTimeView.setText(DateUtils.getCurrentDate());
        endTimeView.setText(DateUtils.getCurrentDate());

        // Limits the content to 80% of screen width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (AppTools.getInstance().getScreenWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        return mView;
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    private void submit() {
        long start = DateUtils.parseDate(startTimeView.getText().toString());
        long end = DateUtils.parseDate(endTimeView.getText().toString());

        // If the start is after the end, a toast is shown and the dialog stays open; equal dates
        // are accepted.
        if (start > end) {
            ToastUtils.show(R.string.custom_tishi);
            return;
        }
        // The listener is optional; without one, the dialog simply closes.
        if (listener != null) {
            listener.onTimeSelected(start, end);
        }
        close();
    }

    public void setTime(String time) {
        TextView textView = selectingStart ? startTimeView : endTimeView;
        textView.setText(time);
    }

    private void showPicker(TextView textView) {
        // Created once and reused for both fields.
        if (picker == null) {
            picker = new NumberPickerDialog(activity, this);
        }
        // The wheel starts at the field's current text and is bounded from 2017-01-01 to now. Mode
        // 10 is the same value onWheelConfirm checks before writing.
        picker.showDateWheel(textView.getText().toString(), 105, DateUtils.parseDate("2017-01-01"), System.currentTimeMillis());
        picker.setMode(10);
        picker.show(startTimeView);
    }

    @Override
    public void onClick(View v) {
        TextView textView = null;
        switch (v.getId()) {
            case R.id.tvEndTime:
                selectingStart = false;
                textView = endTimeView;
                break;
            case R.id.tvLeft:
                close();
                break;

            case R.id.tvRight:
                submit();
                break;

            case R.id.tvStartTime:
                selectingStart = true;
                textView = startTimeView;
                break;
        }
        // Only the two date fields set textView; the buttons leave it null, so no picker opens for
        // them.
        if (textView != null) {
            showPicker(textView);
        }
    }

    @Override
    public void onWheelConfirm(String text, int requestCode) {
        // Text is written only for request code 10, but the picker is dismissed in every case.
        if (requestCode == 10) {
            setTime(text);
        }
        picker.dismiss();
    }

    public interface TimeSelectListener {

        void onTimeSelected(long start, long end);
    }

}
