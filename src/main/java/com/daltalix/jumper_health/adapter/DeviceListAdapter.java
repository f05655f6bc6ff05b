/*
 * Feeds a ListView with Bluetooth devices kept in the caller's own list, showing each device's
 * name in an item_fetal_device row. addDevice appends a device only when the list does not already
 * contain it, then asks the list view to redraw, so a device reported many times gives a single
 * row. Each row's widgets are found once and kept in a holder stored as the view tag, which is
 * read back when the row is reused.
 */
package com.daltalix.jumper_health.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * The caller's list instance is kept as given. Changes made to it elsewhere show up after
     * refresh is called.
     */
    private List<BluetoothDevice> devices;
    private LayoutInflater inflater;

    public DeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    public void addDevice(BluetoothDevice device) {
        if (devices != null) {
            // Duplicates are found with List.contains, which relies on BluetoothDevice.equals. If
            // the list is null, the call does nothing at all.
            if (!devices.contains(device)) {
                devices.add(device);
                notifyDataSetChanged();
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_fetal_device, viewGroup, false);
            holder = new DeviceViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvBlueDeviceName);
            holder.statusIcon = (ImageView) view.findViewById(R.id.ivBlueConnecteState);

            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        BluetoothDevice device = devices.get(i);
        holder.nameText.setText(device.getName());
        return view;
    }

    public static class DeviceViewHolder {
        public TextView nameText;
        public ImageView statusIcon;
    }

}
