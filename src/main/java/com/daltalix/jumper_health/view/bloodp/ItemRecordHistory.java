/*
 * Shows one history row: an icon loaded with Glide, a title and up to three label/value pairs from
 * a MonitorHistoryInfo. The view fields are package-visible and start null; ItemRecordHistory_
 * assigns them after inflating the row layout, so setView works only on an instance built through
 * that subclass after inflation.
 */
package com.daltalix.jumper_health.view.bloodp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.MonitorHistoryInfo;

public class ItemRecordHistory extends LinearLayout {
    ImageView icon;

    TextView title;

    TextView firstLabel;
    TextView secondLabel;
    TextView thirdLabel;

    TextView firstData;
    TextView secondData;
    TextView thirdData;

    public ItemRecordHistory(Context context) {
        super(context);
    }

    public ItemRecordHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemRecordHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(Context context, MonitorHistoryInfo info) {
        // A null info leaves the row as it was.
        if (info == null) return;
        int dataNum = info.getDataNum();
        // dataNum sets how many pairs are visible; any value other than 1, 2 or 3 keeps the
        // visibility left by the layout or the previous call.
        switch (dataNum) {
            case 1: {
                //数据1个1个显示
                firstLabel.setVisibility(VISIBLE);
                secondLabel.setVisibility(GONE);
                thirdLabel.setVisibility(GONE);

                firstData.setVisibility(VISIBLE);
                secondData.setVisibility(GONE);
                thirdData.setVisibility(GONE);
                break;
            }
            case 2: {
                //数据2个2个显示
                firstLabel.setVisibility(VISIBLE);
                secondLabel.setVisibility(VISIBLE);
                thirdLabel.setVisibility(GONE);

                firstData.setVisibility(VISIBLE);
                secondData.setVisibility(VISIBLE);
                thirdData.setVisibility(GONE);
                break;

            }
            case 3: {
                //数据3个3个显示
                firstLabel.setVisibility(VISIBLE);
                secondLabel.setVisibility(VISIBLE);
                thirdLabel.setVisibility(VISIBLE);

                firstData.setVisibility(VISIBLE);
                secondData.setVisibility(VISIBLE);
                thirdData.setVisibility(VISIBLE);
                break;
            }
        }
        // The placeholder image is shown while info.icon loads.
        DrawableTypeRequest request = Glide.with(context).load(info.icon);
        request.placeholder(R.mipmap.number_pic_head1);
        request.into(icon);
        title.setText(info.getTitle());

        // All three pairs are filled whatever dataNum is; hidden pairs simply hold text that is
        // not shown.
        firstLabel.setText(info.getFirst());
        firstData.setText(info.getFirstData());

        secondLabel.setText(info.getSecond());
        secondData.setText(info.getSecondData());

        thirdLabel.setText(info.getThird());
        thirdData.setText(info.getThirdData());
    }

}
