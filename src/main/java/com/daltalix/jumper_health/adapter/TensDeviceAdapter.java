/*
 * Lists devices, each with a name, a time text, an error dot and a mode icon. One selected row is
 * highlighted with red time text and the highlighted variant of its icon. The selected index
 * starts at 0 and is changed through setSelectedPosition.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.DeviceInfo;

import java.util.List;

public class TensDeviceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private List<DeviceInfo> devices;
        /**
         * Starts at 0, so the first row is highlighted until the caller sets another position.
         */
        private int selectedPosition;

    public TensDeviceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Chooses one of five icon pairs by mode and takes the _h variant for the selected row. For
     * example, mode 2 gives tens_btn05_h on the selected row and tens_btn05 on any other row.
     */
    private void setModeImage(ImageView modeView, int mode, int position) {
        int resId = R.mipmap.tens_btn03;
        switch (mode) {
            case 0:
                resId = (selectedPosition == position) ? R.mipmap.tens_btn03_h : R.mipmap.tens_btn03;
                break;
            case 1:
                resId = (selectedPosition == position) ? R.mipmap.tens_btn04_h : R.mipmap.tens_btn04;
                break;
            case 2:
                resId = (selectedPosition == position) ? R.mipmap.tens_btn05_h : R.mipmap.tens_btn05;
                break;
            case 3:
                resId = (selectedPosition == position) ? R.mipmap.tens_btn06_h : R.mipmap.tens_btn06;
                break;
            case 4:
                resId = (selectedPosition == position) ? R.mipmap.tens_btn07_h : R.mipmap.tens_btn07;
                break;
            // A mode outside 0 to 4 sets no image, so a recycled row keeps whatever icon it showed
            // before.
            default:
                return;
        }
        modeView.setImageResource(resId);
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    /**
     * This triggers no redraw, so the new highlight appears only once the caller refreshes the
     * list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tens_item_tens_device, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.pointView = (TextView) convertView.findViewById(R.id.tvPoint);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.modeView = (ImageView) convertView.findViewById(R.id.imgMode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo info = getItem(position);
        holder.nameView.setText(info.name);
        holder.timeView.setText(info.time);
        // The selected row's time text uses app_color_red; every other row uses text_bg_3.
        holder.timeView.setTextColor((this.selectedPosition == position) ?
                ContextCompat.getColor(context,R.color.app_color_red):ContextCompat.getColor(context,R.color.text_bg_3));
        // INVISIBLE rather than GONE keeps the dot's space in the layout whether or not an error
        // is flagged.
        holder.pointView.setVisibility(info.error ? View.VISIBLE : View.INVISIBLE);
        setModeImage(holder.modeView, info.mode, position);
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView pointView;
        public TextView timeView;
        public ImageView modeView;
    }

}
