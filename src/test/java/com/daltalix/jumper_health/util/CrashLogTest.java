/*
 * Checks the crash handler singleton. Handling an exception must write a dated log with device
 * details, version details and every cause. A null throwable must be refused, and old logs must be
 * trimmed by age.
 */
package com.daltalix.jumper_health.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private final Application app = RuntimeEnvironment.getApplication(); // MyApp has run CrashHandler.init

    /** What uncaughtException does before it kills the process. */
    private static boolean handleCrash(Throwable ex) throws Exception {
        // Called through reflection because handleCrash is private. Calling it directly skips the
        // rest of uncaughtException.
        Method handle = CrashHandler.class.getDeclaredMethod("handleCrash", Throwable.class);
        handle.setAccessible(true);
        return (Boolean) handle.invoke(CrashHandler.getInstance(), ex);
    }

    @Test
    public void crashIsWrittenWithDeviceInfoAndCauses() throws Exception {
        // Marks external storage as mounted, since the log goes into the app's external files
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(handleCrash(new RuntimeException("boom", new IllegalStateException("root cause"))));
        // its toast thread shows the notice; let it do so now, not while the app of a later test is torn down
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("很抱歉,程序出现异常,即将重启.", ShadowToast.getTextOfLatestToast());

        // One log per day, named after the current date.
        File log = new File(app.getExternalFilesDir("Crash"), "crash-" + DateUtils.getCurrentDate() + ".log");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("java.lang.RuntimeException: boom"));
        assertTrue(text.contains("java.lang.IllegalStateException: root cause"));
        assertTrue(text.contains("versionName="));
        assertTrue(text.contains("MODEL="));
    }

    @Test
    public void noThrowableIsLeftToTheDefaultHandler() throws Exception {
        // Returning false for a null throwable means the crash was not handled here.
        assertEquals(false, handleCrash(null));
    }

    @Test
    public void logsOfTheLastFiveDaysAreKept() throws Exception {
        File dir = new File(CrashHandler.getInstance().getCrashDir());
        for (int days : new int[]{7, 5, 4, 0}) {
            // Creates empty logs dated 7, 5, 4 and 0 days back. createNewFile must succeed, so
            // none of these files existed before.
            assertTrue(new File(dir, "crash-" + DayOffsetFormatter.formatDayOffset(-days) + ".log").createNewFile());
        }

        // With a limit of 5 days, the logs from 7 and 5 days back are removed and those from 4
        // days back and today remain.
        CrashHandler.getInstance().deleteOldLogs(5);

        String[] left = dir.list();
        // Sorted because File.list returns names in no fixed order; the expected names are given
        // already sorted.
        Arrays.sort(left);
        assertArrayEquals(new String[]{"crash-" + DayOffsetFormatter.formatDayOffset(-4) + ".log",
                "crash-" + DateUtils.getCurrentDate() + ".log"}, left);
    }
}
