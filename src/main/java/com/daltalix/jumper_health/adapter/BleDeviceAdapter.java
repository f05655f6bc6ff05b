/*
 * Backs a list of Bluetooth devices, with one row per entry showing that device's name. The
 * constructor keeps the caller's list itself rather than a copy, so later changes to that list
 * appear once the adapter is told to refresh.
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

public class BleDeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BluetoothDevice> devices;

    public BleDeviceAdapter(Context context, List<BluetoothDevice> devices) {
        inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever devices are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its child views cached in a ViewHolder tag only when no recycled
        // row is offered. Otherwise the cached holder is reused, which avoids repeating
        // findViewById on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ble_device, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvBlueDeviceName);
            holder.statusView = (ImageView) convertView.findViewById(R.id.ivBlueConnecteState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(devices.get(position).getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public ImageView statusView;
    }

}
