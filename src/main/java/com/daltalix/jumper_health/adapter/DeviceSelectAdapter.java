/*
 * Shows a RecyclerView list of DeviceItem rows, each with an icon, a name and a check image, and
 * lets a tap toggle the item's checked flag. The DeviceItem objects themselves are changed, so the
 * caller's list sees the new state, and the listener hears of each change that is kept.
 */
package com.daltalix.jumper_health.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.bean.DeviceItem;
import com.daltalix.jumper_health.util.DeviceSettings;

import java.util.List;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.ViewHolder> {
    private List<DeviceItem> items;

    private OnItemClickListener listener;


    public DeviceSelectAdapter(List<DeviceItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DeviceItem item = items.get(position);
        holder.iconView.setImageResource(item.iconRes);
        holder.nameView.setText(item.name);
        holder.selectView.setImageResource(item.checked ? R.mipmap.choice_btn01 : R.mipmap.choice_btn02);
        // A new click listener is set on each bind so that it captures the item now at this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.checked) {
                    item.checked = false;
                } else {
                    item.checked = true;
                }
                // When DeviceSettings.isOnlyOneDeviceEnabled() returns true, an uncheck is undone
                // and the method returns early, so neither a redraw nor a listener call happens.
                // Checking an item is never blocked here.
                if (!item.checked && DeviceSettings.isOnlyOneDeviceEnabled()) {
                    item.checked = true;
                    return;
                }
                // Redraws every row so all check images match their items' flags before the
                // listener runs.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_start, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceItem item);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selectView;
        ImageView iconView;
        TextView nameView;

        public ViewHolder(View v) {
            super(v);
            selectView = (ImageView) v.findViewById(R.id.imgSelect);
            iconView = (ImageView) v.findViewById(R.id.imgIcon);
            nameView = (TextView) v.findViewById(R.id.tvDevice);
        }
    }

}
