/*
 * Backs a list of oximeter records, binding each OximeterInfo to an item_oximeter_list row with
 * its formatted test time, average oxygen value, average pulse and PI. Each row shows either an
 * un-uploaded icon or a report link, chosen by the record's unUpload flag. Taps on these go to two
 * optional listeners set through the setters. The record list is the caller's own instance, and
 * widget lookups are cached in a holder kept as the row tag.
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
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.List;

public class OximeterListAdapter extends BaseAdapter {

    private List<OximeterInfo> records;
    private Context context;

    /**
     * Both may stay null. They are read only when a tap happens, so setting them after binding
     * still takes effect for later clicks.
     */
    private OximeterUnUploadListener unUploadListener;
    private OximeterRecordIdListener recordIdListener;

    public OximeterListAdapter(Context context, List<OximeterInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public OximeterInfo getItem(int i) {
        // A position at or past the end gives null rather than an exception, and getView then
        // leaves the row unbound.
        if (i < records.size()) {
            return records.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setRecordIdListener(OximeterRecordIdListener recordIdListener) {
        this.recordIdListener = recordIdListener;
    }

    public void setUnUploadListener(OximeterUnUploadListener unUploadListener) {
        this.unUploadListener = unUploadListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        OximeterViewHolder holder;
        if (view == null) {
            holder = new OximeterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_oximeter_list, null);
            holder.unUploadIcon = view.findViewById(R.id.imgUnUpload);
            holder.reportText = view.findViewById(R.id.tvReport);
            holder.dateText = view.findViewById(R.id.tvDate);
            holder.spo2Text = view.findViewById(R.id.tvSPo2);
            holder.pulseText = view.findViewById(R.id.tvbpmPR);
            holder.piText = view.findViewById(R.id.tvPI);

            view.setTag(holder);
        } else {
            holder = (OximeterViewHolder) view.getTag();
        }

        final OximeterInfo info = getItem(position);
        if (info != null) {
            // Exactly one of the two widgets is visible: the icon for an un-uploaded record, the
            // report link otherwise. Setting both on each bind clears any state left by the row's
            // previous record.
            holder.reportText.setVisibility(info.unUpload() ? View.GONE : View.VISIBLE);
            holder.unUploadIcon.setVisibility(info.unUpload() ? View.VISIBLE : View.GONE);

            holder.dateText.setText(DateUtils.formatDateTime(info.testTime));
            // Each numeric reading becomes text through string concatenation, including the PI
            // value computed by getPI.
            holder.spo2Text.setText(info.averageOxygen + "");
            holder.pulseText.setText(info.averagePulse + "");
            holder.piText.setText(info.getPI() + "");

            // Handlers are replaced on each bind, so they always refer to the record the row shows
            // now.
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
                        // The report listener receives only the record id, while the un-upload
                        // listener gets the full record.
                        recordIdListener.onRecordIdClick(info.id);
                    }
                }
            });
        }
        return view;
    }

    public class OximeterViewHolder {
        public ImageView unUploadIcon;
        public TextView reportText;
        public TextView dateText;
        public TextView spo2Text;
        public TextView pulseText;
        public TextView piText;
    }

    /**
     * Receives the record whose un-uploaded icon was tapped.
     */
    public interface OximeterUnUploadListener {
        void onUnUploadClick(OximeterInfo info);
    }

    /**
     * Receives the id of the record whose report link was tapped.
     */
    public interface OximeterRecordIdListener {
        void onRecordIdClick(long recordId);
    }
}
