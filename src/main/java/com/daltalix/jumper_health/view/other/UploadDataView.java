/*
 * An upload status bar. setState stores one of -1..-4, sets the matching text, and hides the given
 * parent layout for -4 while showing it for the other states. Clicks anywhere on the view go to
 * uploadListener. UploadDataView_ binds stateText and then calls initViews.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

/**
 * 记录列表顶部的上传状态条
 * -1 有未上传的记录，-2 上传中，-3 上传失败，-4 全部已上传（隐藏）
 */
public class UploadDataView extends LinearLayout {

    TextView stateText;

    /**
     * The container whose visibility setState toggles; this view's own visibility is left alone.
     */
    private RelativeLayout parent;
    private OnClickListener uploadListener;
    private int state;

    public UploadDataView(Context context, RelativeLayout parent, OnClickListener uploadListener) {
        super(context);
        this.parent = parent;
        this.uploadListener = uploadListener;
    }

    void initViews() {
        setOnClickListener(uploadListener);
        // Starts in the all-uploaded state, so the parent is hidden at first.
        setState(-4);
    }

    public void setState(int state) {
        this.state = state;
        parent.setVisibility(state == -4 ? GONE : VISIBLE);
        // Other values change only the stored state and the parent's visibility; the text stays as
        // it was.
        switch (state) {
            case -1:
                stateText.setText(R.string.upload_state_not_uploaded);
                break;
            case -2:
                stateText.setText(R.string.upload_state_uploading);
                break;
            case -3:
                stateText.setText(R.string.upload_state_fail);
                break;
            case -4:
                stateText.setText(R.string.upload_state_done);
                break;
        }
    }

    public int getState() {
        return state;
    }
}
