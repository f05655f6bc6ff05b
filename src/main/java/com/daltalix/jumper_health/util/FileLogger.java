/*
 * Appends timestamped text lines to one log file whose path is chosen once, when the class loads.
 * Each writeLog call opens the file in append mode, writes the line ending in CRLF and closes it
 * again, so no handle stays open between calls. Write errors are printed and never passed to the
 * caller.
 */
package com.daltalix.jumper_health.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/*** 保存文本型数据的工具类（即普通的日志模块）*/
public class FileLogger {
    static String logPath = FileUtils.newLogTxtPath();

    public static void writeLog(String text) {
        text = DateUtils.getCurrentTime()+" "+text;
        BufferedWriter bfwriter = null;
        try {
            bfwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath, true)));
            bfwriter.write(text+"\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(bfwriter != null)
                    bfwriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
