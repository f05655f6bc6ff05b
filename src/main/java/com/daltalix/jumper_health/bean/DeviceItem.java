/*
 * Plain holder for one device-list entry: an id, an icon resource, an int name and a checked flag
 * that the three-argument constructor leaves false.
 */
package com.daltalix.jumper_health.bean;

/**
 * 设备列表项（设备类型 1000…1010，图标，名称）
 */
public class DeviceItem {
    public int id;
    public int iconRes;
    public int name;
    public boolean checked;

    public DeviceItem(int id, int iconRes, int name) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
    }

    public DeviceItem(int id, int iconRes, int name, boolean checked) {
        this(id, iconRes, name);
        this.checked = checked;
    }
}
