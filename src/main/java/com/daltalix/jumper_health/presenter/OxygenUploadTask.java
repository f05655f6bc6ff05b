/*
 * Uploads one oximeter record as a multipart POST and writes the server's answer back to the local
 * record. upload stores the record and its oxygen and pulse files in params, then runs uploadTask
 * on AppExecutor. uploadTask builds the query URL and posts through
 * OfflineDataUploader.postMultipart. On success it copies the server id and file names onto the
 * record, saves the record through HealthRepository, and reports the server's entry.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.daltalix.jumper_health.api.AppExecutor;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.UpOxyInfo;

import com.daltalix.playback.Logger;

import java.io.File;
import java.util.HashMap;

public class OxygenUploadTask {
    private HashMap<String, Object> params;
    private ResultCallback callback;
    private OximeterInfo oximeterInfo;
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            try {
                OfflineDataUploader.postMultipart(buildUrl(), params, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        if (object != null) {
                            // An Integer result ends here, and the callback is not called.
                            if (object instanceof Integer) {
                                return;
                            }
                            if (object instanceof String) {
                                String resp = (String) object;
                                UpOxyInfo upOxyInfo = new Gson().fromJson(resp, UpOxyInfo.class);
                                // Success needs msg equal to 1 and at least one data entry, and
                                // only the first entry is used.
                                if (upOxyInfo != null && upOxyInfo.msg == 1 && upOxyInfo.data.size() > 0) {
                                    OximeterInfo info = upOxyInfo.data.get(0);
                                    // The server's id and file names are copied onto the local
                                    // record before saveOximeter, so the saved copy carries the
                                    // server's values.
                                    oximeterInfo.id = info.id;
                                    oximeterInfo.oxygenFile = info.oxygenFile;
                                    oximeterInfo.pulseFile = info.pulseFile;
                                    Logger.info("------上传血氧成功 "+new Gson().toJson(oximeterInfo));
                                    HealthRepository.getInstance().saveOximeter(oximeterInfo);
                                    if (callback != null)
                                        callback.onResult(info);

                                } else {
                                    Logger.info("-------上传血氧失败");
                                    if (callback != null)
                                        callback.onResult(null);
                                }
                            }
                        } else {
                            Logger.info("-------上传血氧失败");
                            if (callback != null)
                                callback.onResult(null);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("-------上传血氧失败" + e.toString());
                if (callback != null)
                    callback.onResult(null);
            }
        }
    };

    /**
     * A null callback stays null, so the checks above skip reporting. Otherwise each result, null
     * included, is re-posted through a new Handler on the main looper.
     */
    public OxygenUploadTask(Context ctx, final ResultCallback callback) {
        // the upload answers on OkHttp's thread: the callers update their lists and views on the main one
        this.callback = callback == null ? null : result -> new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        params = new HashMap<>();
    }

    /**
     * None of these values is URI-encoded. They are concatenated as they are after the fixed path,
     * with the language taken from AppTools.
     */
    private String buildUrl() {
        String url = "userId=" + oximeterInfo.userId + "&averagePulse=" + oximeterInfo.averagePulse + "&averageOxygen=" + oximeterInfo.averageOxygen
                + "&testTime=" + oximeterInfo.testTime + "&testTimeLength=" + oximeterInfo.testTimeLength
                + "&pi=" + oximeterInfo.pi
                + "&language="+ AppTools.getInstance().getLanguage();
        url = "http://upload.example/internaOxygenInfo/saveOxygen?" + url;
        return url;
    }

    /**
     * oximeterInfo must be set before the task runs, because both buildUrl and the success branch
     * read it.
     */
    public void upload(OximeterInfo info){
        oximeterInfo = info;
        params.put("oxygenFile", new File(info.oxygenPath));
        params.put("pulseFile", new File(info.pulsePath));

        AppExecutor.getInstance().execute(uploadTask);
    }
}
