/*
 * Shows the enabled measuring devices as a three-column grid of tiles and opens a device's screen
 * when its tile is tapped. MonitorFragment_ assigns the view fields and then calls initViews,
 * which styles the header, fills the list and wires the click handler. DeviceSettings flags decide
 * which tiles appear each time the list is built.
 */
package com.daltalix.jumper_health.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.MonitorItemAdapter;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.bean.DeviceItem;
import com.daltalix.jumper_health.callback.ItemClickCallback;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康监测 更多设备都放到这个里面的
 */
public class MonitorFragment extends Fragment {
    /**
     * View fields are package-private so MonitorFragment_ can assign them before initViews.
     */
    TextView title;

    RelativeLayout topLayout;

    RecyclerView recyclerView;
    LinearLayout topContainer;

    private MonitorItemAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Reused across builds: buildItems clears and refills it instead of allocating a new list.
     */
    private List<DeviceItem> items;

    private MainActivity mainActivity;

    void initViews() {
        // Throws ClassCastException unless the host is MainActivity; the view fields must already
        // be bound.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setStatusBarColor(R.color.app_color);
        // Top padding equals the status bar height, so the header content sits below the status
        // bar.
        topContainer.setPadding(0, mainActivity.getStatusBarHeight(), 0, 0);
        topLayout.setBackgroundColor(getResources().getColor(R.color.app_color));

        title.setText(getString(R.string.main_monitor));
        setupRecyclerView();
        // Must follow setupRecyclerView, which creates the adapter configured here.
        setupClicks();
    }

    private void setupRecyclerView() {
        //列表样式
        layoutManager = new GridLayoutManager(getContext(), 3);
        // This local shadows the field but holds the same list that buildItems returns.
        List<DeviceItem> items = buildItems();
        adapter = new MonitorItemAdapter(items);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private List<DeviceItem> buildItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();

        // Each tile pairs a device-type code with an icon and a label, and these codes must match
        // the cases in setupClicks. Enabled tiles are added in this fixed order, so with only
        // weight and oximeter enabled the grid shows 1000 then 1008.
        DeviceItem item = new DeviceItem(1006, R.mipmap.measure_icon_fetal, R.string.fetal_heart);
        if (DeviceSettings.isFetalEnabled()) items.add(item);

        item = new DeviceItem(1000, R.mipmap.measure_icon_weight, R.string.weight);
        if (DeviceSettings.isWeightEnabled()) items.add(item);

        item = new DeviceItem(1008, R.mipmap.measure_icon_oximeter, R.string.oximeter);
        if (DeviceSettings.isOxygenEnabled()) items.add(item);

        item = new DeviceItem(1004, R.mipmap.measure_icon_temp, R.string.thermometer);
        if (DeviceSettings.isTempEnabled()) items.add(item);

        // 添加体温棒 体温棒的监测
        item = new DeviceItem(1009, R.mipmap.measure_icon_body, R.string.temperature_stick);
        if (DeviceSettings.isTempStickEnabled()) items.add(item);

        item = new DeviceItem(1007, R.mipmap.measure_icon_tens, R.string.tens);
        if (DeviceSettings.isTensEnabled()) items.add(item);

        item = new DeviceItem(1010, R.mipmap.measure_icon_blood, R.string.blood_pressure);
        if (DeviceSettings.isBloodPressEnabled()) items.add(item);

        // Empty when no device flag is enabled.
        return items;
    }

    private void setupClicks() {
        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // position 为设备类型
                switch (position) {
                    // Each case maps one device-type code to a navigator call; a value with no
                    // case is ignored.
                    case 1006:
                        ActivityNavigator.openFetal(getContext());
                        break;
                    case 1000:
                        ActivityNavigator.openWeightMonitor(getContext());

                        break;
                    case 1011://体重
                        ActivityNavigator.openWeightMonitorHsc(getContext());

                        break;
                    case 1008:
                        ActivityNavigator.openOximeter(getContext());

                        break;
                    case 1004:
                        ActivityNavigator.openThermometer(getContext());

                        break;
                    case 1007:
                        ActivityNavigator.openTherapy(getContext());
                        break;
                    case 1009:
                        ActivityNavigator.openTemperatureStick(getContext());
                        break;
                    case 1010:
                        ActivityNavigator.openBloodPressure(getContext());
                        break;
                }
            }
        });
    }
}
