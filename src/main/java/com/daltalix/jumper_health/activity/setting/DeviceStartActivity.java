/*
 * Shows a device picker as a three-column grid and writes each tap straight into DeviceSettings.
 * setupRecyclerView, called by the view-binding subclass, builds the list from the stored flags,
 * attaches the adapter and registers the click listener. The first tap enables the confirm button.
 * confirmSelection records that a selection was made, then hands off to ActivityNavigator. The
 * back key cannot leave the screen.
 */
package com.daltalix.jumper_health.activity.setting;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.DeviceSelectAdapter;
import com.daltalix.jumper_health.bean.DeviceItem;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceStartActivity extends TopBaseActivity {
    /**
     * Starts false, so only the first item tap enables and restyles sureButton; later taps skip
     * that work.
     */
    boolean nextEnabled = false;
    RecyclerView recyclerView;
    TextView sureButton;
    private DeviceSelectAdapter adapter;

    /**
     * Each entry pairs an id with an icon, a label and the stored enabled flag, so the grid opens
     * with the saved choices checked. Seven entries fill the three-column grid as rows of 3, 3 and
     * 1.
     */
    private List<DeviceItem> createDeviceList() {
        List<DeviceItem> items = new ArrayList<>();
        items.add(new DeviceItem(1006, R.mipmap.measure_icon_fetal, R.string.fetal_heart, DeviceSettings.isFetalEnabled()));
        items.add(new DeviceItem(1000, R.mipmap.measure_icon_weight, R.string.weight, DeviceSettings.isWeightEnabled()));
        items.add(new DeviceItem(1008, R.mipmap.measure_icon_oximeter, R.string.oximeter, DeviceSettings.isOxygenEnabled()));
        items.add(new DeviceItem(1004, R.mipmap.measure_icon_temp, R.string.thermometer, DeviceSettings.isTempEnabled()));
        items.add(new DeviceItem(1009, R.mipmap.measure_icon_body, R.string.temperature_stick, DeviceSettings.isTempStickEnabled()));
        items.add(new DeviceItem(1007, R.mipmap.measure_icon_tens, R.string.tens, DeviceSettings.isTensEnabled()));
        items.add(new DeviceItem(1010, R.mipmap.measure_icon_blood, R.string.blood_pressure, DeviceSettings.isBloodPressEnabled()));
        return items;
    }

    private void bindAdapterListener() {

        adapter.setOnItemClickListener(new DeviceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceItem item) {
                enableNextButton();
                // Writes item.checked through the setter that matches the id. An id not listed
                // here changes nothing beyond enabling the button. For example, tapping the entry
                // with id 1008, built with R.string.oximeter, stores its flag through
                // setOxygenEnabled.
                switch (item.id) {
                    case 1000:
                        DeviceSettings.setWeightEnabled(item.checked);
                        break;
                    case 1006:
                        DeviceSettings.setFetalEnabled(item.checked);
                        break;
                    case 1008:
                        DeviceSettings.setOxygenEnabled(item.checked);
                        break;
                    case 1004:
                        DeviceSettings.setTempEnabled(item.checked);
                        break;
                    case 1009:
                        DeviceSettings.setTempStickEnabled(item.checked);
                        break;
                    case 1007:
                        DeviceSettings.setTensEnabled(item.checked);
                        break;
                    case 1010:
                        DeviceSettings.setBloodPressEnabled(item.checked);
                        break;
                }
            }
        });
    }

    private void enableNextButton() {
        if (!nextEnabled) {
            nextEnabled = true;
            sureButton.setEnabled(true);
            sureButton.setBackgroundResource(R.drawable.selector_reg_next_btn);
        }
    }

    @Override
    public void initPage() {
        setTopTitle(R.string.setting_device_select);
    }

    /**
     * Does not call super, so back only shows a hint toast, and the user must confirm a selection
     * to move on.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.show(R.string.device_select);
    }

    void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The adapter must exist before bindAdapterListener runs, because that method dereferences
        // it.
        adapter = new DeviceSelectAdapter(createDeviceList());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        bindAdapterListener();
    }

    void confirmSelection() {
        // Stored before handing off to ActivityNavigator, so the flag is already set when the
        // device flow begins.
        DeviceSettings.setDeviceSelected(true);
        ActivityNavigator.startDeviceFlow(activity);
    }

}
