/*
 * Shows one settings row with an optional icon, a title from a string resource, optional trailing
 * text and an optional arrow, and lets callers read or replace that trailing text.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingTabDarkView extends RelativeLayout {

    ImageView iconView,arrowView;
    TextView contentView,moreView;



    public SettingTabDarkView(Context context) {
        super(context);
    }

    public String getData(){
        return moreView.getText().toString().trim();
    }

    public void setData(String data){
        moreView.setText(data);
    }

    /**
     * An ico of 0 hides the icon, and an empty more blanks the trailing text and hides it while
     * keeping its space. The icon and trailing text are never made visible again here.
     */
    public void setViews(int ico,int content,String more,boolean isArrow){
        if(ico==0){
            iconView.setVisibility(GONE);
        }else {
            iconView.setImageResource(ico);
        }
        contentView.setText(content);
        arrowView.setVisibility(isArrow ? VISIBLE : INVISIBLE);
        if(TextUtils.isEmpty(more)){
            moreView.setText("");
            moreView.setVisibility(INVISIBLE);
        }else {
            moreView.setText(more);
        }
    }
}
