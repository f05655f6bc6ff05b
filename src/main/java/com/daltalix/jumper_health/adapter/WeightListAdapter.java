/*
 * Lists weight measurements as rows that can be expanded. Each item_weight_list row shows the
 * date, the BMI and a WeightValueView summary, plus a WeightDetailView shown or hidden by tapping
 * the row's weightLayout. The expanded state lives in each WeightInfo's unfold field rather than
 * in the view, so a reused row restores the right state for the record it shows. Both child views
 * are rebuilt and inserted again on each bind.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.view.weight.WeightDetailView;
import com.daltalix.jumper_health.view.weight.WeightDetailView_;
import com.daltalix.jumper_health.view.weight.WeightValueView;
import com.daltalix.jumper_health.view.weight.WeightValueView_;

import java.util.List;

public class WeightListAdapter extends BaseAdapter {

    private List<WeightInfo> weights;
    private Context context;

    public WeightListAdapter(Context context, List<WeightInfo> weights) {
        this.context = context;
        this.weights = weights;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public WeightInfo getItem(int i) {
        return weights.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        WeightViewHolder holder;
        if (view == null) {
            holder = new WeightViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_weight_list, null);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.imgArrow);
            holder.dateText = (TextView) view.findViewById(R.id.tvDate);
            holder.bmiText = (TextView) view.findViewById(R.id.tvBmi);
            holder.weightLayout = (RelativeLayout) view.findViewById(R.id.llWeight);
            holder.valueLayout = (RelativeLayout) view.findViewById(R.id.rlWeightValue);
            holder.detailLayout = (RelativeLayout) view.findViewById(R.id.rlWeightDetail);

            view.setTag(holder);
        } else {
            holder = (WeightViewHolder) view.getTag();
        }

        final WeightInfo info = getItem(i);
        holder.dateText.setText(info.getDateyyyyMMddhhmmssd());
        // A BMI of exactly 0 is treated as absent and shown as dashes. Any other value goes
        // through HealthUtils.roundOneDecimal before display.
        holder.bmiText.setText(info.bmi == 0 ? "--" : "" + HealthUtils.roundOneDecimal(info.bmi));

        // Old children are removed before the new view is added. Without that, a reused row would
        // stack views from earlier records on top of each other.
        WeightDetailView detailView = WeightDetailView_.build(context);
        holder.detailLayout.removeAllViews();
        holder.detailLayout.addView(detailView);
        detailView.setView(info);

        // The value summary is replaced the same way as the detail view, then filled from the
        // record.
        WeightValueView valueView = WeightValueView_.create(context);
        holder.valueLayout.removeAllViews();
        holder.valueLayout.addView(valueView);
        valueView.setValue(info);

        // Visibility and arrow are set from unfold on each bind, because a reused row may still
        // show another record's expanded state.
        if (info.unfold) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.mipmap.btn_up);
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(R.mipmap.btn_down);
        }

        // A fresh handler is set on each bind, so it captures this bind's record and holder.
        holder.weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips both the record's flag and the views directly. The change appears at once
                // without notifyDataSetChanged, and the flag keeps it when the row is reused.
                if (info.unfold) {
                    info.unfold = false;
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.arrowIcon.setImageResource(R.mipmap.btn_down);
                } else {
                    info.unfold = true;
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setImageResource(R.mipmap.btn_up);
                }
            }
        });

        return view;
    }

    public class WeightViewHolder {
        public ImageView arrowIcon;
        public TextView dateText;
        public TextView bmiText;
        public RelativeLayout weightLayout;
        public RelativeLayout valueLayout;
        public RelativeLayout detailLayout;
    }
}
