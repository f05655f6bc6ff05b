/*
 * Maps a Bluetooth device to the GATT service, read and write characteristic UUID strings used to
 * talk to it, chosen only from its advertised name. Each of the three public lookups runs the same
 * private name tests in the same order and returns the UUID for the first test that matches, so
 * the order of the branches decides which family a name belongs to when several tests would accept
 * it. Names that match no test yield an empty string.
 */
package com.daltalix.jumper_health.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class DeviceUuids {

    /**
     * Order matters. A name such as "500A" passes both isOximeter and isR500, but the oximeter
     * branch runs first and wins. A name such as "JPD-HA120" also starts with "JP", but it is
     * claimed by the blood pressure branch before the catch-all isJpPrefixed test is reached.
     */
    public static String getServiceUuid(BluetoothDevice device) {
        if (isBloodPressureMeter(device)) {
            return "0000fff0-0000-1000-8000-00805f9b34fb";
        } else if (isGlucoseMeter(device)) {
            return "00001822-0000-1000-8000-00805f9b34fb";
        } else if (isOximeter(device)) {
            return "cdeacb80-5235-4c07-8846-93a37ee6b86d";
        } else if (isR500(device)) {
            return "0000fe00-0000-1000-8000-00805f9b34fb";
        }else if (isSwanDevice(device)) {
            return "0000ffb0-0000-1000-8000-00805f9b34fb";
        } else if (isBodyFatScale(device)) {
            return "0000faa0-0000-1000-8000-00805f9b34fb";
        } else if (isThermometer(device)) {
            return "cdeacb80-5235-4c07-8846-93a37ee6b86d";
        } else if (isPaddedNameThermometer(device)) {
            return "0000fff0-0000-1000-8000-00805f9b34fb";
        }else if (isHealthScale(device)) {
            return "0000fff0-0000-1000-8000-00805f9b34fb";
        }else if (isJpPrefixed(device)) {
            return "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
        }
        // An empty string, not null, marks a device whose name matched none of the tests.
        return "";
    }

    public static String getReadUuid(BluetoothDevice device) {
        if (isBloodPressureMeter(device)) {
            return "0000fff1-0000-1000-8000-00805f9b34fb";
        } else if (isGlucoseMeter(device)) {
            return "00002a5f-0000-1000-8000-00805f9b34fb";
        } else if (isOximeter(device)) {
            return "cdeacb81-5235-4c07-8846-93a37ee6b86d";
        }else if (isR500(device)) {
            return "0000fe01-0000-1000-8000-00805f9b34fb";
        }else if (isSwanDevice(device)) {
            return "0000ffb2-0000-1000-8000-00805f9b34fb";
        } else if (isBodyFatScale(device)) {
            return "0000faa2-0000-1000-8000-00805f9b34fb";
        } else if (isThermometer(device)) {
            return "cdeacb81-5235-4c07-8846-93a37ee6b86d";
        } else if (isPaddedNameThermometer(device)) {
            return "0000fff3-0000-1000-8000-00805f9b34fb";
        } else if (isHealthScale(device)) {
            return "0000fff4-0000-1000-8000-00805f9b34fb";
        }else if (isJpPrefixed(device)) {
            return "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
        }
        return "";
    }

    /**
     * Null here means a recognised device that has no write characteristic in this table, which
     * callers can tell apart from the empty string returned for an unrecognised name.
     */
    public static String getWriteUuid(BluetoothDevice device) {
        if (isBloodPressureMeter(device)) {
            return "0000fff2-0000-1000-8000-00805f9b34fb";
        } else if (isGlucoseMeter(device)) {
            return null;
        } else if (isOximeter(device)) {
            return null;
        } else if (isR500(device)) {
            return "0000fe02-0000-1000-8000-00805f9b34fb";
        }else if (isSwanDevice(device)) {
            return "0000ffb1-0000-1000-8000-00805f9b34fb";
        } else if (isBodyFatScale(device)) {
            return "0000faa1-0000-1000-8000-00805f9b34fb";
        } else if (isThermometer(device)) {
            return null;
        } else if (isPaddedNameThermometer(device)) {
            return "0000faa1-0000-1000-8000-00805f9b34fb";
        } else if (isHealthScale(device)) {
            return "0000fff1-0000-1000-8000-00805f9b34fb";
        } else if (isJpPrefixed(device)) {
            return "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
        }
        return "";
    }

    /*血压仪*/
    private static boolean isBloodPressureMeter(BluetoothDevice device) {
        // TextUtils.equals tolerates a null name and returns false, so these exact-match tests
        // cannot throw.
        return TextUtils.equals(device.getName(), "JPD-HA120") || TextUtils.equals(device.getName(), "Bluetooth BP") || TextUtils.equals(device.getName(), "JPD-BMP") || TextUtils.equals(device.getName(), "JPD BPM");
    }

    /*血糖仪*/
    private static boolean isGlucoseMeter(BluetoothDevice device) {
        return TextUtils.equals(device.getName(), "ChoiceMMed_C208");
    }

    /*血氧仪*/
    private static boolean isOximeter(BluetoothDevice device) {
        // The startsWith calls require getName() to be non-null; with a null name this method
        // throws before any later branch runs. The "500" prefix overlaps isR500, so such names are
        // sent to the oximeter UUIDs.
        return TextUtils.equals(device.getName(), "My Oximeter") || TextUtils.equals(device.getName(), "Medical") || device.getName().startsWith("JPO") || device.getName().startsWith("My Oximeter") || device.getName().startsWith("500") || device.getName().startsWith("QardioSpO2");
    }

    private static boolean isR500(BluetoothDevice device) {
        // Because isOximeter already claims names starting with "500", only names beginning
        // "JPD-R500" actually reach the R500 branch through this test.
        return device.getName().startsWith("JPD-R500")||device.getName().startsWith("500");
    }

    private static boolean isSwanDevice(BluetoothDevice device) {
        return TextUtils.equals(device.getName(),"SWAN")||TextUtils.equals(device.getName(),"Hoepaid");
    }
    /*体温枪*/
    private static boolean isThermometer(BluetoothDevice device) {
        return TextUtils.equals(device.getName(), "My Thermometer") || TextUtils.equals(device.getName(), "Jumper") || device.getName().startsWith("iProvenv");
    }

    // Thermometer that advertises its name padded with trailing spaces.
    private static boolean isPaddedNameThermometer(BluetoothDevice device) {
        // The exact padded string is required: the unpadded "My Thermometer" is matched earlier by
        // isThermometer, and equals does not trim.
        return TextUtils.equals(device.getName(), "My Thermometer    ");
    }

    private static boolean isJpPrefixed(BluetoothDevice device) {
        // Trimming first lets a name with leading spaces, such as " JPX", still match. This is the
        // last test, so it only catches "JP" names that no earlier test claimed.
        return device.getName().trim().startsWith("JP");
    }

    /*体脂秤*/
    private static boolean isBodyFatScale(BluetoothDevice device) {
        return TextUtils.equals(device.getName(), "Chipsea") || TextUtils.equals(device.getName(), "Weight");
    }

    private static boolean isHealthScale(BluetoothDevice device) {
        // "JPD Scale" also starts with "JP", but this test runs before isJpPrefixed, so it gets
        // the scale UUIDs instead.
        return TextUtils.equals(device.getName(), "Health Scale") || TextUtils.equals(device.getName(), "JPD Scale");
    }
}
