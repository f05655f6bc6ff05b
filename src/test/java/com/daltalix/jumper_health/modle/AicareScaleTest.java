/*
 * Tests the scale byte protocol in AicareBleConfig and the WeightDataParser that uses it. A device
 * frame has 0xAC first, a type byte, a payload and a command byte, then a checksum equal to the
 * low byte of the sum of bytes 2 to 6. A valid body-fat frame passes through the parser to a
 * WeightCallback, which reports body-fat figures and then the saved weight. Other tests decode
 * history, status and date frames, build command bytes for a user, and compute WeightInfo from
 * broadcast values.
 */
package com.daltalix.jumper_health.modle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.WeightCallback;
import com.daltalix.jumper_health.presenter.WeightDataParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// MyApp.onTerminate() calls System.exit, which Robolectric's tear-down would run
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AicareScaleTest {

    /** 70.0 kg with 500 Ω: AC 02 | 02 BC | 01 F4 | CF | checksum */
    private static final byte[] BODY_FAT_FRAME = {(byte) 0xAC, 0x02, 0x02, (byte) 0xBC, 0x01, (byte) 0xF4, (byte) 0xCF, (byte) 0x82};

    /**
     * Filled by the recorder in callback order: the BodyFatData from onBodyFat, then the
     * WeightInfo from onWeightSaved.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        AppTools.init(app);
        // The body-fat formulas read this profile: sex 1, age 30, height 175.
        UserInfo user = AppTools.getInstance().getUserInfo();
        user.sex = 1;
        user.age = 30;
        user.height = 175;
    }

    /** A JPD Scale notification goes through WeightDataParser to the screen as body-fat figures. */
    @Test
    public void scaleFrameBecomesBodyFatFigures() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(device).setName("JPD Scale");
        WeightDataParser parser = new WeightDataParser(1000, recorder());

        // 0x02BC is 700 tenths, so 70.0 kg; 0x01F4 is 500 Ω; the checksum 0x82 is the low byte of
        // 0x02+0xBC+0x01+0xF4+0xCF = 0x282.
        parser.parseData(device, BODY_FAT_FRAME);
        // Same weight with zero impedance bytes; its checksum 0x8C is the low byte of
        // 0x02+0xBC+0xCE = 0x18C.
        parser.parseData(device, new byte[]{(byte) 0xAC, 0x02, 0x02, (byte) 0xBC, 0, 0, (byte) 0xCE, (byte) 0x8C});

        BodyFatData fat = (BodyFatData) results.get(0);
        assertEquals(70.0, fat.getWeight(), 0.001);
        // BMI is 70 / 1.75² = 22.857.
        assertEquals(22.86, fat.getBmi(), 0.01);
        assertEquals(18.10, fat.getBfr(), 0.01);   // FFM (Sun 2003) 57.33 kg
        assertEquals(59.09, fat.getVwc(), 0.01);   // TBW 41.36 kg
        assertEquals(44.80, fat.getRom(), 0.01);   // skeletal muscle 31.36 kg
        assertEquals(3.90, fat.getBm(), 0.01);
        assertEquals(1608, fat.getBmr());
        assertEquals(10, fat.getUvi());
        assertEquals(38, fat.getBodyAge());
        WeightInfo weight = (WeightInfo) results.get(1);
        assertEquals(70.0f, weight.weightValue, 0f);
        // The saved weight keeps BMI at one decimal: 22.857 gives 22.9.
        assertEquals(22.9f, weight.bmi, 0f);
    }

    @Test
    public void framesByCommandAndChecksum() {
        byte[] history = BODY_FAT_FRAME.clone();
        // Byte 1 is outside the checksum, so changing it from 2 to 3 keeps the frame valid while
        // marking it as history.
        history[1] = 3;
        assertTrue(AicareBleConfig.getDatas(history).containsKey("HISTORY_DATA"));
        byte[] corrupt = BODY_FAT_FRAME.clone();
        // Byte 3 is inside the summed range, so the checksum no longer matches and nothing is
        // decoded.
        corrupt[3]++;
        assertTrue(AicareBleConfig.getDatas(corrupt).isEmpty());
        // Command byte 0xCA is a settings status; checksum 0x01+0xCA = 0xCB.
        Map<String, Object> adc = AicareBleConfig.getDatas(new byte[]{(byte) 0xAC, 0x02, 0x01, 0, 0, 0, (byte) 0xCA, (byte) 0xCB});
        assertEquals(AicareBleConfig.SettingStatus.ADC_ERROR, adc.get("SETTINGS_STATUS"));
        // Command 0xFC carries the date as year, month and day bytes 24, 3, 5; checksum low byte
        // of 24+3+5+0xFC = 0x11C.
        Map<String, Object> date = AicareBleConfig.getDatas(new byte[]{(byte) 0xAC, 0x02, 24, 3, 5, 0, (byte) 0xFC, 0x1C});
        assertEquals("2024-03-05", date.get("MCU_DATE"));
    }

    @Test
    public void commandBytesForAUser() {
        User user = new User(7, 1, 30, 175, 0, 0);
        // Command 0xFB puts sex, age and height in bytes 2 to 4; checksum low byte of
        // 1+30+175+0xFB = 0x1C9.
        assertArrayEquals(new byte[]{(byte) 0xAC, 0, 1, 30, (byte) 175, 0, (byte) 0xFB, (byte) 0xC9},
                AicareBleConfig.initCmd((byte) 0xFB, user, (byte) 0));
        // Command 0xFA carries only the user id 7; checksum low byte of 7+0xFA = 0x101.
        assertArrayEquals(new byte[]{(byte) 0xAC, 0, 7, 0, 0, 0, (byte) 0xFA, 1},
                AicareBleConfig.initCmd((byte) 0xFA, user, (byte) 0));
        // With no user, the last argument 1 goes into byte 2; checksum 1+0x06 = 7.
        assertArrayEquals(new byte[]{(byte) 0xAC, 0, 1, 0, 0, 0, 0x06, 7},
                AicareBleConfig.initCmd((byte) 0x06, null, (byte) 1));
    }

    /** Broadcast scales report in their own unit; without impedance only weight and BMI are known. */
    @Test
    public void weightInfoFromScaleUnits() {
        // 154.32358 lb is 70 kg, so with 500 Ω the body-fat result matches the frame test, while
        // weightValue stays in the scale's unit.
        WeightInfo pounds = AicareBleConfig.calculateWeightInfoNew(154.32358f, 500, "10");
        assertEquals(154.32358f, pounds.weightValue, 0f);
        assertEquals(18.1f, pounds.bfr, 0f);
        // Fat mass is 70 × 18.1% ≈ 12.7 kg and lean mass is 70 − 12.67 ≈ 57.3 kg.
        assertEquals(12.7f, pounds.fat, 0f);
        assertEquals(57.3f, pounds.weightWithoutFat, 0f);

        // Zero impedance gives no body-fat figures; BMI comes from weight and height alone.
        WeightInfo noImpedance = AicareBleConfig.calculateWeightInfoNew(70f, 0, "00");
        assertEquals(22.9f, noImpedance.bmi, 0f);
        assertEquals(0f, noImpedance.bfr, 0f);

        // Here the body-fat rate is given, not computed: fat is 70 × 20.5% = 14.35, shown as 14.4.
        WeightInfo chipsea = AicareBleConfig.calculateWeightInfo(70f, 500, 20.5f);
        assertEquals(20.5f, chipsea.bfr, 0f);
        assertEquals(14.4f, chipsea.fat, 0f);
    }

    /**
     * Only onBodyFat and onWeightSaved record anything; the other callbacks are ignored.
     */
    private WeightCallback recorder() {
        return new WeightCallback() {
            public void onWeightMeasured(WeightInfo weightData, byte firstByte, byte secondByte, boolean flag) { }
            public void onWeightFinal(WeightInfo data) { }
            public void onWeightData(WeightInfo weightData, byte[] bytes, byte[] extraBytes) { }
            public void onWeightError(int code, String msg) { }
            public void onBodyFat(boolean isSupported, BodyFatData bodyFatData) {
                results.add(bodyFatData);
            }
            public void onSettingStatus(AicareBleConfig.SettingStatus status) { }
            public void onWeightUnit(float unit) { }
            public void onWeightStable(WeightInfo data, byte firstByte, byte secondByte, boolean isStabilized, boolean isCanceled) { }
            public void onWeightSaved(WeightInfo data) {
                results.add(data);
            }
        };
    }
}
