package com.daltalix.jumper_health.modle;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Aicare 体脂秤（SWAN / Hoepaid / JPD Scale）的指令、数据解析和体成分计算。
 *
 * 帧固定 8 字节：AC t d2 d3 d4 d5 cmd cs，cs = (d2 + d3 + d4 + d5 + cmd) & 0xFF，多字节数值为大端。
 *
 * App → 秤（initCmd，t = 00）：
 *   F7 初始化/读取版本  d2 = arg
 *   FA 选择用户        d2 = 用户编号（id 低 8 位），d3 = arg
 *   FB 用户资料        d2 = 性别（1 男 2 女），d3 = 年龄，d4 = 身高 cm，d5 = arg
 *   06 设置单位        d2 = arg（0 kg，1 lb，2 st）
 *
 * 秤 → App（getDatas，t = 01 称重中，02 结果，03 历史记录）：
 *   CE 体重            d2d3 = 体重 ×10 kg                        → WEIGHT_DATA（WeightInfo）
 *   CF 体重和阻抗      d2d3 = 体重 ×10 kg，d4d5 = 阻抗 Ω          → BODY_FAT_DATA，t = 03 时 HISTORY_DATA（BodyFatData）
 *   CA 阻抗测量        d2 = 0 测量中 / 1 失败 / 2 完成，d3d4 = 阻抗 Ω → SETTINGS_STATUS（测量中、失败），ADC（完成时的阻抗）
 *   F7 版本            d2.d3                                      → BLE_VERSION
 *   FA 当前用户        d2                                         → USER_ID
 *   FC 秤的日期        d2 d3 d4 = 年（20xx）月 日                  → MCU_DATE
 *   FD 秤的时间        d2 d3 d4 = 时 分 秒                         → MCU_TIME
 *
 * 体成分按生物电阻抗的公开公式计算（H 身高 cm，W 体重 kg，R 阻抗 Ω，A 年龄）：
 *   去脂体重 FFM、总水分 TBW：Sun 等 2003（NHANES III）；骨骼肌：Janssen 等 2000；
 *   基础代谢：Katch-McArdle 370 + 21.6·FFM；骨量（矿物质）：Brozek 参考人体 FFM 的 6.8%；
 *   蛋白质 = FFM − TBW − 骨量；身体年龄：使 Mifflin-St Jeor 基础代谢等于实测值的年龄；
 *   内脏脂肪等级：与 WeightDataParser 相同的身高体重公式。
 */
public class AicareBleConfig {

    public enum SettingStatus {
        ADC_MEASURED_ING, ADC_ERROR
    }

    private static final byte HEAD = (byte) 0xAC;

    /**
     * 生成发给秤的指令
     *
     * @param cmd  F7 / FA / FB / 06
     * @param user FA、FB 指令的用户，其他为 null
     * @param arg  指令参数
     */
    public static byte[] initCmd(byte cmd, User user, byte arg) {
        // Byte 1 (t) stays 0 for app commands, and unused data bytes stay 0.
        byte[] frame = new byte[8];
        frame[0] = HEAD;
        switch (cmd) {
            case (byte) 0xFA:
                // Only the low 8 bits of the user id are sent.
                frame[2] = (byte) user.getId();
                frame[3] = arg;
                break;
            case (byte) 0xFB:
                frame[2] = (byte) user.getSex();
                frame[3] = (byte) user.getAge();
                frame[4] = (byte) user.getHeight();
                frame[5] = arg;
                break;
            default:
                frame[2] = arg;
                break;
        }
        frame[6] = cmd;
        frame[7] = checksum(frame);
        return frame;
    }

    private static byte checksum(byte[] frame) {
        int sum = 0;
        // The checksum sums bytes 2 to 6 unsigned and keeps the low 8 bits. For example, d2 = 01
        // with cmd F7 gives F8.
        for (int i = 2; i < 7; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    private static int word(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * 解析秤发来的一帧，帧头或校验不对时返回空表
     */
    public static Map<String, Object> getDatas(byte[] b) {
        Map<String, Object> map = new HashMap<>();
        // Frames with a bad length, header or checksum, or an unknown command, give an empty map.
        if (b == null || b.length != 8 || b[0] != HEAD || checksum(b) != b[7]) {
            return map;
        }
        switch (b[6]) {
            case (byte) 0xCE: {
                // Big-endian tenths of a kilogram. For example, 02 6C is 620, which is 62.0 kg.
                float weight = word(b[2], b[3]) / 10f;
                // Weight-only frames have no impedance, so only weight and BMI are filled.
                map.put("WEIGHT_DATA", calculateWeightInfoNew(weight, 0, "00"));
                break;
            }
            case (byte) 0xCF: {
                BodyFatData data = calculateBodyFat(word(b[2], b[3]) / 10f, word(b[4], b[5]));
                map.put(b[1] == 3 ? "HISTORY_DATA" : "BODY_FAT_DATA", data);
                break;
            }
            case (byte) 0xCA:
                if (b[2] == 0) {
                    map.put("SETTINGS_STATUS", SettingStatus.ADC_MEASURED_ING);
                } else if (b[2] == 1) {
                    map.put("SETTINGS_STATUS", SettingStatus.ADC_ERROR);
                } else {
                    // Any status other than 0 or 1 is treated as done.
                    map.put("ADC", word(b[3], b[4]));
                }
                break;
            case (byte) 0xF7:
                map.put("BLE_VERSION", (b[2] & 0xFF) + "." + (b[3] & 0xFF));
                break;
            case (byte) 0xFA:
                map.put("USER_ID", b[2] & 0xFF);
                break;
            case (byte) 0xFC:
                // The scale sends a two-digit year, so the century is fixed to 20.
                map.put("MCU_DATE", String.format(Locale.US, "20%02d-%02d-%02d", b[2] & 0xFF, b[3] & 0xFF, b[4] & 0xFF));
                break;
            case (byte) 0xFD:
                map.put("MCU_TIME", String.format(Locale.US, "%02d:%02d:%02d", b[2] & 0xFF, b[3] & 0xFF, b[4] & 0xFF));
                break;
        }
        return map;
    }

    /**
     * 当前用户的体成分，weight 为 kg，impedance 为 Ω；阻抗不大于 0 时只有体重和 BMI
     */
    private static BodyFatData calculateBodyFat(double weight, double impedance) {
        // The stored user profile is used, not the user id the scale reports.
        UserInfo user = AppTools.getInstance().getUserInfo();
        boolean male = user.sex == 1;
        double height = user.height;
        if (impedance <= 0) {
            return new BodyFatData(weight, bmi(weight, height), 0, 0, 0, 0, 0, 0, 0, 0);
        }
        // hr is H²/R. For example, H = 160 cm and R = 500 Ω give 51.2.
        double hr = height * height / impedance;
        double ffm = male ? -10.68 + 0.65 * hr + 0.26 * weight + 0.02 * impedance
                : -9.53 + 0.69 * hr + 0.17 * weight + 0.02 * impedance;
        double tbw = male ? 1.20 + 0.45 * hr + 0.18 * weight : 3.75 + 0.45 * hr + 0.11 * weight;
        double smm = 0.401 * hr + (male ? 3.825 : 0) - 0.071 * user.age + 5.102;
        double bone = ffm * 0.068;
        double protein = ffm - tbw - bone;
        int bmr = (int) Math.round(370 + 21.6 * ffm);
        double mifflin = 10 * weight + 6.25 * height + (male ? 5 : -161);
        // Setting 10W + 6.25H − 5A + s equal to bmr and solving gives A = (10W + 6.25H + s − bmr)
        // / 5.
        int bodyAge = (int) Math.round((mifflin - bmr) / 5);
        // Fat, water, muscle and protein are percentages of weight. Bone is in kg.
        return new BodyFatData(weight, bmi(weight, height), (weight - ffm) / weight * 100, tbw / weight * 100,
                smm / weight * 100, bone, protein / weight * 100, visceralFat(weight, height / 100, male, user.age),
                bmr, bodyAge);
    }

    private static double bmi(double weight, double height) {
        // A height of 0 gives a BMI of 0 instead of dividing by zero.
        return height > 0 ? weight / Math.pow(height / 100, 2) : 0;
    }

    private static int visceralFat(double weight, double h, boolean male, int age) {
        double value;
        if (male) {
            // Here h is in metres. The formula branch depends on weight relative to height.
            if (h * 100 >= 63 + 1.6 * weight) {
                value = 380 * weight / (826 * h * h - 40 * h + 48) - 5 + age * 0.15;
            } else {
                value = (0.765 - 0.2 * h) * weight - 14.3 * h + age * 0.15 - 2.9;
            }
        } else {
            if (weight <= 50 * h - 13) {
                value = 500 * weight / (1158 * h * h + 145 * h - 120) - 6 + age * 0.07;
            } else {
                value = (0.691 - 0.24 * h) * weight - 2.7 * h + age * 0.07 - 10.5;
            }
        }
        return (int) Math.round(value);
    }

    /**
     * Chipsea 秤的结果：体重 kg、阻抗 Ω 和秤算出的体脂率 %
     */
    public static WeightInfo calculateWeightInfo(float weight, float impedance, float fat) {
        WeightInfo info = calculateWeightInfoNew(weight, impedance, "00");
        // The scale's fat percentage is used only when it also measured impedance.
        if (impedance > 0) {
            info.bfr = HealthUtils.roundOneDecimal(fat);
            info.fat = HealthUtils.roundOneDecimal(weight * fat / 100);
            info.weightWithoutFat = HealthUtils.roundOneDecimal(weight - info.fat);
        }
        return info;
    }

    /**
     * 按秤的单位（00 kg，01 斤，10 lb，11 st）给出的体重和阻抗计算体成分；阻抗为 0 时只有体重和 BMI。
     * 质量类结果为 kg。
     */
    public static WeightInfo calculateWeightInfoNew(float weight, float impedance, String unit) {
        WeightInfo info = new WeightInfo();
        info.weightValue = weight;
        info.unit = unit;
        float height = AppTools.getInstance().getUserInfo().height;
        float bmi = HealthUtils.calcBmiWithUnit(height, weight, unit);
        info.bmi = HealthUtils.roundOneDecimal(bmi);
        if (impedance <= 0 || height <= 0) {
            return info;
        }
        // BMI from the weight in the scale's unit is turned back into kg. For example, BMI 22.0 at
        // 170 cm gives 63.58 kg.
        float kg = bmi * (height / 100) * (height / 100);
        BodyFatData data = calculateBodyFat(kg, impedance);
        info.bfr = HealthUtils.roundOneDecimal((float) data.getBfr());
        info.fat = HealthUtils.roundOneDecimal((float) (kg * data.getBfr() / 100));
        info.weightWithoutFat = HealthUtils.roundOneDecimal(kg - info.fat);
        info.waterContent = HealthUtils.roundOneDecimal((float) data.getVwc());
        info.muscle = HealthUtils.roundOneDecimal((float) data.getRom());
        info.muscleWeight = HealthUtils.roundOneDecimal((float) (kg * data.getRom() / 100));
        info.boneMass = HealthUtils.roundOneDecimal((float) data.getBm());
        info.pp = HealthUtils.roundOneDecimal((float) data.getPp());
        info.amountOfProtein = HealthUtils.roundOneDecimal((float) (kg * data.getPp() / 100));
        info.radicalGeneration = data.getBmr();
        info.bodyFat = data.getUvi();
        info.bodyAge = data.getBodyAge();
        // Positive when the user is below the ideal weight.
        info.weightControl = HealthUtils.roundOneDecimal(HealthUtils.getIdealWeight() - kg);
        return info;
    }
}
