/*
 * Shows a right-side panel over TherapyActivity that lists therapy devices beside the current
 * user's avatar, nickname and age, and keeps per-device runtime state that the activity feeds in.
 * The activity registers devices through addDeviceId and addDevice, then pushes raw status strings
 * to updateDeviceStatus. That method parses mode, level, remaining time and error flag into the
 * matching DeviceInfo and refreshes the list adapter. saveTherapyRecord later turns the
 * accumulated per-mode seconds into a TherapyInfo, which is stored locally and sent to the server.
 * While the panel is shown, the activity window is dimmed through one LayoutParams object, and the
 * dismiss listener restores it.
 */
package com.daltalix.jumper_health.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.activity.monitor.therapy.TherapyActivity;
import com.daltalix.jumper_health.adapter.TensDeviceAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.Marker;
import com.daltalix.jumper_health.modle.DeviceInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DevicePopupWindow extends PopupWindow {
    private TherapyActivity activity;
    private final ImageView avatarView;
    private final TextView nickView;
    private final TextView ageView;
    private final ListView listView;   // 列表
    /**
     * This is the same list object handed to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<DeviceInfo> devices;  // 设备对象
    /**
     * Holds ids in registration order without duplicates; refreshDevice uses an index in this list
     * as the adapter's selected position.
     */
    private List<String> deviceIds; // 设备Id对象
    /**
     * Looks devices up by address; getDevice and updateDeviceStatus read it, while addDevice and
     * clear write it.
     */
    private Map<String, DeviceInfo> deviceMap;
    private Window window;
    /**
     * Captured once from the activity window; show lowers its alpha and the dismiss listener sets
     * it back to 1.0, so both act on this one object.
     */
    private final WindowManager.LayoutParams windowParams;
    private TensDeviceAdapter adapter;

    public DevicePopupWindow(TherapyActivity activity) {
        this.activity = activity;
        devices = new ArrayList<>();
        deviceIds = new ArrayList<>();
        deviceMap = new HashMap<>();

        window = activity.getWindow();
        windowParams = window.getAttributes();

        View mView = LayoutInflater.from(activity).inflate(R.layout.tens_popup_device, null);
        avatarView = (ImageView) mView.findViewById(R.id.imgHead);
        nickView = (TextView) mView.findViewById(R.id.tvNick);
        ageView = (TextView) mView.findViewById(R.id.tvAge);
        listView = (ListView) mView.findViewById(R.id.mListView);

        setContentView(mView);
        // The panel takes two thirds of the screen width and the full height; with Gravity.RIGHT
        // in show, it covers the right side of the screen.
        setWidth((int) (AppTools.getInstance().getScreenWidth() * 0.67f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);

        // A PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android versions; a BitmapDrawable with no bitmap draws nothing.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setAnimationStyle(R.style.device_detail_anim_style);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed, undoing the dim applied in
                // show.
                windowParams.alpha = 1.0f;
                window.setAttributes(windowParams);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyListActivity_.intentBuilder(DevicePopupWindow.this.activity).start();
            }
        });

        initList();
    }

    private void initList() {
        adapter = new TensDeviceAdapter(activity, devices);
        listView.setAdapter(adapter);
        // The inflated view is added as a list footer and acts as the add-device entry.
        View headView = LayoutInflater.from(activity).inflate(R.layout.tens_item_tens_device_footview, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At five or more devices the entry does nothing; otherwise the activity opens its
                // scan dialog and the popup closes.
                if (devices.size() >= 5) {
                    return;
                }
                activity.showScanDialog();
                dismiss();
            }
        });
        listView.addFooterView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are DeviceInfo objects from the adapter; the tapped device's address is
                // passed to the activity to select it.
                DeviceInfo deviceInfo = (DeviceInfo) parent.getItemAtPosition(position);
                activity.selectDevice(deviceInfo.address);
            }
        });
    }

    /**
     * Keeps deviceIds free of duplicates by ignoring a repeated id.
     */
    public void addDeviceId(String deviceId) {
        if (!deviceIds.contains(deviceId)) {
            deviceIds.add(deviceId);
        }
    }

    /**
     * Creates a DeviceInfo with the name the activity gives and adds it to both the list and the
     * map. It does not check for an existing entry, so callers such as updateDeviceStatus check
     * getDevice first.
     */
    public void addDevice(String deviceId) {
        String deviceName = activity.getDeviceName(deviceId);
        DeviceInfo deviceInfo = new DeviceInfo(deviceId, deviceName);

        devices.add(deviceInfo);
        deviceMap.put(deviceId, deviceInfo);
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        deviceMap.clear();
        deviceIds.clear();
        devices.clear();
        adapter.notifyDataSetChanged();
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Returns null for unknown ids.
     */
    public DeviceInfo getDevice(String deviceId) {
        return deviceMap.containsKey(deviceId) ? deviceMap.get(deviceId) : null;
    }

    /**
     * A session is saved only when the device is known, has a start time, and has run for at least
     * ten seconds. For example, a startTime of 1,000 ms and a current time of 9,000 ms give 8,000
     * ms, so nothing is saved. The five per-mode second counters become the therapy lengths and
     * the current user's id is attached. The record then goes to both HealthRepository and
     * savePhysiotherapy.
     */
    public void saveTherapyRecord(String deviceId) {
        DeviceInfo deviceInfo = getDevice(deviceId);
        com.daltalix.playback.Logger.debug("DeviceInfo---" + new Gson().toJson(deviceInfo));
        long currentTimeMillis = System.currentTimeMillis();
        if (deviceInfo == null || deviceInfo.startTime == 0 || currentTimeMillis - deviceInfo.startTime < 10 * 1000) {
            return;
        }
        TherapyInfo therapyInfo = new TherapyInfo();
        therapyInfo.startTime = deviceInfo.startTime;
        therapyInfo.endTime = currentTimeMillis;
        therapyInfo.userId = AppTools.getInstance().getUserInfo().id;
        therapyInfo.comprehensiveLength = deviceInfo.modeTime1;
        therapyInfo.acupunctureLength = deviceInfo.modeTime2;
        therapyInfo.beatLength = deviceInfo.modeTime3;
        therapyInfo.scrapingLength = deviceInfo.modeTime4;
        therapyInfo.massageLength = deviceInfo.modeTime5;

        com.daltalix.playback.Logger.debug("therapyInfo---" + new Gson().toJson(therapyInfo));

        HealthRepository.getInstance().saveTherapy(therapyInfo);
        HealthRequests.savePhysiotherapy(false, therapyInfo, null);
    }


    public void refreshDevice(String deviceId) {
        // indexOf returns -1 when the id was never added through addDeviceId, and that value is
        // passed to the adapter unchanged.
        int position = deviceIds.indexOf(deviceId);
        adapter.setSelectedPosition(position);
    }

    public void onDeviceEvent(Marker event) {
    }

    public void show(View parent) {
        // Anchors the panel to the right edge; the activity window stays dimmed to 0.7 alpha until
        // dismiss.
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        windowParams.alpha = 0.7f;
        window.setAttributes(windowParams);
    }

    /**
     * Truncates, so 1,999 ms gives 1 second.
     */
    public static long millisToSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * 解析设备状态:"i"后一位为模式,"v"后两位为数值,"t"后为时间(分:秒)及状态标记("l"异常,"r"恢复)
     */
    public void updateDeviceStatus(String message, String address) {
        // An empty address or message is ignored.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(message)) return;
        DeviceInfo deviceInfo = getDevice(address);
        // The first status for an unknown address only registers the device; the readings in that
        // message are not applied.
        if (deviceInfo == null) {
            addDevice(address);
            return;
        }
        // Each field is found by the last occurrence of its letter. If the letter is missing,
        // lastIndexOf gives -1 and parsing starts at the first character. Non-digit characters
        // make Integer.parseInt throw NumberFormatException, and a message too short for the fixed
        // widths makes substring throw.
        int index = message.lastIndexOf("i");
        String sMode = message.substring(index + 1, index + 2);
        deviceInfo.mode = Integer.parseInt(sMode);

        index = message.lastIndexOf("v");
        String sValue = message.substring(index + 1, index + 3);
        deviceInfo.value = Integer.parseInt(sValue);

        index = message.lastIndexOf("t");
        // The five characters after "t" are split on ':'. For "t12:05", the first part 12 plus
        // moreMinute becomes minute and 5 becomes second.
        String times = message.substring(index + 1, index + 6);
        int hour = Integer.parseInt(times.split(":")[0]);
        int min = Integer.parseInt(times.split(":")[1]);
        // When the level is 0, the previous minute and second are kept.
        if (deviceInfo.value > 0) {
            deviceInfo.minute = hour + deviceInfo.moreMinute;
            deviceInfo.second = min;
        }

        // Seconds are zero-padded, so minute 12 and second 5 show as "12:05".
        deviceInfo.time = deviceInfo.minute + ":" + (deviceInfo.second < 10 ? "0" + deviceInfo.second : deviceInfo.second);

        // The character right after the five-character time is the status flag.
        String error = message.substring(index + 6, index + 7);
        // Once set, the error flag clears only on "r" while the level is above 0; while clear, it
        // is set only by "l".
        if (deviceInfo.error) {
            if (TextUtils.equals("r", error) && deviceInfo.value > 0) {
                deviceInfo.error = false;
            }
        } else {
            deviceInfo.error = TextUtils.equals("l", error);
        }

        // Time is counted only while the level is above 0, and the first such status fixes
        // startTime.
        if (deviceInfo.value > 0) {
            if (deviceInfo.startTime == 0) {
                deviceInfo.startTime = System.currentTimeMillis();
            }
            long currentTime = System.currentTimeMillis();
            // Both times are truncated to seconds before the subtraction.
            long intervalSeconds = millisToSeconds(currentTime) - millisToSeconds(deviceInfo.startTime);
            // The current mode's counter is set to the elapsed seconds minus the other four
            // counters, so after this step the five add up to the elapsed total. For example, with
            // 100 s elapsed, modeTime2 at 30, the others at 0 and mode "0", modeTime1 becomes 70.
            // A mode character outside 0-4 changes no counter.
            switch (sMode) {
                case "0":
                    deviceInfo.modeTime1 = (int) intervalSeconds - deviceInfo.modeTime2 - deviceInfo.modeTime3 - deviceInfo.modeTime4 - deviceInfo.modeTime5;
                    break;
                case "1":
                    deviceInfo.modeTime2 = (int) intervalSeconds - deviceInfo.modeTime1 - deviceInfo.modeTime3 - deviceInfo.modeTime4 - deviceInfo.modeTime5;
                    break;
                case "2":
                    deviceInfo.modeTime3 = (int) intervalSeconds - deviceInfo.modeTime1 - deviceInfo.modeTime2 - deviceInfo.modeTime4 - deviceInfo.modeTime5;
                    break;
                case "3":
                    deviceInfo.modeTime4 = (int) intervalSeconds - deviceInfo.modeTime1 - deviceInfo.modeTime2 - deviceInfo.modeTime3 - deviceInfo.modeTime5;
                    break;
                case "4":
                    deviceInfo.modeTime5 = (int) intervalSeconds - deviceInfo.modeTime1 - deviceInfo.modeTime2 - deviceInfo.modeTime3 - deviceInfo.modeTime4;
                    break;
            }

            com.daltalix.playback.Logger.debug("模式1 ----+" + deviceInfo.modeTime1);
            com.daltalix.playback.Logger.debug("模式2 ----+" + deviceInfo.modeTime2);
            com.daltalix.playback.Logger.debug("模式3 ----+" + deviceInfo.modeTime3);
            com.daltalix.playback.Logger.debug("模式4 ----+" + deviceInfo.modeTime4);
            com.daltalix.playback.Logger.debug("模式4 ----+" + deviceInfo.modeTime5);
        }
        // This only logs when the countdown reaches 0:00 or saveData is set; nothing is saved
        // here.
        if ((deviceInfo.minute == 0 && deviceInfo.second == 0) || deviceInfo.saveData) {
            com.daltalix.playback.Logger.debug("----------时间结束啦。。。");
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshUserInfo() {
        // Glide loads the avatar URL into avatarView and shows a placeholder image meanwhile; the
        // age gets a localized suffix.
        UserInfo userInfo = AppTools.getInstance().getUserInfo();
        com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(activity)
                .load(userInfo.headPortrait);
        requestBuilder.placeholder(R.mipmap.home_user);
        requestBuilder.into(avatarView);
        nickView.setText(userInfo.nickName);
        ageView.setText(userInfo.age + " " + activity.getString(R.string.age));
    }
}
