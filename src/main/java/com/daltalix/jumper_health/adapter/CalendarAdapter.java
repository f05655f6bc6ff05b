/*
 * Fills a grid or list with date strings, one cell each. A cell gets a dot when its day is marked,
 * future dates get a different colour from past ones, and one selected cell is highlighted.
 * Selection and marks are set from outside, and each setter triggers a redraw.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> dates;
    /**
     * -1 means nothing is selected, since no position can equal it.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Matched to dates by index; when it is null or shorter than dates, the missing days are drawn
     * unmarked.
     */
    private List<Boolean> markedDays;


    public CalendarAdapter(Context context, List<String> dates) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dates = dates;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return dates.get(position);
    }


    public void setMarkedDays(List<Boolean> markedDays) {
        this.markedDays = markedDays;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_calendar, parent, false);
            holder = new ViewHolder();
            holder.pointView = (TextView) convertView.findViewById(R.id.tvPoint);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.mLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String date = getItem(position);
        boolean marked = false;
        // This guard stops a short marks list from throwing. For example, with 3 marks, the cell
        // at position 5 is drawn with no dot.
        if (markedDays != null && markedDays.size() > position) {
            marked = markedDays.get(position);
        }
        holder.pointView.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        long mills = DateUtils.parseDate(date);
        if (!TextUtils.isEmpty(date)) {
            // Only the characters from index 8 onward are shown, so every non-empty date string
            // must be at least 8 characters long.
            holder.dateView.setText(date.substring(8, date.length()));
        }

        // Dates later than the current time get text_bg_3; the current moment and earlier get
        // text_bg_4.
        if (mills > System.currentTimeMillis()) {
            holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.text_bg_3));
        } else {
            holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.text_bg_4));
        }
        // This runs after the date colour is set, so white text on the selected background wins.
        // The else branch clears the background because a recycled cell may still carry the
        // highlight.
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(R.drawable.shape_temp_record_sel_date_bg);
            holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout.setBackgroundResource(0);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView dateView;
        public RelativeLayout layout;
        public TextView pointView;
    }

}
