/*
 * Lists monitoring records, binding each MonitorRecordInfo to an item_monitor_record row with an
 * icon, project name, unit, date and value. The adapter keeps its own copy of the records: the
 * constructor and updateRecords both clear it and add every given entry. updateRecords then
 * triggers a redraw. The unit label is hidden when a record has no unit.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class MonitorRecordAdapter extends BaseAdapter {

    private List<MonitorRecordInfo> records = new ArrayList<>();
    private Context context;

    public MonitorRecordAdapter(Context context, List<MonitorRecordInfo> records) {
        this.context = context;

        this.records.clear();
        this.records.addAll(records);
    }

    /**
     * Replaces the contents rather than the list reference, so the caller can reuse or change its
     * list afterwards without affecting what is shown.
     */
    public void updateRecords(List<MonitorRecordInfo> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public MonitorRecordInfo getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MonitorRecordViewHolder holder;
        if (view == null) {
            holder = new MonitorRecordViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_monitor_record, null);
            holder.iconView = view.findViewById(R.id.imgIcon);
            holder.projectText = view.findViewById(R.id.tvProject);
            holder.unitText = view.findViewById(R.id.tvUnit);
            holder.dateText = view.findViewById(R.id.tvDate);
            holder.valueText = view.findViewById(R.id.tvValue);

            view.setTag(holder);
        } else {
            holder = (MonitorRecordViewHolder) view.getTag();
        }

        MonitorRecordInfo info = getItem(i);
        holder.iconView.setImageResource(info.icon);
        holder.projectText.setText(info.porject);

        // INVISIBLE keeps the label's space in the layout, unlike GONE. Visibility is set in both
        // branches, so a reused row never keeps the previous record's label state.
        if (TextUtils.isEmpty(info.unit)) {
            holder.unitText.setVisibility(View.INVISIBLE);
        } else {
            // type 1000 takes its unit from the user's temperature setting
            holder.unitText.setText(info.type == 1000 ? MonitorRecordInfo.getStringUnit() : info.unit);
            holder.unitText.setVisibility(View.VISIBLE);
        }

        holder.dateText.setText(info.date);
        holder.valueText.setText(info.value);
        return view;
    }

    public class MonitorRecordViewHolder {
        ImageView iconView;
        TextView projectText;
        TextView unitText;
        TextView dateText;
        TextView valueText;
    }
}
