/*
 * Registration form holding a nickname field, birth and height fields and a next button; the
 * birth, height and next views only take click listeners and get or set text, leaving the picking
 * to the caller. All four are assigned by InputInfoView_ after inflation, so none may be used
 * before that.
 */
package com.daltalix.jumper_health.view.reginfo;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputInfoView extends LinearLayout {

    public EditText nickEdit;

    TextView birthView;

    TextView heightView;

    TextView nextView;

    public InputInfoView(Context context) {
        super(context);
    }

    public String getBirth() {
        return birthView.getText().toString();
    }

    public String getHeightStr() {
        return heightView.getText().toString();
    }

    public void setOvertListener(OnClickListener listener) {
        nextView.setOnClickListener(listener);
    }

    public void setBirthListener(OnClickListener listener) {
        birthView.setOnClickListener(listener);
    }
    public void setHeightListener(OnClickListener listener) {
        heightView.setOnClickListener(listener);
    }

    public void setBirth(String value) {
        birthView.setText(value);
    }

    public void setHeight(String height) {
        heightView.setText(height);
    }
}
