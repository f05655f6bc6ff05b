/*
 * Decodes body-scale byte data from Bluetooth advertisements and notifications into WeightInfo or
 * BodyFatData objects and delivers them through a WeightCallback. parseBroadcast handles
 * advertisement payloads. parseData routes notification data by the configured model and the
 * device name to one of several frame handlers, with an XOR-checked fallback frame whose first
 * byte selects weight or body-fat parsing. Most handlers read age, sex, height and the weight unit
 * from the AppTools singleton and do nothing when height is zero. Instance fields carry state
 * between calls: a flag that drops repeated weight results until a wake command, the last
 * broadcast key for pairing locked packets, and the identity of a bound scale across binding
 * frames.
 */
package com.daltalix.jumper_health.presenter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.ble.HexUtils;
import com.daltalix.jumper_health.callback.WeightCallback;
import com.daltalix.jumper_health.modle.AicareBleConfig;
import com.daltalix.jumper_health.modle.BodyFatData;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.ByteUtils;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.Arrays;
import java.util.Map;

import com.daltalix.playback.Logger;

public class WeightDataParser {
    /**
     * Only the value 1000 makes parseData do anything; any other model ignores all notification
     * data.
     */
    private int deviceModel;
    /**
     * Weight in hundredths read from bytes 3 and 4 of a frame; when the weight unit is "10" both
     * frame parsers overwrite it with the pound-converted value before using it.
     */
    private int rawWeight;
    /**
     * rawWeight divided by 2.2046226 and truncated, still in hundredths; e.g. 7000 gives 3175.
     */
    private int weightKgFromPounds;
    /**
     * Set from each accepted weight result and passed to onWeightUnit when the wake command
     * arrives.
     */
    private float lastImpedance;
    /**
     * Written by parseBodyFatFrame and parseWeightFrame; parseBodyFatBroadcast declares a local
     * double of the same name, so it never changes this field.
     */
    private int bodyResistance;
    /**
     * 0.55 when sex is 1, otherwise 0.75; subtracted as sexFactor * 6.351 in the water estimate.
     */
    private double sexFactor;
    private double basalMetabolism;
    private double visceralFat;
    private WeightCallback view;
    public String lockState = "0";
    /**
     * Key of the previous broadcast, compared case-insensitively with the next one to spot a
     * repeated locked packet.
     */
    public String lastBroadcastKey = "";
    /**
     * Null or empty means no scale is bound; the first qualifying binding frame claims it.
     */
    private String boundScaleId;
    /**
     * One instance is mutated and passed to onWeightSaved on every binding frame, so receivers get
     * the same object each time.
     */
    private WeightInfo pendingWeight = new WeightInfo();
    private boolean isBinding = false;
    /**
     * True after a weight result was forwarded; cleared only by the wake command.
     */
    private boolean resultSent = false;

    public WeightDataParser(int deviceModel, WeightCallback view) {
        this.deviceModel = deviceModel;
        this.view = view;
    }

    /**
     * Only payloads whose hex text starts with "10ffc0" are parsed; all others are ignored, and
     * hexFormat must not be null.
     */
    public void parseBroadcast(final BluetoothDevice device,
                               final byte[] scanRecord,
                               String hexFormat, String broadcastKey) {
        if (hexFormat.startsWith("10ffc0")) {
            parseBodyFatBroadcast(device, scanRecord, broadcastKey);
        }
    }

    /**
     * Check if the receiving data is correct
     *
     * @param data scan data
     * @return true if the frame header and checksum match
     */
    private static boolean isValidFrame(byte[] data) {
        boolean res = false;
        // Accepts only 8-byte frames whose first byte is -84 and whose second byte is 0 to 3.
        if (data != null && data.length != 0 && data.length == 8 && data[0] == -84 && (data[1] == 2 || data[1] == 3 || data[1] == 1 || data[1] == 0)) {
            Logger.debug("checkData---->" + Arrays.toString(data));
            // The checksum covers bytes 2 to 6 and must equal byte 7.
            byte checkData = checksum(data, 2, 7);
            if (checkData == data[7]) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Get checksum
     *
     * @param data  scan data
     * @param start of start
     * @param end   of end
     * @return checksum
     */
    private static byte checksum(byte[] data, int start, int end) {
        // Sums signed byte values, so 0xFF counts as -1; only the low 8 bits are kept, e.g. bytes
        // 1,2,3,4,5 give 15, and -1 plus 2 gives 1.
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += data[i];
        }
        return (byte) (sum & 255);
    }

    /**
     * Switches on the third byte; only the weight-result and wake cases change state or call the
     * view, the other cases only log a message.
     */
    private void handleChipseaCommand(byte[] bytes) {
        String msg;
        switch (bytes[2]) {
            case -88:
                msg = "Command.CMD_CURRENT_TIME";
                Logger.debug(msg);
                StringBuilder builder = new StringBuilder(20);
                // Unsigned values from byte 3 onward are joined with no separator, so bytes 20 and
                // 5 log as "205".
                for (int i = 3; i < bytes.length; i++) {
                    builder.append(ByteUtils.toUnsignedByte(bytes[i]));
                }
                msg = ("Clock :" + builder.toString());
                break;
            case -64:
                msg = "Command.CMD_USER_INFO_RESULT";
                break;
            case -71:
                msg = "Command.CMD_UPLOAD_RESULT";
                break;
            case -76:
                msg = "Command.CMD_LOW_POWER";
                break;
            case -94:
                msg = "Command.CMD_CHECK_UNIT";
                Logger.debug(msg);
                if (bytes[3] == 1) {
                    msg = "Unit is KG";
                } else {
                    msg = "Unit is LB";
                }
                break;
            case -82:
                // Only the first weight result after a wake reaches the view; later ones are
                // dropped until the wake case resets the flag.
                if (resultSent) {
                    return;
                }
                msg = "Command.CMD_WEIGHT_RESULT";
                Logger.debug(msg);
                ByteUtils.toUnsignedByte(bytes[3]);
                // Weight and fat come from bytes 4-5 and 6-7 as unsigned 16-bit values in tenths,
                // so a raw 700 gives 70.0.
                float weightFloat = ByteUtils.toUnsignedShort(bytes[5], bytes[4]) * 1.0f / 10;
                Logger.debug("======weightFloat  " + weightFloat);
                float weightfat = ByteUtils.toUnsignedShort(bytes[7], bytes[6]) * 1.0f / 10;
                Logger.debug("======体脂  " + weightfat);
                Logger.debug("======体脂  " + HexUtils.readFatValue(bytes));
                // Impedance from bytes 16-17 is left unscaled, so the frame needs at least 18
                // bytes.
                float impedance = ByteUtils.toUnsignedShort(bytes[17], bytes[16]);
                Logger.debug("======电阻  " + impedance);
                lastImpedance = impedance;
                WeightInfo weightInfo = AicareBleConfig.calculateWeightInfo(weightFloat, impedance, weightfat);
                byte[] weightbfr = {bytes[4], bytes[5]};
                byte[] weightimpedance = {bytes[16], bytes[17]};
                // The raw weight bytes and impedance bytes are passed along unchanged next to the
                // computed WeightInfo.
                view.onWeightData(weightInfo, weightbfr, weightimpedance);
                resultSent = true;
                return;
            case -80:
                msg = "Command.CMD_HISTORY";
                break;
            case -95:
                msg = "Command.CMD_SLEEPED";
                break;
            case -96:
                // A wake starts a new measurement, so the next weight result will be forwarded
                // again.
                resultSent = false;
                view.onWeightUnit(lastImpedance);
                msg = "Command.CMD_WAKED";
                break;
            case -75:
                msg = "Command.CMD_WEIGHT_ERROR";
                Logger.debug(msg);
                msg = "error:";
                // Byte 3 equal to 0 is logged as low resistance; any other value as high.
                if (bytes[3] == 0) {
                    msg += "Resistance Low";
                } else {
                    msg += "Resistance High";
                }
                break;
            default:
                msg = "Unkonwn Command";
                break;
        }

        Logger.debug(msg);

    }

    /**
     * SWAN / Hoepaid / JPD Scale 秤的数据解析，包括历史记录和秤上显示结果
     */
    private void handleSwanData(final byte[] scanRecord) {

        // Each entry of the decoded map is sent to the view by key; version, date, time, user id
        // and ADC values go through onWeightError with codes 0 to 4, and unknown keys are ignored.
        final Map<String, Object> map = AicareBleConfig.getDatas(scanRecord);
        Logger.debug("map--->" + map.toString());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey().equals("WEIGHT_DATA")) {
                view.onWeightSaved((WeightInfo) entry.getValue());
            } else if (entry.getKey().equals("SETTINGS_STATUS")) {
                view.onSettingStatus((AicareBleConfig.SettingStatus) entry.getValue());
            } else if (entry.getKey().equals("BLE_VERSION")) {
                view.onWeightError(0, String.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("USER_ID")) {
                view.onWeightError(3, String.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("MCU_DATE")) {
                view.onWeightError(1, String.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("MCU_TIME")) {
                view.onWeightError(2, String.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("ADC")) {
                view.onWeightError(4, String.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("HISTORY_DATA")) {
                // History records and live records share onBodyFat, told apart by the boolean.
                view.onBodyFat(true, (BodyFatData) entry.getValue());
            } else if (entry.getKey().equals("BODY_FAT_DATA")) {
                view.onBodyFat(false, (BodyFatData) entry.getValue());
            }
        }
    }

    /**
     * Reads bytes 0-1 as weight, 2-3 as resistance, 4-5 as a product id, byte 6 as status flags
     * and 7-12 as an address, so scanRecord needs at least 13 bytes.
     */
    private void parseBodyFatBroadcast(BluetoothDevice device, byte[] scanRecord, String broadcastKey) {
        Log.e("parserBody","parserBodyFatByBroadcastData");
        if (AppTools.getInstance().getUserInfo().height == 0) {
            Logger.debug("----没有身高数据------------------   ");
            return;
        }
            Log.e("parserBody","getUserInfo");
        final byte[] cmda1 = new byte[1];
        cmda1[0] = scanRecord[0];
        final byte[] cmdb1 = new byte[1];
        cmdb1[0] = scanRecord[1];

        final byte[] cmdc = new byte[1];
        cmdc[0] = scanRecord[2];
        final byte[] cmdd = new byte[1];
        cmdd[0] = scanRecord[3];

        final byte[] cmde = new byte[1];
        cmde[0] = scanRecord[4];
        final byte[] cmdf = new byte[1];
        cmdf[0] = scanRecord[5];

        byte product = scanRecord[6];
        final byte[] cmdh = new byte[1];
        cmdh[0] = scanRecord[7];

        final byte[] cmdi = new byte[1];
        cmdi[0] = scanRecord[8];
        final byte[] cmdj = new byte[1];
        cmdj[0] = scanRecord[9];

        final byte[] cmdk = new byte[1];
        cmdk[0] = scanRecord[10];
        final byte[] cmdl = new byte[1];
        cmdl[0] = scanRecord[11];

        final byte[] cmdm = new byte[1];
        cmdm[0] = scanRecord[12];

        //解析体重
        String deviceWeightHex = HexUtils.toHexString(cmda1) + HexUtils.toHexString(cmdb1);
        //体重
        double deviceWeight = Integer.parseInt(deviceWeightHex, 16);

        //解析阻抗
        String resistance1 = HexUtils.toHexString(cmdc) + HexUtils.toHexString(cmdd);
        // Bytes 2 and 3 are read big-endian from their joined hex text and scaled by 0.1; e.g.
        // 0x13,0x88 gives 5000, then 500.0.
        double bodyResistance = Integer.parseInt(resistance1, 16);
        bodyResistance = (double) bodyResistance * 0.1;

        String mManufacturerId = HexUtils.toHexString(cmde) + HexUtils.toHexString(cmdf);

        //解析秤的状态，秤的单位
        String unitfm = ByteUtils.byteToBinary(scanRecord[6]);

        // Slices the binary text of byte 6, assuming eight characters with the high bit first;
        // "00101011" gives product "1", unit "01", decimals "01" and lock "1".
        String isLockData = unitfm.substring(7, 8);
        String productModel = unitfm.substring(2, 3);
        //体重单位
        String deviceUnit = unitfm.substring(3, 5);
        String unit = unitfm.substring(5, 7);
        // dataType and isLockData read the same character.
        String dataType = unitfm.substring(7);

        StringBuilder builder = new StringBuilder();
        String macPart = HexUtils.toUpperHexString(cmdh) + ":" + HexUtils.toUpperHexString(cmdi) + ":" + HexUtils.toUpperHexString(cmdj) + ":" + HexUtils.toUpperHexString(cmdk) + ":" + HexUtils.toUpperHexString(cmdl) + ":" + HexUtils.toUpperHexString(cmdm);
        builder.append("接收的原始数据:");
        builder.append("  重量:" + deviceWeight);
        builder.append("  电阻:" + bodyResistance);
        builder.append("  产品ID:" + mManufacturerId);
        builder.append("  秤类型:" + productModel);
        builder.append("  单位:" + deviceUnit);
        builder.append("  小数位数:" + unit);
        builder.append("  数据类型:" + dataType);
        builder.append("  锁定状态:" + isLockData);

        // The name is only logged, and the null check keeps "null" out of the log.
        if (device.getName() != null) {
            builder.append("蓝牙名称:" + device.getName());
            builder.append("\n");
        }

        Log.e("bodyResistance", unitfm + " deviceUnit " + deviceUnit + "   isLockData" + isLockData);
        Logger.print(builder);

        int age = AppTools.getInstance().getUserInfo().age;
        int sex = AppTools.getInstance().getUserInfo().sex;
        float height = AppTools.getInstance().getUserInfo().height;

        //按小数位数换算重量
        switch (unit) {
            // The decimals code scales the raw weight: "01" keeps it, "10" multiplies by 0.01,
            // "00" or anything else by 0.1; e.g. raw 700 with "00" gives 70.0.
            case "01":
                deviceWeight *= 1;
                break;
            case "10":
                deviceWeight *= 0.01;
                break;
            case "00":
            default:
                deviceWeight *= 0.1;
                break;
        }
        float bodyWeight = (float) deviceWeight;    //单位由固件给出
        String info = "性别:" + sex + " 身高:" + height + " 年龄:" + age + " 电阻:" + bodyResistance + " 体重:" + bodyWeight + "\r\n";
        Log.e("calculateWeightInfoNew", "" + info);

        // The unit code from the flags is passed on so the composition and BMI are computed in the
        // scale's own unit.
        WeightInfo weightInfo = AicareBleConfig.calculateWeightInfoNew(bodyWeight, (float) bodyResistance, deviceUnit);

        weightInfo.weightValue = bodyWeight;
        weightInfo.unit = deviceUnit;
        weightInfo.setBmi(HealthUtils.calcBmiWithUnit(AppTools.getInstance().getUserInfo().height, bodyWeight, deviceUnit));

        lockState = isLockData;
        // A locked packet reports stable only when its key equals the previous broadcast's key, so
        // the first of two identical locked packets does not trigger this call.
        if (isLockData.equals("1") && broadcastKey.equalsIgnoreCase(lastBroadcastKey)) {
            view.onWeightStable(weightInfo, (byte) 0, (byte) 0, true, true);
        }
        // Saved after the comparison so that the next broadcast is compared with this one.
        lastBroadcastKey = broadcastKey;

        //根据电阻判断，电阻不为零的时候判断为测量完成
        if (bodyResistance > 0) {
            //测量结束
            Log.e("getWeightBjFatData", "getWeightBjFatData true");
            // Any nonzero resistance marks the measurement finished; with a repeated locked packet
            // this is a second onWeightStable call for the same data.
            view.onWeightStable(weightInfo, (byte) 0, (byte) 0, true, true);
        } else {
            // Zero resistance reports a reading still in progress.
            view.onWeightStable(weightInfo, (byte) 0, (byte) 0, false, true);
            //测量中
            Log.e("getWeightBjFatData", "getWeightBjFatData false");
        }
    }

    /**
     * 解析 0xCF 开头的体脂数据
     */
    private void parseBodyFatFrame(byte[] bytes) {
        // Resistance is in bytes 1-2 and weight in bytes 3-4, both little-endian, and byte 9 flags
        // completion, so the frame needs at least 10 bytes.
        if (AppTools.getInstance().getUserInfo().height == 0) {
            Logger.debug("----没有身高数据------------------   ");
            return;
        }
        Logger.debug(HexUtils.toHexString(bytes));

        final byte[] cmds = new byte[1];
        System.arraycopy(bytes, 9, cmds, 0, 1);
        final String isunit = HexUtils.toHexString(cmds);

        final byte[] cmda = new byte[1];
        System.arraycopy(bytes, 1, cmda, 0, 1);
        final byte[] cmdb = new byte[1];
        System.arraycopy(bytes, 2, cmdb, 0, 1);
        String ce = HexUtils.toHexString(cmda);
        String cf = HexUtils.toHexString(cmdb);
        // Byte 2 becomes the high byte; e.g. byte 1 = 0xF4 and byte 2 = 0x01 give "01f4", which is
        // 500.
        bodyResistance = Integer.parseInt(cf + ce, 16);
        Logger.debug("身体阻抗--->" + bodyResistance);
        Logger.debug(ce + ":" + cf + ":" + bodyResistance);
        if (bodyResistance <= 0) {
            bodyResistance = 0;
        }


        final byte[] cmdc = new byte[1];
        System.arraycopy(bytes, 3, cmdc, 0, 1);
        final byte[] cmdd = new byte[1];
        System.arraycopy(bytes, 4, cmdd, 0, 1);
        String eb = HexUtils.toHexString(cmdc);
        String fd = HexUtils.toHexString(cmdd);
        // e.g. byte 3 = 0x58 and byte 4 = 0x1B give 0x1B58 = 7000, which is 70.00.
        rawWeight = Integer.parseInt(fd + eb, 16);
        weightKgFromPounds = (int) (rawWeight / 2.2046226);
        Logger.debug(eb + ":" + fd + ":" + rawWeight);
        WeightInfo weightInfo = new WeightInfo();

        weightInfo.weightValue = (float) (rawWeight * 0.01);
        //体重单位
        if (AppTools.getInstance().getWeightUnit().equals("10")) {
            rawWeight = weightKgFromPounds;
        }
        weightInfo.weightValue = (float) (rawWeight * 0.01);

        float deviceHeight = AppTools.getInstance().getUserInfo().height;
        // Height is converted from centimetres to metres for the formulas.
        deviceHeight /= 100;    //用于计算的身高 单位m
        double bodyWeight = rawWeight * 0.01;    //用于计算的体重
        if (AppTools.getInstance().getUserInfo().sex == 1) {
            sexFactor = 0.55;
        } else {
            sexFactor = 0.75;
        }
        // Water estimate for 1.70 m, 70, resistance 500, sex 1, age 30: 26.18 + 12.226 + 22.4 -
        // 0.34 - 3.49 - 1.63 = 55.35; fat = (1 - 55.35/70)*100 = 20.9; water percent = 0.791*73 =
        // 57.7; bone = water*0.05158; muscle percent = water*0.548/weight*100.
        int age = AppTools.getInstance().getUserInfo().age;
        //总水量
        double weightWaterResistance = 9.058 * deviceHeight * deviceHeight + 12.226 + bodyWeight * 0.32 - bodyResistance * 0.1 * 0.0068 - sexFactor * 6.351 - 0.0542 * age;
        //体脂率
        double fat = (1 - weightWaterResistance / (bodyWeight)) * 100;
        //总水分
        double moisturePercent = (1 - fat / 100) * 0.73 * 100;
        //骨量
        double boneMass = weightWaterResistance * 0.05158;
        int sex = AppTools.getInstance().getUserInfo().sex;
        //骨骼肌
        double muscle = (weightWaterResistance * 0.548 / (bodyWeight)) * 100;

        //基础代谢
        if (sex == 1) {
            // Sex 1 with 70, 1.70 m and age 30 gives 665 + 96.6 + 850 - 204 = 1407.6.
            basalMetabolism = 665 + (bodyWeight) * 1.38 + deviceHeight * 500 - 6.8 * age;
        } else {
            basalMetabolism = 655 + (bodyWeight) * 9.6 + deviceHeight * 190 - 4.7 * age;
        }

        //BMI
        double bmi = rawWeight / (deviceHeight * deviceHeight);
        // rawWeight is in hundredths, hence the 0.01; 7000 / 2.89 = 2422 gives 24.22.
        bmi = bmi * 0.01;

        //内脂
        if (AppTools.getInstance().getUserInfo().sex == 1) {
            double heights = deviceHeight * 100;
            // For sex 1 the first formula is used only when height in cm is at least 63 + 1.6 *
            // weight; 170 against 175 picks the second.
            if (heights >= 63 + (1.6 * (bodyWeight))) {
                visceralFat = 380 * (bodyWeight) / (826 * deviceHeight * deviceHeight - 40 * deviceHeight + 48) - 5 + age * 0.15;
            } else {
                visceralFat = (0.765 - 0.2 * deviceHeight) * (bodyWeight) - 14.3 * deviceHeight + age * 0.15 - 2.9;
            }
        }
        else {
            double heights = (50 * deviceHeight - 13);

            // For other sexes the first formula applies while weight is at most 50 * height - 13.
            if ((bodyWeight) <= heights) {
                visceralFat = 500 * (bodyWeight) / (1158 * deviceHeight * deviceHeight + 145 * deviceHeight - 120) - 6 + age * 0.07;
            } else {
                visceralFat = (0.691 - 0.24 * deviceHeight) * (bodyWeight) - 2.7 * deviceHeight + age * 0.07 - 10.5;
            }
        }

        // The composition fields are filled only for nonzero resistance; otherwise they keep
        // WeightInfo's initial values.
        if (bodyResistance * 0.1 != 0) {
            weightInfo.boneMass = (float) boneMass;
            //体脂率
            weightInfo.bfr = (float) fat;
            //水分
            weightInfo.waterContent = (float) moisturePercent;
            //肌肉量
            weightInfo.muscle = (float) muscle;
            //内脂
            weightInfo.fat = (float) visceralFat;
            //基础代谢
            weightInfo.radicalGeneration = (float) basalMetabolism;
            double weight;
            if (AppTools.getInstance().getWeightUnit().equals("10")) {
                weight = weightKgFromPounds * 0.01;
            } else {
                weight = rawWeight * 0.01;
            }
            //骨骼肌
            weightInfo.muscleWeight = (float) (weight * muscle * 0.01);
            // Lean mass is weight minus the fat share, e.g. 70 with 20.9% fat gives 55.4.
            weightInfo.weightWithoutFat = (float) (weight - weight * fat * 0.01);//去脂体重
        }


        // Rounds to one decimal, 24.22 becoming 24.2.
        weightInfo.bmi = Math.round(bmi * 10) / 10f;    //float类型保留一位小数

        //体脂率保留一位小数，并拆成两个字节
        int weight = (int) (weightInfo.bfr * 10f);
        // Truncates body fat to tenths, 20.94 giving 209 and then 20.9.
        weightInfo.bfr = weight / 10f;

        // Splits the tenths value into two bytes through its hex text: 209 is "d1", giving 0 and
        // 0xd1, and 300 is "12c", giving 1 and 0x2c.
        String weightString = Integer.toHexString(weight);
        int highByte;
        int lowByte;
        if (weightString.length() == 3) {
            String highPart = weightString.substring(0, 1);
            String lowPart = weightString.substring(1, 3);
            highByte = Integer.parseInt(weightString.substring(0, 1), 16);
            lowByte = Integer.parseInt(weightString.substring(1, 3), 16);

        } else if (weightString.length() == 2 || weightString.length() == 1) {
            highByte = 0;
            lowByte = Integer.parseInt(weightString, 16);
        } else {
            highByte = Integer.parseInt(weightString.substring(0, 2), 16);
            lowByte = Integer.parseInt(weightString.substring(1, 4), 16);
        }


        weightInfo.unit = "00";
        float weightValue = (float) (rawWeight * 0.01);

        float imb = (float) (bodyResistance * 0.1);

        // The WeightInfo sent to the view is recomputed by calculateWeightInfoNew from weight and
        // resistance * 0.1; from the local results only weightValue and the body-fat bytes reach
        // the view.
        WeightInfo info = AicareBleConfig.calculateWeightInfoNew(weightValue, imb, "00");
        info.weightValue = weightInfo.weightValue;
        info.unit = "00";
        Log.e("getWeightBjFatData1234", "getWeightBjFatData1234" + weightInfo.weightValue);

        boolean isBjFatComplete = false;
        // Byte 9 equal to "00" marks the body-fat measurement complete.
        if (isunit.equals("00")) {
            isBjFatComplete = true;
        }
        view.onWeightMeasured(info, (byte) highByte, (byte) lowByte, isBjFatComplete);
    }

    /**
     * 解析 0xCE 开头的体重数据
     */
    private void parseWeightFrame(byte[] bytes) {
        // Weight is read from bytes 3-4 as in parseBodyFatFrame, so the frame needs at least 5
        // bytes.
        if (AppTools.getInstance().getUserInfo().height == 0) {
            Logger.debug("----没有身高数据------------------   ");
            return;
        }

        Log.e("devlog456", HexUtils.toHexString(bytes));

        Logger.print("体重秤数据--->" + Arrays.toString(bytes));
        Logger.print("体重秤数据--->" + HexUtils.toHexString(bytes));


        final byte[] cmda = new byte[1];
        final byte[] cmdb = new byte[1];
        String cmdaString = HexUtils.toHexString(new byte[1]);
        String ce = HexUtils.toHexString(cmda);
        String cf = HexUtils.toHexString(cmdb);
        //解析体重秤的阻抗
        if (!(ce.equals("00") || cf.equals("00"))) {
            bodyResistance = Integer.parseInt(cf + ce, 16);
            if (bodyResistance <= 0) {
                bodyResistance = 0;
            }
            Logger.debug("bodyResistance------>" + bodyResistance);
            Log.e("bodyResistance", "bodyResistance" + bodyResistance);

        }

        final byte[] cmdc = new byte[1];
        System.arraycopy(bytes, 3, cmdc, 0, 1);
        final byte[] cmdd = new byte[1];
        System.arraycopy(bytes, 4, cmdd, 0, 1);

        String eb = HexUtils.toHexString(cmdc);
        String fd = HexUtils.toHexString(cmdd);
        // Little-endian hundredths, e.g. bytes 0x58,0x1B give 7000, which is 70.00.
        rawWeight = Integer.parseInt(fd + eb, 16);
        Log.e("devlog789", "weightValue" + rawWeight);
        weightKgFromPounds = (int) (rawWeight / 2.2046226);
        Logger.debug(eb + ":" + fd + ":" + rawWeight);
        WeightInfo weightInfo = new WeightInfo();
        // With unit "10" the pound-converted value replaces rawWeight before weightValue is set.
        if (AppTools.getInstance().getWeightUnit().equals("10")) {
            rawWeight = weightKgFromPounds;
        } else {
            weightInfo.weightValue = (float) (rawWeight * 0.01);
        }

        weightInfo.unit = "00";
        weightInfo.weightValue = (float) (rawWeight * 0.01);
        float deviceHeight = AppTools.getInstance().getUserInfo().height;
        deviceHeight /= 100;    //用于计算的身高 单位m

        float bmi = rawWeight / (deviceHeight * deviceHeight);
        // 7000 at 1.70 m gives 2422.1, times 0.01 * 10 rounds to 242, divided by 10 is 24.2.
        bmi = (float) (Math.round(bmi * 0.01 * 10)) / 10;
        weightInfo.bmi = (float) bmi;
        //体重
        if (cmdaString.equals("00")) {
            view.onWeightSaved(weightInfo);
        } else {
            view.onWeightSaved(weightInfo);
        }
    }


    /**
     * 绑定后测量功能，返回数据解析
     *
     * @param scanRecord 接受的信息
     */
    private void handleBindingFrame(byte[] scanRecord) {
        // Receives the 17-byte slice cut out by handleJumperMedicalData.
        if (AppTools.getInstance().getUserInfo().height == 0) {
            Logger.debug("----没有身高数据------------------   ");
            return;
        }

        String actionStatus = ByteUtils.getStatusHex(scanRecord);
        String mcuId = ByteUtils.getMacAddress(scanRecord);
        float weight = ByteUtils.readTemperatureTenths(scanRecord);

        //绑定指令发出后，绑定对应的秤
        if (weight != 0 && TextUtils.equals("03", actionStatus) && TextUtils.isEmpty(boundScaleId)) {
            //绑定
            Logger.info("----------------------------------------绑定到体重秤： " + mcuId);
            // Only the first scale sending status "03" with a nonzero weight while nothing is
            // bound gets bound.
            boundScaleId = mcuId;
        }
        //不是已绑定的秤
        if (!TextUtils.equals(boundScaleId, mcuId)) {
            // Frames from any other scale are dropped, and so is every frame while nothing is
            // bound and the frame carries an id.
            return;
        }
        //如果绑定
        if (TextUtils.equals("03", actionStatus)) {
            //当前状态是绑定，允许实时更新数据
            isBinding = true;
        }
        //未绑定时不处理
        if (!isBinding) {
            // Live updates start only after a status "03" frame from the bound scale.
            return;
        }
        float bmi = HealthUtils.calcBmi(AppTools.getInstance().getUserInfo().height, weight);
        //数据实时回调更新
        if (pendingWeight == null) {
            // Rebuilt only if it became null, so the same instance is normally reused.
            pendingWeight = new WeightInfo();
        }
        pendingWeight.weightValue = weight;
        pendingWeight.bmi = bmi;
        // Every accepted frame, including the closing one, is sent as a live update first.
        view.onWeightSaved(pendingWeight);


        // Status "01", status "02" or a zero weight ends the session and clears the binding, so
        // the next "03" frame can bind again.
        if (TextUtils.equals("01", actionStatus)
                || TextUtils.equals("02", actionStatus)
                || pendingWeight.weightValue == 0f
                ) {
            //测量结束，（或解绑），清空
            Logger.info("----------------------------------------解绑体重秤");
            boundScaleId = null;
            isBinding = false;
            //测量有数值，记录结果
            if (pendingWeight.weightValue != 0f) {
                // Only status "01" with a nonzero weight gives onWeightFinal; "02" ends without a
                // final result.
                if (TextUtils.equals("01", actionStatus)) {
                    view.onWeightFinal(pendingWeight);
                }
            }
        }
    }


    /**
     * The name check comes first; the 8-byte check applies only to one named device, and unnamed
     * or unmatched devices fall through to the XOR frame path.
     */
    public void parseData(BluetoothDevice device, byte[] data) {
        //智能体脂体重秤
        Log.e("@@@xx@@", HexUtils.toHexString(data) + "@@");
        Log.e("@@@xx@@", Arrays.toString(data));
        if (deviceModel == 1000) {
            if ("SWAN".equals(device.getName())
                    || "Hoepaid".equals(device.getName())
                    || (isValidFrame(data) && "JPD Scale".equals(device.getName()))) {
                Log.e("parseData", "handleDataSwan");
                handleSwanData(data);
            } else if ("Chipsea".equals(device.getName()) || "Weight".equals(device.getName())) {
                Log.e("parseData", "handleDataChipsea");
                handleChipseaCommand(data);
            } else if ("Jumper-medical_Scale".equals(device.getName())) {
                Log.e("parseData", "parseWeight");
                handleJumperMedicalData(data);
            } else {
                Log.e("parseData", "else");
                //最后一个字节为前面所有字节的异或校验
                byte jiaoyanData = 0x00;
                // XOR of every byte but the last must equal the last; e.g. 0xce, 0x01, 0x02 need
                // 0xcd; empty data throws on the index.
                for (int i = 0; i < data.length - 1; i++) {
                    jiaoyanData = (byte) (jiaoyanData ^ data[i]);
                }
                // Two exact payloads are skipped even when their XOR matches.
                if (jiaoyanData == data[data.length - 1] &&
                        !("cfcf000000000000000000").equals(HexUtils.toHexString(data)) &&
                        !("cfce000000000000000001").equals(HexUtils.toHexString(data))) {
                    // First byte 0xce means a weight frame and 0xcf a body-fat frame; any other
                    // value is dropped.
                    if (data[0] == (byte) 0xce) {
                        parseWeightFrame(data);
                    }
                    else if (data[0] == (byte) 0xcf) {
                        parseBodyFatFrame(data);
                    }
                }
            }
        }
    }

    /**
     * 医疗秤数据解析
     */
    private void handleJumperMedicalData(byte[] scanRecord) {
        Logger.debug("初始值的结果----------->" + scanRecord.length);
        byte[] allBytes = new byte[17];
        // Copies bytes 9 to 25, so the input needs at least 26 bytes or arraycopy throws.
        System.arraycopy(scanRecord, 9, allBytes, 0, 17);
        HexUtils.toHexString(allBytes);

        byte[] cmdb = new byte[1];
        System.arraycopy(allBytes, 2, cmdb, 0, 1);
        final String cmd = HexUtils.toHexString(cmdb);

        // Byte 2 of the slice, byte 11 of the input, must be 0x0a for binding parsing; other
        // commands are ignored.
        if (cmd.equals("0a")) {
            handleBindingFrame(allBytes);
        }
    }
}
