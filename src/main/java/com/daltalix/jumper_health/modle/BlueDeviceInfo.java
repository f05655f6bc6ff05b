/*
 * Describes a Bluetooth device seen by the app: name, service UUID, MAC address, a MAC for the
 * linked temperature patch, company id, flag value, Wi-Fi configuration state and a SelfDataInfo
 * payload. Apart from plain accessors, it derives a MAC variant whose last octet is bit-inverted,
 * and it builds a multi-line toString for display or logging.
 */
package com.daltalix.jumper_health.modle;

/**
 * 蓝牙设备实体信息
 */
public class BlueDeviceInfo {
    /**设备名*/
    public String deviceName;
    /**服务UUID*/
    public String serviceUUID;
    /**物理地址*/
    public String macAddress;
    /**H设备对应体温贴的MAC地址*/
    public String hTmacAddress;
    /**公司ID*/
    public String companyId;
    /**标签值*/
    public String flagValue;
    /**wifi配置状态*/
    public int wifiState;
    /**自定义蓝牙设备数据*/
    public SelfDataInfo selfData;

    public BlueDeviceInfo() {
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFlagValue() {
        return flagValue;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**获取mac地址(最后一位16进制异或0xFF处理后的)*/
    public String getReversedLastPositionMac() {
        // A null macAddress yields null rather than an empty string.
        String reversedMac = null;
        if (macAddress == null) {
            return reversedMac;
        }
        String[] macs = macAddress.split(":");
        // Only an address with exactly six colon-separated parts has its last octet changed; any
        // other shape is rejoined unchanged. E.g. "AA:BB:CC:DD:EE:0F": 0x0F ^ 0xFF = 0xF0, so the
        // result ends in ":F0".
        if (macs.length == 6) {
            reversedMac = macs[5];
            // Integer.parseInt throws NumberFormatException if the last part is not valid hex.
            int tmp = Integer.parseInt(reversedMac, 16);
            tmp = tmp ^ 0xFF;
            // %02X keeps two uppercase digits, so an octet of FF becomes "00" and not "0".
            reversedMac = String.format("%02X", tmp).toUpperCase();
            macs[5] = reversedMac;
        }
        // Rejoins the parts with ":" between them but not after the last part.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < macs.length; i++) {
            sb.append(macs[i]);
            if (i < macs.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    public SelfDataInfo getSelfData() {
        return selfData;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFlagValue(String flagValue) {
        this.flagValue = flagValue;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSelfData(SelfDataInfo selfData) {
        this.selfData = selfData;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public String gethTmacAddress() {
        return hTmacAddress;
    }

    public void sethTmacAddress(String hTmacAddress) {
        this.hTmacAddress = hTmacAddress;
    }

    @Override
    public String toString() {
        return "设备名：" + deviceName + ",\n 服务uuid：" + serviceUUID + ",\n 物理地址：" + macAddress + ",\n H设备对应体温贴的MAC地址：" + hTmacAddress + ",\n wifi 配置状态："
                + wifiState + ",\n " + selfData;
    }
}
