/*
 * Wraps a slice of a Bluetooth scan record and reads fields from it at fixed offsets, mostly
 * counted back from the end of the slice. Most getters build a new ValueInfo over a sub-range of
 * data. They then render it as hex, a colon-separated address, an unsigned byte or UTF-8 text.
 * getSelfDataInfo slices 10 bytes starting 16 from the end, then reads two version bytes, battery,
 * sequence and three temperatures from that slice.
 */
package com.daltalix.jumper_health.modle;

import com.daltalix.jumper_health.ble.HexUtils;
import com.daltalix.jumper_health.util.ScanDataParser;

import java.io.UnsupportedEncodingException;

public class ValueInfo {

    public byte[] data;

    /**
     * data always has the requested length. When the source is too short, realLength shrinks to
     * what remains and the tail stays zero. For example, an 8-byte record with startIndex 5 and
     * length 6 copies 3 bytes, leaving data[3..5] as 0. A negative startIndex copies nothing.
     */
    public ValueInfo(byte[] scanRecord, int startIndex, int length) {
        data = new byte[length];
        if (startIndex >= 0) {
            int realLength = length;
            if (length > scanRecord.length || length > scanRecord.length - startIndex) {
                realLength = scanRecord.length - startIndex;
            }
            if (startIndex <= scanRecord.length) {
                System.arraycopy(scanRecord, startIndex, data, 0, realLength);
            }
        }
    }

    /**
     * Formats the last six bytes with appendMacStr. When data is shorter than six bytes, the start
     * index goes negative and the result is six zero bytes, "00:00:00:00:00:00".
     */
    public String getMacAddress() {
        ValueInfo bluetoothFragment = new ValueInfo(data, data.length - 6, 6);
        String macAddress = appendMacStr(bluetoothFragment.data);
        return macAddress;
    }

    /**
     * Reads the six bytes from data.length-12 to data.length-7, just before the six that
     * getMacAddress reads.
     */
    public String getHTMacAddress() {
        ValueInfo wifiFragment = new ValueInfo(data, data.length - 12, 6);
        String macAddress = appendMacStr(wifiFragment.data);
        return macAddress;
    }

    public String getServiceUUID() {
        return HexUtils.toUpperHexString(data);
    }

    /**
     * Returns the first two bytes in stored order as hex. A slice shorter than two bytes is
     * zero-padded by the constructor.
     */
    public String getCompanyId() {
        ValueInfo companyIdFragment = new ValueInfo(data, 0, 2);
        return HexUtils.toUpperHexString(companyIdFragment.data);
    }

    /**
     * Reads the byte at data.length-13 as an unsigned value from 0 to 255.
     */
    public int getWifiState() {
        ValueInfo netLinkState = new ValueInfo(data, data.length - 13, 1);
        int unsigned = ScanDataParser.toUnsigned(netLinkState.data[0]);
        return unsigned;
    }


    /**
     * Returns the first byte as two hex digits followed by a space, so 0x06 becomes "06 ".
     */
    public String getFlagValue() {

        String flagStr = byteToHexString(data[0]);

        return flagStr;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch only satisfies the checked
     * exception and deviceName stays as initialised.
     */
    public String getDeviceName() {

        String deviceName = "";

        try {
            deviceName = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return deviceName;
    }

    /**
     * Reads the byte at data.length-14 and formats it through appendMacStr as two uppercase hex
     * digits, with no colon because it is a single byte.
     */
    public String getDeviceState() {
        ValueInfo netLinkState = new ValueInfo(data, data.length - 14, 1);
        String deviceState = appendMacStr(netLinkState.data);
        return deviceState;
    }

    /**
     * Returns null when data has fewer than 16 bytes. Otherwise the offsets in the 10-byte slice
     * are 0 for HV, 1 for SV, 2 for batteryVoltage and 3 for sequenceNum. Offsets 4 to 9 hold
     * three temperatures that are written into info.temperatures.
     */
    public SelfDataInfo getSelfDataInfo() {

        SelfDataInfo info = new SelfDataInfo();

        if (data.length < 16) return null;

        ValueInfo netLinkState = new ValueInfo(data, data.length - 16, 10);

        info.HV = ScanDataParser.toUnsigned(netLinkState.data[0]);
        info.SV = ScanDataParser.toUnsigned(netLinkState.data[1]);

        info.batteryVoltage = ScanDataParser.toUnsigned(netLinkState.data[2]);

        info.sequenceNum = ScanDataParser.toUnsigned(netLinkState.data[3]);

        for (int i = 0; i < 3; i++) {
            info.temperatures[i] = netLinkState.getTempreature(i);
        }


        return info;
    }

    /**
     * Reading num uses bytes 4+2*num and 5+2*num, so num 0 to 2 fit a 10-byte slice. For example,
     * 0x6A then 0x0E gives 0x0E6A = 3690, which is returned as 36.9.
     */
    public float getTempreature(int num) {
        // little-endian 16-bit value in hundredths of a degree
        int firstByte = ScanDataParser.toUnsigned(data[num * 2 + 4]);
        int secondByte = ScanDataParser.toUnsigned(data[num * 2 + 5]);
        int tempreature = firstByte + (secondByte << 8);

        return tempreature / 100f;
    }

    /**
     * Writes two uppercase hex digits per byte, zero-padded and joined by colons, so {0x0A, 0xFF}
     * gives "0A:FF". Null or zero-length input returns null.
     */
    public static String appendMacStr(byte[] macAddrByteArray) {

        StringBuilder stringBuilder = new StringBuilder();

        if (macAddrByteArray != null && macAddrByteArray.length > 0) {
            for (int i = 0; i < macAddrByteArray.length; i++) {
                String temp = Integer.toHexString(macAddrByteArray[i] & 0xff);
                if (temp.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(temp.toUpperCase());
                if (i < macAddrByteArray.length - 1) {
                    stringBuilder.append(":");
                }
            }
        } else {
            return null;
        }

        return stringBuilder.toString();
    }

    /**
     * The & 0xff turns a negative byte such as -1 into 255, giving "ff " instead of a
     * sign-extended value. The digits stay lowercase here, unlike in appendMacStr.
     */
    public static String byteToHexString(byte byteData) {

        StringBuilder stringBuilder = new StringBuilder();
        String temp = Integer.toHexString(byteData & 0xff);
        if (temp.length() < 2) {
            stringBuilder.append(0);
        }

        return stringBuilder.append(temp).append(" ").toString();
    }

}
