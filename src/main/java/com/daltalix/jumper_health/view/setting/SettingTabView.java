/*
 * Fills one settings row with an optional icon, a title from a string resource, optional trailing
 * text and an optional arrow, using views bound by SettingTabView_.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingTabView extends RelativeLayout {

    ImageView iconView,arrowView;
    TextView contentView,moreView;


    public SettingTabView(Context context) {
        super(context);
    }

    public void setViews(int ico,int content,String more,boolean isArrow){
        // Zero means no icon. An empty more blanks the text and uses INVISIBLE, so the row keeps
        // its space; views hidden here are not shown again by later calls.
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
