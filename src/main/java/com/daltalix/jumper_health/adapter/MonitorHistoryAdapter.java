/*
 * Shows monitor history entries in a list, with each entry drawn by an ItemRecordHistory view
 * created through ItemRecordHistory_.build and filled by its setView. The constructor copies the
 * given entries into the adapter's own list. Later changes to the caller's list therefore never
 * reach the display, and the adapter offers no way to replace the entries.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltalix.jumper_health.modle.MonitorHistoryInfo;
import com.daltalix.jumper_health.view.bloodp.ItemRecordHistory;
import com.daltalix.jumper_health.view.bloodp.ItemRecordHistory_;

import java.util.ArrayList;
import java.util.List;

public class MonitorHistoryAdapter extends BaseAdapter {
    private List<MonitorHistoryInfo> histories = new ArrayList<>();
    private Context context;

    public MonitorHistoryAdapter(Context context, List<MonitorHistoryInfo> histories) {
        this.context = context;
        this.histories.clear();
        this.histories.addAll(histories);
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public MonitorHistoryInfo getItem(int i) {
        return histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemRecordHistory history;
        if (view == null) {
            history = ItemRecordHistory_.build(context);
        } else {
            // A reused view is cast straight back, because every view this adapter returns is an
            // ItemRecordHistory.
            history = (ItemRecordHistory) view;
        }
        history.setView(context, histories.get(i));
        return history;
    }
}
