/*
 * Posts a map filled by the caller to a URL given by the caller, on AppExecutor through
 * OfflineDataUploader.postMultipart, and passes the callback to it unchanged. An exception thrown
 * there gives the callback null.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;

import com.daltalix.jumper_health.api.AppExecutor;
import com.daltalix.jumper_health.callback.ResultCallback;

import java.util.HashMap;

public class GenericUploadTask {
    private HashMap<String, Object> params;
    private ResultCallback callback;
    private String path;
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            try {
                OfflineDataUploader.postMultipart(path, params, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(null);
            }
        }
    };

    public GenericUploadTask(Context ctx, ResultCallback callback) {
        this.callback = callback;
        params = new HashMap<>();
    }

    /**
     * Callers add entries here before calling upload. File values become file parts, and all other
     * values are sent through toString.
     */
    public HashMap<String, Object> getParams() {
        if (params == null)
            params = new HashMap<>();
        return params;
    }

    public void upload(String path) {
        this.path = path;

        AppExecutor.getInstance().execute(uploadTask);
    }
}
