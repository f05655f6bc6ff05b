/*
 * Lists therapy sessions in item_therapy_list rows showing the start time, formatted by DateUtils,
 * and a duration text. The record produces the duration itself: getAllTime gives a total, and
 * getMinute turns that total into the shown string. The list is held by reference, so changes made
 * by the caller appear only after notifyDataSetChanged.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.List;

public class TherapyListAdapter extends BaseAdapter {

    private List<TherapyInfo> therapies;
    private Context context;

    public TherapyListAdapter(Context context, List<TherapyInfo> therapies) {
        this.context = context;
        this.therapies = therapies;
    }

    @Override
    public int getCount() {
        return therapies.size();
    }

    @Override
    public TherapyInfo getItem(int i) {
        return therapies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TherapyViewHolder holder;
        if (view == null) {
            holder = new TherapyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_therapy_list, null);
            holder.dateText = view.findViewById(R.id.tvDate);
            holder.timeText = view.findViewById(R.id.tvTherapyTime);
            // Keeping the holder as the tag means a reused row skips both findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (TherapyViewHolder) view.getTag();
        }

        TherapyInfo info = getItem(i);
        holder.dateText.setText(DateUtils.formatDateTime(info.startTime));
        // Both calls are made on the same record, and their result is shown unchanged.
        holder.timeText.setText(info.getMinute(info.getAllTime()));
        return view;
    }

    public class TherapyViewHolder {
        public TextView dateText;
        public TextView timeText;
    }
}
