/*
 * Drives a RecyclerView of monitor entries, showing each DeviceItem as an icon and a name in an
 * item_monitor row. Taps on a row's first child view go to an ItemClickCallback, together with the
 * row's view and the item's id. A null item list counts as empty.
 */
package com.daltalix.jumper_health.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.bean.DeviceItem;
import com.daltalix.jumper_health.callback.ItemClickCallback;

import java.util.List;

public class MonitorItemAdapter extends RecyclerView.Adapter<MonitorItemAdapter.MonitorItemViewHolder> {

    private List<DeviceItem> items;
    private ItemClickCallback listener;

    public MonitorItemAdapter(List<DeviceItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final MonitorItemViewHolder holder, int i) {
        final DeviceItem item = items.get(i);
        holder.iconView.setImageResource(item.iconRes);
        holder.contentText.setText(item.name);

        // The row's root view is cast to LinearLayout, and its first child becomes the tap target.
        // A root of any other type makes this cast throw.
        View view = ((LinearLayout) (holder.itemView)).getChildAt(0);
        // The listener is checked when the row is bound, not when it is tapped. It has to be set
        // before binding for rows to get a click handler.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is captured for each bind, so a reused holder reports the id of the
                    // item it shows now.
                    listener.onItemClick(holder.itemView, item.id);
                }
            });
        }
    }

    @Override
    public MonitorItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_monitor, viewGroup, false);

        return new MonitorItemViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    public static class MonitorItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView contentText;

        public MonitorItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imgIcon);
            contentText = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
