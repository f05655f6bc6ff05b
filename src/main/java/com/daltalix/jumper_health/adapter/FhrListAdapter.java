/*
 * Backs a list of monitoring records, binding each FhrMonitorInfo to an item_fetal_list row with
 * its formatted test time, pregnancy week, average rate and movement count. Each row shows either
 * an un-uploaded icon or a report link, chosen by the record's unUpload flag. Taps on these are
 * forwarded to two optional listeners set through the setters. The record list is the caller's own
 * instance, and widget lookups are cached in a holder kept as the row tag.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.List;

public class FhrListAdapter extends BaseAdapter {

    private List<FhrMonitorInfo> records;
    private Context context;

    /**
     * Either listener may stay null. The click handlers read these fields when the tap happens, so
     * a listener set after rows are bound still gets later clicks.
     */
    private UnUploadListener unUploadListener;
    private RecordIdListener recordIdListener;

    public FhrListAdapter(Context context, List<FhrMonitorInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public FhrMonitorInfo getItem(int i) {
        // A position at or past the end yields null instead of throwing, and getView skips binding
        // when it gets null.
        if (i < records.size()) {
            return records.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setRecordIdListener(RecordIdListener recordIdListener) {
        this.recordIdListener = recordIdListener;
    }

    public void setUnUploadListener(UnUploadListener unUploadListener) {
        this.unUploadListener = unUploadListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FhrViewHolder holder;
        if (view == null) {
            holder = new FhrViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_fetal_list, null);
            holder.unUploadIcon = (ImageView) view.findViewById(R.id.imgUnUpload);
            holder.reportText = (TextView) view.findViewById(R.id.tvReport);
            holder.dateText = (TextView) view.findViewById(R.id.tvDate);
            holder.weekText = (TextView) view.findViewById(R.id.tvWeek);
            holder.fhrValueText = (TextView) view.findViewById(R.id.tvFhrValue);
            holder.fhrMoveText = (TextView) view.findViewById(R.id.tvFhrMoveValue);

            view.setTag(holder);
        } else {
            holder = (FhrViewHolder) view.getTag();
        }

        final FhrMonitorInfo info = getItem(i);
        if (info != null) {
            // The two widgets exclude each other: an un-uploaded record shows only the icon, any
            // other record shows only the report link. Both visibilities are set on each bind, so
            // a reused row never keeps the state of the record it showed before.
            holder.reportText.setVisibility(info.unUpload() ? View.GONE : View.VISIBLE);
            holder.unUploadIcon.setVisibility(info.unUpload() ? View.VISIBLE : View.GONE);

            holder.dateText.setText(DateUtils.formatDateTime(info.testTime));
            holder.weekText.setText(info.getPregnancyWeekStr(context));
            // String concatenation turns the numeric average into its text form.
            holder.fhrValueText.setText(info.averageRate + "");
            holder.fhrMoveText.setText(info.fetalMoveTimes);

            // Fresh click handlers are attached on each bind, so a reused row's handlers act on
            // the record it now shows, not an earlier one.
            holder.unUploadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (unUploadListener != null) {
                        unUploadListener.onUnUploadClick(info);
                    }
                }
            });
            holder.reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordIdListener != null) {
                        // Only the record's id is passed here, while the un-upload listener
                        // receives the whole record.
                        recordIdListener.onRecordIdClick(info.id);
                    }
                }
            });
        }
        return view;
    }

    public class FhrViewHolder {
        public ImageView unUploadIcon;
        public TextView reportText;
        public TextView dateText;
        public TextView weekText;
        public TextView fhrValueText;
        public TextView fhrMoveText;
    }

    public interface UnUploadListener {
        void onUnUploadClick(FhrMonitorInfo info);
    }

    public interface RecordIdListener {
        void onRecordIdClick(long recordId);
    }
}
