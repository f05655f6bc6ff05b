/*
 * Installs a process-wide uncaught exception handler that shows a toast, appends the crash details
 * to a per-day log file and then kills the process. init must run first: it stores the context
 * used for the toast, the package info and the crash directory, remembers the previous default
 * handler and prunes old logs. On a crash, uncaughtException calls handleCrash, which gathers
 * device info into the shared deviceInfo map, formats the stack trace in saveCrashInfo and appends
 * it through writeCrashFile. The previous handler is consulted only when handleCrash returns
 * false, and that happens only for a null throwable.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.daltalix.playback.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Eagerly created singleton; because the constructor is private, getInstance is the only way
     * to reach it.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    public static String TAG = "MyCrash";

    /** Context. */
    private Context context;

    /** Device info. */
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /**
     * Day-only pattern used for the log file name, so every crash on the same day lands in the
     * same file.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Private constr.
     */
    private CrashHandler() {
    }

    /**
     * Get instance.
     *
     * @return Instance.
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Handle exceptions.
     *
     * @param ex      Exception.
     *
     * @return True if a crash has been handled, false otherwise.
     */
    private boolean handleCrash(Throwable ex) {
        if(ex == null) {
            return false;
        }
        try {
            new Thread() {
                @Override
                public void run() {
                    // The toast is shown from a fresh thread that prepares its own Looper, because
                    // Toast needs one. Looper.loop() keeps that thread running so the message can
                    // be displayed.
                    Looper.prepare();
                    Toast.makeText(context, "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();

            collectDeviceInfo(context);
            saveCrashInfo(ex);

            // Gives the toast about three seconds on screen before the caller kills the process.
            // Any exception from collecting or saving is printed, and the crash still counts as
            // handled.
            SystemClock.sleep(3000);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return true;
    }

    /**
     * This method saves the crash info to disk.
     *
     * @param ex      Throwable.
     * @return Crash file name, or null if collecting the crash info failed.
     */
    private String saveCrashInfo(Throwable ex) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // Each record starts with a full timestamp line, then one key=value line per collected
            // device property, then the stack traces.
            stringBuffer.append("\r\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n");

            for(Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringBuffer.append(key + "=" + value + "\n");
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // After the full trace, each cause in the chain is printed again on its own until
            // getCause returns null.
            while(cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();

            stringBuffer.append(writer.toString());

            return writeCrashFile(stringBuffer.toString());
        } catch(Exception e) {
            // On failure the partly built text plus an error note is still written, and null is
            // returned instead of the file name.
            Log.e(TAG, "an error occured while writing file...", e);
            stringBuffer.append("an error occured while writing file...\r\n");
            writeCrashFile(stringBuffer.toString());
            return null;
        }
    }

    /**
     * Write crash to file.
     *
     * @param crashToWrite Crash to write.
     * @return Crash file name.
     */
    private String writeCrashFile(String crashToWrite) throws IOException {
        // The name is "crash-" plus the current day and ".log", so there is one name per day.
        String filename = "crash-" + dateFormat.format(new Date()) + ".log";
        Logger.log("path--->" + getCrashDir());

        // Nothing is written when storage is unavailable, yet the file name is still returned.
        if(StorageUtils.isStorageAvailable()) {
            String path = getCrashDir();
            File dir = new File(path);
            if(!dir.exists()) {
                boolean dirBoolean = dir.mkdirs();
                Log.e("dirBoolean", "" + dirBoolean);
            }

            File crashFile = new File(path + filename);

            if(!crashFile.exists()) {
                crashFile.createNewFile();
            }

            // Opened in append mode, so repeated crashes on one day pile up in the same file.
            FileOutputStream trace = new FileOutputStream(path + filename, true);
            trace.write(crashToWrite.getBytes());
            trace.flush();
            trace.close();
        }

        return filename;
    }

    /**
     * Delete crash logs whose date is not after the given day offset.
     *
     */
    public void deleteOldLogs(int fileCount) {
        final String crashDir = getCrashDir();
        StorageUtils.deleteFilesMatching(crashDir, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String dateString = StorageUtils.extractCrashDate(filename);
                // The sign of fileCount is forced negative, so 5 and -5 give the same offset. The
                // comparison string is rebuilt for every file checked.
                String createdDate = "crash-"
                        + DayOffsetFormatter.formatDayOffset(fileCount >= 0 ? fileCount * -1 : fileCount);
                // Plain string comparison: a file is matched for deletion when its extracted date
                // string sorts at or before the offset string.
                return (createdDate).compareTo(dateString) >= 0;
            }
        });
    }

    /**
     * Collect some device info.
     *
     * @param context Context.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Version name and code are stored only when package info is found. A missing package
            // is logged, and field collection still goes ahead.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(pi != null) {
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Reads every declared field of Build by reflection as a static value. A field whose read
        // fails or whose value is null is logged and skipped, and repeated calls overwrite earlier
        // keys in the shared map.
        Field[] fields = Build.class.getDeclaredFields();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch(Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Get crash dir.
     *
     * @return Crash dir.
     */
    public String getCrashDir() {
        // Uses the app's external files "Crash" directory when a context is set, otherwise the
        // DCIM folder of shared external storage. Both results end with a separator, so a file
        // name can be appended directly.
        return context != null ? context.getExternalFilesDir("Crash") + File.separator
                : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator;
    }

    /**
     * Initialize application to handle exceptions.
     *
     * @param context
     *            Context.
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is saved before it is replaced, so uncaughtException can still
        // delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Prunes old logs at start-up with an offset of 5.
        deleteOldLogs(5);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Do we have to handle the crash?
        if(!handleCrash(ex) && defaultHandler != null) {
            // If not, let the handler deal with it.
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleeps another three seconds, then kills this process by its pid, with
            // System.exit(1) as the last step.
            SystemClock.sleep(3000);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

}
