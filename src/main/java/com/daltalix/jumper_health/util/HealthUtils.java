/*
 * Static helpers for the health-monitor screens: pixel conversions, Celsius and Fahrenheit
 * conversion, weight-unit conversion, BMI values and labels, decoding of raw packet bytes,
 * scale-name checks and fever thresholds. Several methods read the user's chosen units and profile
 * from AppTools, and thresholds or the bound device name from AppSettings, so their results change
 * with those stored settings. The temperature and weight conversions end in roundOneDecimal, and
 * unrecognized unit codes yield 0 rather than an exception.
 */
package com.daltalix.jumper_health.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// Weight unit codes: "00" kg, "01" jin (half a kg), "10" lb, "11" st.
public class HealthUtils {

    /**
     * Multiplies by the font scaled density and adds 0.5 before truncating, which rounds positive
     * results to nearest: 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.
     */
    public static int spToPx(Context context, float sp) {
        return (int)(sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Computes in double, then rounds to one decimal: 37.0 gives 66.6 + 32 = 98.6.
     */
    public static float celsiusToFahrenheit(float celsius) {
        return roundOneDecimal((float)((double)celsius * 1.8D + 32.0D));
    }

    /**
     * Inverse of celsiusToFahrenheit: 100.4 gives 68.4 / 1.8 = 38.0.
     */
    public static float fahrenheitToCelsius(float fahrenheit) {
        return roundOneDecimal((float)((double)(fahrenheit - 32.0F) / 1.8D));
    }

    /**
     * Reflects over the fields declared on the source's own runtime class, so inherited fields are
     * not read, and skips static and final ones. Only String fields with non-empty values are put,
     * keyed by field name; numbers, nulls and other types are left out. A null source returns
     * null, and a field that throws is printed and skipped.
     */
    public static JSONObject toJson(Object source) {
        if(source == null) {
            return null;
        } else {
            JSONObject json = new JSONObject();
            Field[] fields = source.getClass().getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
                Field field = fields[index];
                if(!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);

                    try {
                        Object value = field.get(source);
                        String text = "";
                        if(value instanceof String) {
                            text = (String)value;
                        }

                        if(!TextUtils.isEmpty(text)) {
                            json.put(field.getName(), text);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return json;
        }
    }

    /**
     * Masks off sign extension so a byte reads as 0 to 255: (byte) -1 becomes 255.
     */
    public static int toUnsigned(byte value) {
        return value & 255;
    }

    /**
     * Requires word characters before '@', optionally joined by single '-' or '.', then
     * alphanumeric domain labels joined by '.' or '-', ending in a dot and a final label; "a@b"
     * fails and "a.b@c-d.org" passes.
     */
    public static boolean isValidEmail(String email) {
        return Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$").matcher(email).matches();
    }

    /**
     * Same rounding as spToPx but with density: 10 dp at 1.5 gives 15 + 0.5, truncated to 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Scales by ten, rounds with Math.round and scales back: 36.74 gives 367.4, rounded to 367, so
     * 36.7.
     */
    public static float roundOneDecimal(float value) {
        return (float)((double)Math.round(value * 10.0F) / 10.0D);
    }

    /**
     * Pads values below 10 with one leading zero: 7 becomes "07", 12 stays "12".
     */
    public static String twoDigits(int value) {
        return value >= 10?value + "":"0" + value;
    }

    /**
     * Height is divided by 100, so it is taken in centimetres with weight in kilograms; zero
     * height returns 0 instead of dividing by zero. setScale(2, 4) rounds half up to two decimals:
     * 170 cm and 65 kg give 65 / 2.89 = 22.49.
     */
    public static float calcBmi(float height, float weight) {
        return height == 0.0F?0.0F:(new BigDecimal((double)weight / Math.pow((double)(height / 100.0F), 2.0D))).setScale(2, 4).floatValue();
    }

    public static float calcBmiWithUnit(float height, float weight, String weightUnit) {
        if(height == 0.0F) {
            return 0.0F;
        } else {
            float weightKg;
            // Brings the weight to kilograms first using the unit codes above; an unrecognized
            // code makes the weight 0, so the BMI comes out 0. Example: 154.3 in code "10" is
            // about 69.99 kg, and with 175 cm that gives 69.99 / 3.0625 = 22.85.
            switch(weightUnit) {
                case "00":
                    weightKg = weight;
                    break;
                case "01":
                    weightKg = weight / 2.0F;
                    break;
                case "10":
                    weightKg = (float)((double)weight / 2.2046226D);
                    break;
                case "11":
                    weightKg = (float)((double)weight / 0.15747D);
                    break;
                default:
                    weightKg = 0.0F;
                    break;
            }

            return (new BigDecimal((double)weightKg / Math.pow((double)(height / 100.0F), 2.0D))).setScale(2, 4).floatValue();
        }
    }

    /**
     * Upper bounds are inclusive: 18.5 or less is 1, up to 25 is 2, up to 30 is 3, anything above
     * 30 is 4.
     */
    public static int getBmiCategory(float bmi) {
        if((double)bmi <= 18.5D) {
            return 1;
        } else {
            return bmi <= 25.0F?2:(bmi <= 30.0F?3:4);
        }
    }

    public static String getBmiLabel(Context context, float bmi) {
        switch(getBmiCategory(bmi)) {
            case 1:
                return context.getString(R.string.weight_bmi_1);
            case 2:
                return context.getString(R.string.weight_bmi_2);
            case 3:
                return context.getString(R.string.weight_bmi_3);
            case 4:
                return context.getString(R.string.weight_bmi_4);
            default:
                return context.getString(R.string.weight_bmi_2);
        }
    }

    public static String formatOneDecimal(double value) {
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return String.format("%.1f", new Object[]{Double.valueOf(value)}).toString();
    }

    /**
     * Swaps 0 and 1; any other code, including 2, maps to 2.
     */
    public static int flipSexCode(int sex) {
        return sex == 0?1:(sex == 1?0:2);
    }

    /**
     * Integer division splits days into whole weeks and a remainder: 45 gives 6 weeks + 3 days, 14
     * gives just 2 weeks, and 5 gives 5 with the day_2 suffix. A bare day count uses day_2, while
     * a remainder after weeks uses day_1.
     */
    public static String formatDaysAsWeeks(Context context, int days) {
        int weeks = days / 7;
        int restDays = days % 7;
        return weeks == 0?restDays + context.getString(R.string.day_2):(restDays == 0?weeks + context.getString(R.string.week):weeks + context.getString(R.string.week) + "+" + restDays + context.getString(R.string.day_1));
    }

    /**
     * Like flipSexCode, but values other than 0 and 1 pass through unchanged.
     */
    public static int flipFlag(int flag) {
        return flag == 0?1:(flag == 1?0:flag);
    }

    /**
     * Uses the current user's height and sex code: code 1 gives (height - 80) * 0.7, so 175 yields
     * 66.5; any other code gives (height - 70) * 0.6, so 165 yields 57.0.
     */
    public static float getIdealWeight() {
        int sex = AppTools.getInstance().getUserInfo().sex;
        float height = AppTools.getInstance().getUserInfo().height;
        return sex == 1?(height - 80.0F) * 0.7F:(height - 70.0F) * 0.6F;
    }

    /**
     * A reading of exactly 0 is returned as 0 without conversion, and a unit other than the two
     * recognized symbols also yields 0. Example: 38.5 in Fahrenheit mode becomes 69.3 + 32 =
     * 101.3.
     */
    public static float toUserTemperature(float celsius) {
        if(celsius == 0.0F) {
            return 0.0F;
        } else {
            String tempUnit = AppTools.getInstance().getTempUnit();
            float value;
            switch(tempUnit) {
                case "℃":
                    value = celsius;
                    break;
                case "℉":
                    value = (float)((double)celsius * 1.8D + 32.0D);
                    break;
                default:
                    value = 0.0F;
                    break;
            }

            return roundOneDecimal(value);
        }
    }

    /**
     * Reads the code in packet[1], so the array needs at least two bytes, and maps 34 to 3, 51 to
     * 4 and 85 to 5. Any other code gives 2, which getTempSiteLabel turns into an empty string.
     */
    public static int getPacketType(byte[] packet) {
        byte code = packet[1];
        byte type = 2;
        switch(code) {
            case 34:
                type = 3;
                break;
            case 51:
                type = 4;
                break;
            case 85:
                type = 5;
        }

        return type;
    }

    /**
     * Types 3, 4 and 5 are the values getPacketType produces.
     */
    public static String getTempSiteLabel(Context context, int type) {
        switch(type) {
            default:
                return "";
            case 3:
                return context.getString(R.string.temp_ear);
            case 4:
                return context.getString(R.string.temp_head);
            case 5:
                return context.getString(R.string.temp_object);
        }
    }

    /**
     * Bytes 2 and 3 form a big-endian unsigned 16-bit count of hundredths: 0x1A, 0x2B give 26 *
     * 256 + 43 = 6699, formatted as "66.99". US symbols keep '.' as the separator that
     * Float.parseFloat expects, and "#.##" drops trailing zeros.
     */
    public static float parseWeight(byte[] packet) {
        int high = toUnsigned(packet[2]);
        int low = toUnsigned(packet[3]);
        DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        int raw = (high << 8) + low;
        String language = AppSettings.getAppLanguage();
        String text = format.format((double)raw * 1.0D / 100.0D);
        if(TextUtils.equals(language, "es_Es")) {
            return Float.parseFloat(text.replace(",", "."));
        }

        return Float.parseFloat(text);
    }

    /**
     * Converts a kilogram value into the user's weight unit from AppTools and rounds to one
     * decimal: 70 becomes 154.3 under code "10" and 140.0 under code "01".
     */
    public static float normalizeWeight(float weight) {
        Log.e("weightValue", weight + "");
        String weightUnit = AppTools.getInstance().getWeightUnit();
        float value;
        switch(weightUnit) {
            case "00":
                value = weight;
                break;
            case "01":
                value = weight * 2.0F;
                break;
            case "10":
                value = (float)((double)weight * 2.2046226D);
                break;
            case "11":
                value = (float)((double)weight * 0.15747D);
                Log.e("WEIGHT_ST", value + "");
                break;
            default:
                value = 0.0F;
                break;
        }

        return roundOneDecimal(value);
    }

    /**
     * Converts from the given source unit to the user's unit. A null or empty source is treated as
     * "00", and equal codes return the weight unchanged apart from rounding, while unrecognized
     * source or target codes give 0. Example: 10 in code "10" to a "00" target is 10 / 2.2046226 =
     * 4.54, rounded to 4.5.
     */
    public static float convertWeightUnit(float weight, String unit) {
        if(unit == null || unit.isEmpty()) {
            unit = "00";
        }

        Log.e("weightValue", weight + "weightUnit" + unit + " getWeightUnit" + AppTools.getInstance().getWeightUnit());
        String targetUnit = AppTools.getInstance().getWeightUnit();
        float value = weight;
        switch(targetUnit) {
            case "00":
                if(!"00".equals(unit)) {
                    if("10".equals(unit)) {
                        value = (float)((double)weight / 2.2046226D);
                    } else if("01".equals(unit)) {
                        value = weight / 2.0F;
                    } else if("11".equals(unit)) {
                        value = (float)((double)weight / 0.15747D);
                    } else {
                        value = 0.0F;
                    }
                }
                break;
            case "01":
                if("00".equals(unit)) {
                    value = weight * 2.0F;
                } else if("10".equals(unit)) {
                    value = weight * 2.0F;
                    value = (float)((double)value / 2.2046226D);
                } else if("11".equals(unit)) {
                    value = weight * 2.0F;
                    value = (float)((double)value / 0.15747D);
                } else if(!"01".equals(unit)) {
                    value = 0.0F;
                }
                break;
            case "10":
                if("00".equals(unit)) {
                    value = (float)((double)weight * 2.2046226D);
                } else if("01".equals(unit)) {
                    value = (float)((double)weight * 2.2046226D);
                    value /= 2.0F;
                } else if("11".equals(unit)) {
                    value = (float)((double)weight * 2.2046226D);
                    value = (float)((double)value / 0.15747D);
                } else if(!"10".equals(unit)) {
                    value = 0.0F;
                }
                break;
            case "11":
                if("00".equals(unit)) {
                    value = (float)((double)weight * 0.15747D);
                } else if("10".equals(unit)) {
                    value = (float)((double)weight * 0.15747D / 2.2046226D);
                } else if("01".equals(unit)) {
                    value = (float)((double)weight * 0.15747D / 2.0D);
                } else if(!"11".equals(unit)) {
                    value = 0.0F;
                }
                break;
            default:
                value = 0.0F;
                break;
        }

        return roundOneDecimal(value);
    }

    /**
     * Repeats the conversion table of convertWeightUnit except for kilograms to pounds, which uses
     * integer arithmetic instead of the floating factor.
     */
    public static float convertWeightRounded(float weight, String unit, boolean skipConvert) {
        if(!skipConvert) {
            convertWeightUnit(weight, unit);
        }

        if(unit == null || unit.isEmpty()) {
            unit = "00";
        }

        Log.e("weightValue", weight + "weightUnit" + unit + " getWeightUnit" + AppTools.getInstance().getWeightUnit());
        String targetUnit = AppTools.getInstance().getWeightUnit();
        float value = weight;
        switch(targetUnit) {
            case "00":
                if(!"00".equals(unit)) {
                    if("10".equals(unit)) {
                        value = (float)((double)weight / 2.2046226D);
                    } else if("01".equals(unit)) {
                        value = weight / 2.0F;
                    } else if("11".equals(unit)) {
                        value = (float)((double)weight / 0.15747D);
                    } else {
                        value = 0.0F;
                    }
                }
                break;
            case "01":
                if("00".equals(unit)) {
                    value = weight * 2.0F;
                } else if("10".equals(unit)) {
                    value = weight * 2.0F;
                    value = (float)((double)value / 2.2046226D);
                } else if("11".equals(unit)) {
                    value = weight * 2.0F;
                    value = (float)((double)value / 0.15747D);
                } else if(!"01".equals(unit)) {
                    value = 0.0F;
                }
                break;
            case "10":
                if("00".equals(unit)) {
                    // kilograms to pounds in tenths, then up to an even tenth
                    int weightValueInt = (int)(weight * 100.0F);
                    // 11023 / 50000 is 0.22046, pounds per hundredth of a kilogram, giving tenths
                    // of a pound. For 70 kg, 7000 * 11023 / 50000 = 1543; adding 1 gives 1544,
                    // which halving and doubling keep, so 154.4, while an even 1542 stays 1542.
                    // The product stays within int only for weights below about 1948 kg.
                    int valueInt = (weightValueInt * 11023 / 50000 + 1) / 2 * 2;
                    value = (float)valueInt / 10.0F;
                    Log.e("changeValue", "value=" + value + " valueInt=" + valueInt + " weightValueInt=" + weightValueInt);
                } else if("01".equals(unit)) {
                    value = (float)((double)weight * 2.2046226D);
                    value /= 2.0F;
                } else if("11".equals(unit)) {
                    value = (float)((double)weight * 2.2046226D);
                    value = (float)((double)value / 0.15747D);
                } else if(!"10".equals(unit)) {
                    value = 0.0F;
                }
                break;
            case "11":
                if("00".equals(unit)) {
                    value = (float)((double)weight * 0.15747D);
                } else if("10".equals(unit)) {
                    value = (float)((double)weight * 0.15747D / 2.2046226D);
                } else if("01".equals(unit)) {
                    value = (float)((double)weight * 0.15747D / 2.0D);
                } else if(!"11".equals(unit)) {
                    value = 0.0F;
                }
                break;
            default:
                value = 0.0F;
                break;
        }

        return roundOneDecimal(value);
    }

    /**
     * Compares the stored bound BLE name exactly, case included, against five fixed names.
     */
    public static boolean isSupportedScale() {
        String bleName = AppSettings.getBindBleName();
        return TextUtils.equals(bleName, "SWAN") || TextUtils.equals(bleName, "Chipsea") || TextUtils.equals(bleName, "Weight") || TextUtils.equals(bleName, "Hoepaid") || TextUtils.equals(bleName, "JPD Scale");
    }

    /**
     * Checks the stored bound name, whereas isMedicalScaleDevice checks a scanned device's name.
     */
    public static boolean isMedicalScale() {
        return TextUtils.equals(AppSettings.getBindBleName(), "Jumper-medical_Scale");
    }

    /**
     * A null device returns false; otherwise its advertised name must equal one of two fixed
     * names.
     */
    public static boolean isMedicalScaleDevice(BluetoothDevice device) {
        return device == null?false:TextUtils.equals(device.getName(), "Jumper-medical_Scale") || TextUtils.equals(device.getName(), "B6H");
    }

    /**
     * Any exception from the package manager is reported as no BLE support.
     */
    public static boolean hasBluetoothLe(Context context) {
        try {
            boolean supported = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
            return supported;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Non-positive readings count as no reading. Both checks require the fever reminder to be on;
     * isOverLimit holds at or above the high threshold, and isInRange covers low up to but not
     * including high, so the two never hold together.
     */
    public static boolean isOverLimit(float temperature) {
        if(temperature <= 0.0F) {
            return false;
        }

        return AppSettings.isFeverRemindOn() && temperature >= AppSettings.getHighFeverTemp();
    }

    public static boolean isInRange(float temperature) {
        if(temperature <= 0.0F) {
            return false;
        }

        return AppSettings.isFeverRemindOn() && temperature < AppSettings.getHighFeverTemp() && temperature >= AppSettings.getLowFeverTemp();
    }
}
