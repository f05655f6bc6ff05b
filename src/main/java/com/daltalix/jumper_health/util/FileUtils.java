/*
 * Resolves the app's data directories under one base folder, builds file paths inside them from
 * timestamps, and reads or writes whole text files. Every get*Dir call goes through getBaseDir,
 * which picks the storage location and creates folders on demand, then appends a subfolder name.
 * The new*Path methods only build a path from the current time in milliseconds and create no file.
 * Two calls in the same millisecond therefore return the same path.
 */
package com.daltalix.jumper_health.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.daltalix.jumper_health.api.AppTools;

import com.daltalix.playback.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static boolean exists(String path) {
        // Null or empty paths give false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    private static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Any exception from close is printed and swallowed, including the
            // NullPointerException raised when closeable is null.
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFileName(String path) {
        // Returns the text after the last '/'. With no slash, lastIndexOf gives -1, so the whole
        // string comes back; a trailing slash gives an empty name.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /******************
     * apk文件路径
     *
     * @return
     */
    public static String getApkDir() {
        // getBaseDir already ends with a separator, so the subfolder name is appended directly.
        String path = getBaseDir() + "apk";
        ensureDirectory(path);
        return path;
    }

    /*************
     *
     * 外部存储可用且系统版本不高于Android 8.0时使用外部存储，否则使用应用内部目录
     *
     * @return
     */
    public static String getBaseDir() {
        String dir;
        // External storage is used only when it is mounted and SDK_INT is at most 26; otherwise
        // the app's internal files directory is used. Data saved under one choice is not found
        // under the other.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Build.VERSION.SDK_INT <= 26) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "jumperHealth" + File.separator;
        } else {
            dir = AppTools.getInstance().context.getFilesDir() + File.separator + "jumperHealth" + File.separator;
        }
        // Runs on every call, so the base folder is recreated if it was removed, and the path is
        // logged each time.
        ensureDirectory(dir);
        Logger.log("--------------------------------------path = " + dir);
        return dir;
    }

    /**
     * bmp数据文件路径
     */
    public static String newBmpJsonPath() {
        String path = getBmpDir();
        String filePath = path + File.separator + System.currentTimeMillis() + ".json";
        return filePath;
    }

    /******************
     * bmp文件路径
     *
     * @return
     */
    public static String getBmpDir() {
        String path = getBaseDir() + "bmp";
        ensureDirectory(path);
        return path;
    }

    /**
     * FHR数据文件路径
     */
    public static String newFhrRecordPath() {
        String path = getFhrDir();
        String filePath = path + File.separator + System.currentTimeMillis() + ".json";
        return filePath;
    }

    /******************
     * fhrJson文件路径
     *
     * @return
     */
    public static String getFhrDir() {
        String path = getBaseDir() + "fhr";
        ensureDirectory(path);
        return path;
    }

    /*******************
     * 用户头像文件路径
     *
     * @return
     */
    public static String getHeadDir() {
        String path = getBaseDir() + "head";
        ensureDirectory(path);
        return path;
    }

    /**************
     * 存放图片
     *
     * @return
     */
    public static String getImgDir() {
        String path = getBaseDir() + "img";
        ensureDirectory(path);
        return path;
    }

    /**
     * oxyJson文件路径
     */
    public static String newOxyJsonPath() {
        String path = getOxyDir();
        String filePath = path + File.separator + System.currentTimeMillis() + ".json";
        return filePath;
    }

    /**
     * Txt文件路径
     */
    public static String newLogTxtPath() {
        // The file name joins a fixed prefix with DateUtils.nowStamp(), so logs created at the
        // same stamp share one path.
        String fileName = "血氧日志__" + DateUtils.nowStamp();
        String path = getTxtDir();
        String filePath = path + File.separator + fileName + ".txt";
        return filePath;
    }

    /******************
     * oxyJson文件路径
     *
     * @return
     */
    public static String getOxyDir() {
        String path = getBaseDir() + "oxy";
        ensureDirectory(path);
        return path;
    }

    /******************
     * pdf文件路径
     *
     * @return
     */
    public static String getPdfDir() {
        String path = getBaseDir() + "pdf";
        ensureDirectory(path);
        return path;
    }

    /**
     * tempJson文件路径
     */
    public static String newTempJsonPath() {
        String path = getTempDir();
        String filePath = path + File.separator + System.currentTimeMillis() + ".json";
        return filePath;
    }

    /******************
     * tempJson文件地址
     *
     * @return
     */
    public static String getTempDir() {
        String path = getBaseDir() + "temp";
        ensureDirectory(path);
        return path;
    }

    /**
     * FHR数据文件路径
     */
    public static String newFhrFilePath() {
        String path = getFhrDir();
        String filePath = path + File.separator + System.currentTimeMillis() + "_toco.json"; // 与同一毫秒的 FHR 文件区分
        return filePath;
    }

    /**
     * 业务数据缓存路径
     */
    public static String newTxtFilePath() {
        String path = getTxtDir();
        String filePath = path + File.separator + System.currentTimeMillis() + ".txt";
        return filePath;
    }

    /******************
     * 业务数据缓存
     *
     * @return
     */
    public static String getTxtDir() {
        String path = getBaseDir() + "txt";
        ensureDirectory(path);
        return path;
    }

    /**
     * fhrBasePath文件路径
     */
    public static String newFhrBasePath() {
        String path = getFhrDir();
        // No extension is added here, unlike the other path builders in this class.
        String filePath = path + File.separator + System.currentTimeMillis();
        return filePath;
    }

    public static String readTextFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder text;
        String line;
        File file = new File(path);
        text = null;
        reader = null;
        line = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            text = new StringBuilder();
            // readLine strips line terminators and nothing is put between lines, so multi-line
            // content comes back as a single line.
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
        } catch (Exception e) {
        } finally {
            // Closing an already closed BufferedReader has no effect, and a null reader is
            // absorbed by closeQuietly.
            closeQuietly(reader);
        }
        // Returns null when the path is empty or the file cannot be opened, because text is
        // created only after the reader opens. A failure partway through reading returns the lines
        // read so far.
        return text != null ? text.toString() : null;
    }


    public static void writeTextFile(String path, String content) {
        File file = new File(path);
        FileWriter fw = null;
        try {
            // 不存在创建文件夹和文件
            if (!file.getParentFile().exists()) {
                // Missing parent folders are created first so the writer can open the file.
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without the append flag truncates, so existing content is replaced rather
            // than added to.
            fw = new FileWriter(new File(path));
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            // I/O failures are only printed, and the caller gets no sign that the write failed.
            e.printStackTrace();
        } finally {
            closeQuietly(fw);
        }
    }
}
