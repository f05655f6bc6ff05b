/*
 * Shows blood-pressure readings as a list, with one row per BloodPInfo. Each row shows the test
 * time formatted by DateUtils and three numeric values. Rows keep their view lookups in a
 * ViewHolder stored as the row's tag.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.List;

//血压列表
public class BloodPAdapter extends BaseAdapter {

	private Context context;
	private List<BloodPInfo> records;

	public BloodPAdapter(Context context, List<BloodPInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public BloodPInfo getItem(int position) {
		return records.get(position);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout parameters on the layout's root are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bloodp_list, null);

			LinearLayout llBloodp = (LinearLayout) convertView.findViewById(R.id.llBloodp);

			holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
			holder.shrinkageView = (TextView) convertView.findViewById(R.id.tvShrinkage);
			holder.diastolicView = (TextView) convertView.findViewById(R.id.tvDiastolic);
			holder.heartRateView = (TextView) convertView.findViewById(R.id.tvHeartRate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BloodPInfo item = getItem(position);
		holder.dateView.setText(DateUtils.formatDateTime(item.testTime));
		// Appending an empty string turns the number into text. Passing the int straight to
		// setText would make it be read as a string resource id.
		holder.shrinkageView.setText(item.getShrinkage() + "");
		holder.diastolicView.setText(item.getDiastolic() + "");
		holder.heartRateView.setText(item.getHeartRate() + "");

		return convertView;
	}

	/**
	 * Non-static, so each holder also keeps a reference to its enclosing adapter.
	 */
	public class ViewHolder {
		public TextView dateView;
		public TextView shrinkageView;
		public TextView diastolicView;
		public TextView heartRateView;
	}
}
