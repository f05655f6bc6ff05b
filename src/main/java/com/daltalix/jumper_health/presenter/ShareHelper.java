/*
 * Sends content to the system share chooser. If the string is the path of an existing regular
 * file, it is shared as a stream through a FileProvider URI; otherwise the string itself is sent
 * as plain text.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 系统分享：本地文件（报告图片/PDF）以文件分享，其他内容（链接）以文本分享
 */
public class ShareHelper {

    public static void share(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(content);
        // isFile is false for a missing path or a directory, so a URL string or a directory path
        // takes the text branch.
        if (file.isFile()) {
            intent.setType(content.endsWith(".pdf") ? "application/pdf" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        context.startActivity(Intent.createChooser(intent, null));
    }
}
