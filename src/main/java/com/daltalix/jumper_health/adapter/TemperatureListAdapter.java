/*
 * Lists temperature readings, showing each TempertureInfo with its formatted monitor time, a
 * value, a unit label, a mode name and a type icon. The value is the record's average passed
 * through HealthUtils.toUserTemperature and then formatOneDecimal. The unit text comes from
 * AppTools, not from the record. getTempTypeName maps the reading's type code to a string resource
 * for the mode label.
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
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.List;

public class TemperatureListAdapter extends BaseAdapter {

    private List<TempertureInfo> temperatures;
    private Context context;

    public TemperatureListAdapter(Context context, List<TempertureInfo> temperatures) {
        this.context = context;
        this.temperatures = temperatures;
    }

    @Override
    public int getCount() {
        return temperatures.size();
    }

    @Override
    public TempertureInfo getItem(int i) {
        return temperatures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TemperatureViewHolder holder;
        if (view == null) {
            holder = new TemperatureViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_temperature_list, null);
            holder.typeIcon = (ImageView) view.findViewById(R.id.imgTempType);
            holder.dateText = view.findViewById(R.id.tvDate);
            holder.valueText = view.findViewById(R.id.tvTempValue);
            holder.unitText = view.findViewById(R.id.tvTempUnit);
            holder.modeText = view.findViewById(R.id.tvMode);

            view.setTag(holder);
        } else {
            holder = (TemperatureViewHolder) view.getTag();
        }

        TempertureInfo info = getItem(i);
        holder.dateText.setText(DateUtils.formatDateTime(info.monitorTime));
        // Conversion runs before formatting, so the one-decimal rounding applies to the converted
        // number.
        holder.valueText.setText(HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(info.averageValue)));
        // The unit comes from one app-wide source, so every row shows the same unit whatever each
        // record holds.
        holder.unitText.setText(AppTools.getInstance().getTempUnit());
        holder.modeText.setText(getTempTypeName(info.getTempType()));

        // Only type code 1 gets the first icon. Every other code, including 2 through 5, gets the
        // second.
        holder.typeIcon.setImageResource(info.tempType == 1 ? R.mipmap.tiwen_x_icon1 : R.mipmap.tiwen_x_icon2);

        return view;
    }

    public class TemperatureViewHolder {
        public ImageView typeIcon;
        public TextView dateText;
        public TextView valueText;
        public TextView unitText;
        public TextView modeText;
    }

    /**
     * Codes 1 and 2 share the general temperature label. Any code outside 1 to 5 returns a single
     * space.
     */
    private String getTempTypeName(int temp) {
        String t = " ";
        switch (temp) {
            case 3:
                t = context.getString(R.string.temp_ear);
                break;
            case 1:
            case 2:
                t = context.getString(R.string.temperature);
                break;
            case 4:
                t = context.getString(R.string.temp_head);
                break;
            case 5:
                t = context.getString(R.string.temp_object);
                break;
        }
        return t;
    }
}
