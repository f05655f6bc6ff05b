/*
 * Renders one labelled profile row that shows either a text value, a remote image or an editable
 * field, depending on which setter the caller uses. Each setter writes the key label from a string
 * resource. The image and input modes also hide the value label. The child views are assigned by
 * MyInfoView_ after inflation, so the setters work only on instances created through it.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.daltalix.jumper_health.R;

public class MyInfoView extends RelativeLayout {

    TextView keyLabel, valueLabel;
    ImageView queryIcon;
    public ImageView iconView;
    public EditText inputField;
    public MyInfoView(Context context) {
        super(context);
    }

    /**
     * Reads only the value label; in input mode that label is hidden and the typed text sits in
     * inputField.
     */
    public String getData(){
        return valueLabel.getText().toString();
    }

    public void setData(String data){
        valueLabel.setText(data);
    }
    public void setDataDark(String data){
        valueLabel.setText(data);
        valueLabel.setTextColor(
                getResources().getColor(R.color.text_bg_4));
    }

    public void setIconListener(OnClickListener onClickListener){
        // Makes the query icon visible before attaching the click handler.
        queryIcon.setVisibility(VISIBLE);
        queryIcon.setOnClickListener(onClickListener);
    }

    public void setImg(int resId,String imgUrl){
        keyLabel.setText(resId);
        // Glide loads imgUrl asynchronously into iconView and shows the placeholder until the
        // image arrives.
        DrawableTypeRequest request = Glide.with(getContext()).load(imgUrl);
        request.placeholder(R.mipmap.number_pic_head1);
        request.into(iconView);
        iconView.setVisibility(VISIBLE);
        valueLabel.setVisibility(GONE);
    }

    public void setInputViews(int keyId,String value){
        keyLabel.setText(keyId);
        inputField.setText(value);
        inputField.setVisibility(VISIBLE);
        valueLabel.setVisibility(GONE);
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }
    public void setInputViewsHint(int keyId,String hintValue,String text){
        keyLabel.setText(keyId);
        inputField.setHint(hintValue);
        // An empty or null text leaves the field's current content unchanged, so only the hint is
        // updated.
        if(!TextUtils.isEmpty(text)){
            inputField.setText(text);
        }
        inputField.setVisibility(VISIBLE);
        valueLabel.setVisibility(GONE);
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * valueId is a string resource id; isMain selects text_bg_4, the same colour setDataDark uses,
     * and otherwise text_bg_3.
     */
    public void setViews(int keyId,int valueId,boolean isMain){
        keyLabel.setText(keyId);
        valueLabel.setText(valueId);
        valueLabel.setTextColor(getResources().getColor(
                isMain
                ?R.color.text_bg_4:R.color.text_bg_3));
    }

    public void setViews(int keyId,String value,boolean isMain){
        keyLabel.setText(keyId);
        valueLabel.setText(value);
        valueLabel.setTextColor(getResources().getColor(
                isMain
                        ?R.color.text_bg_4:R.color.text_bg_3));
    }


}
