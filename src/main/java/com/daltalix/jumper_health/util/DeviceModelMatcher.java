/*
 * Maps a device's BLE service and characteristic UUID lists to a model name, and returns an empty
 * string when nothing matches.
 */
package com.daltalix.jumper_health.util;

import java.util.List;

public class DeviceModelMatcher {

    /**
     * 根据服务和特征的UUID匹配设备型号，未匹配时返回空字符串
     */
    static public String matchDeviceModel(List serviceUUIDs,
                                          List characteristicUUIDs,
                                          String deviceName) {
        // Both UUIDs must appear as exactly equal lowercase full-form strings.
        if (serviceUUIDs.contains("0000ffb0-0000-1000-8000-00805f9b34fb")
                && characteristicUUIDs.contains("0000ffb2-0000-1000-8000-00805f9b34fb")) {
            return "JPD-BFS711";
        }
        return "";
    }
}
