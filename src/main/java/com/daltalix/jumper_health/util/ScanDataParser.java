/*
 * Splits BLE advertising bytes into length, type and value records, then maps the records it
 * recognises onto a BlueDeviceInfo. parseScanData walks the array record by record and stops at a
 * zero length or a record that would overrun the array. extractDeviceInfo then picks each field's
 * value by record type.
 */
package com.daltalix.jumper_health.util;

import com.daltalix.jumper_health.modle.BlueDeviceInfo;
import com.daltalix.jumper_health.modle.DataFormatInfo;
import com.daltalix.jumper_health.modle.ScanDataInfo;
import com.daltalix.jumper_health.modle.ValueInfo;

import java.util.ArrayList;

public class ScanDataParser {
    /**
     * 解析扫描得到的广播数据（len + type + value 格式）
     *
     * @param data
     * @return 解析后的数据列表
     */
    public static ScanDataInfo parseScanData(byte[] data) {
        ScanDataInfo scanDataInfo = new ScanDataInfo();
        // Stays null when data is null, so callers get a ScanDataInfo holding a null list, not an
        // empty one.
        ArrayList<DataFormatInfo> list = null;
        if (data != null) {
            list = new ArrayList<>();
            int dataLength = data.length;
            for (int iDataLength = 0; iDataLength < dataLength; ) {
                //第一位是len
                int len = toUnsigned(data[iDataLength]);
                // A zero length marks the padding after the last record, so parsing stops there.
                if (len == 0) {
                    break;
                }
                //包括type和value的长度了
                len += 1;
                //不对
                if (len > dataLength) {
                    break;
                }
                // A record that would run past the end of the array ends parsing, and records
                // already read are kept.
                if (iDataLength + len > dataLength) {
                    break;
                }
                // 第二位是type
                iDataLength = iDataLength + 1;
                byte type = data[iDataLength];
                //value 的起始位置
                int startLength = iDataLength + 1;
                //value的长度
                len = len - 2;
                // value
                ValueInfo valueInfo = new ValueInfo(data, startLength, len);
                // len + 2 puts back the full record length including the length byte, 3 in this
                // example.
                DataFormatInfo dataFormatInfo = new DataFormatInfo(len + 2, type, valueInfo);
                list.add(dataFormatInfo);
                // Jumps past the value to the next length byte, from index 0 to index 3 in this
                // example.
                iDataLength = startLength + len;
            }
        }
        scanDataInfo.setDataFormatList(list);
        return scanDataInfo;
    }

    public static int toUnsigned(byte b) {
        // Masking with 0xff maps -1 to 255 and leaves 0 to 127 unchanged.
        return b & 0xff;
    }


    /**
     * 提取搜索设备信息
     *
     * @param scanDataInfo
     * @return
     */
    public static BlueDeviceInfo extractDeviceInfo(ScanDataInfo scanDataInfo) {
        BlueDeviceInfo info = new BlueDeviceInfo();
        ArrayList<DataFormatInfo> dataFormatInfoList = scanDataInfo.getDataFormatList();
        // An empty or null record list gives null, but a list with no recognised types still gives
        // a BlueDeviceInfo with its fields unset.
        if (dataFormatInfoList == null || dataFormatInfoList.isEmpty()) {
            return null;
        }
        for (DataFormatInfo dataFormatInfo : dataFormatInfoList) {
            ValueInfo valueInfo = dataFormatInfo.valueInfo;
            // Types are signed bytes, so case -1 matches a type byte of 0xFF; any other type is
            // ignored, and a later record of the same type overwrites fields set by an earlier
            // one.
            switch (dataFormatInfo.type) {
                case 1:
                    info.flagValue = valueInfo.getFlagValue();
                    break;
                case -1:
                    info.companyId = valueInfo.getCompanyId();
                    info.hTmacAddress = valueInfo.getHTMacAddress();
                    info.wifiState = valueInfo.getWifiState();
                    info.macAddress = valueInfo.getMacAddress();
                    info.selfData = valueInfo.getSelfDataInfo();
                    break;
                case 9:
                    info.deviceName = valueInfo.getDeviceName();
                    break;
                case 3:
                    info.serviceUUID = valueInfo.getServiceUUID();
                    break;
            }
        }
        return info;
    }


}
