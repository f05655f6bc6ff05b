/*
 * Drives a RecyclerView of weight figures, binding each WeightItem's icon, label text, value and
 * unit to an item_weight_data row. updateWeights swaps in a new list reference and redraws every
 * row. A null list shows no rows.
 */
package com.daltalix.jumper_health.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.bean.WeightItem;

import java.util.List;

public class WeightDataAdapter extends RecyclerView.Adapter<WeightDataAdapter.WeightDataViewHolder> {

    private List<WeightItem> weights;

    public WeightDataAdapter(List<WeightItem> weights) {
        this.weights = weights;
    }

    /**
     * The given list is kept as is, not copied. notifyDataSetChanged rebinds every row because no
     * finer change is reported.
     */
    public void updateWeights(List<WeightItem> weights) {
        this.weights = weights;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weights == null ? 0 : weights.size();
    }

    @Override
    public void onBindViewHolder(WeightDataViewHolder weightDataViewHolder, int i) {
        WeightItem item = weights.get(i);
        weightDataViewHolder.iconView.setImageResource(item.iconRes);
        weightDataViewHolder.contentText.setText(item.content);
        weightDataViewHolder.valueText.setText(item.value);
        weightDataViewHolder.unitText.setText(item.unit);
    }

    @Override
    public WeightDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params,
        // while leaving RecyclerView to add the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_weight_data, viewGroup, false);
        return new WeightDataViewHolder(view);
    }

    public static class WeightDataViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView contentText;
        TextView valueText;
        TextView unitText;

        /**
         * Widget lookups happen once per holder, and onBindViewHolder only sets their contents.
         */
        public WeightDataViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imgIcon);
            contentText = (TextView) itemView.findViewById(R.id.tvContent);
            valueText = (TextView) itemView.findViewById(R.id.tvValue);
            unitText = (TextView) itemView.findViewById(R.id.tvUnit);
        }
    }
}
