/*
 * Uploads one temperature record and reports the stored result. upload() keeps the info, puts its
 * file into the shared parameter map and hands uploadTask to AppExecutor. The task builds a
 * query-string URL from the same info and posts it as a multipart request through
 * OfflineDataUploader.postMultipart. A JSON reply with msg 1 and at least one record yields that
 * first record, which is saved through HealthRepository and passed to the callback. A null or
 * unparseable reply, or an exception from the request, yields null instead.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;

import com.daltalix.playback.Logger;

import com.google.gson.Gson;
import com.daltalix.jumper_health.api.AppExecutor;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.UpTempInfo;

import java.io.File;
import java.util.HashMap;

public class TempertureUploader {


    /**
     * Reused across uploads; each call to upload() overwrites the single "tempFile" entry rather
     * than adding another.
     */
    private HashMap<String, Object> params;
    private ResultCallback callback;
    /**
     * Read by buildUploadUrl when the task runs, not when upload() is called, so the URL reflects
     * whichever record was set last.
     */
    private TempertureInfo tempInfo;

    public TempertureUploader(Context context, ResultCallback callback) {
        this.callback = callback;
        params = new HashMap<>();
    }

    /**
     * Values are appended as they are, in the order userId, tempType, averageValue, monitorTime,
     * then the language taken from AppTools.
     */
    private String buildUploadUrl() {
        String path = "userId=" + tempInfo.userId + "&tempType=" + tempInfo.tempType + "&averageValue=" + tempInfo.averageValue
                + "&monitorTime=" + tempInfo.monitorTime + "&language=" + AppTools.getInstance().getLanguage();
        String url = "https://service.example/Temperature/saveTemperature?" + path;

        return url;
    }

    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            try {
                String url = buildUploadUrl();
                OfflineDataUploader.postMultipart(url, params, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (result != null) {
                            // An Integer reply ends here without invoking the callback, so the
                            // caller gets no result for it.
                            if (result instanceof Integer) {
                                // integer results are ignored
                            } else if (result instanceof String) {
                                String resStr = (String) result;

                                UpTempInfo tmpTmp = new Gson().fromJson(resStr, UpTempInfo.class);
                                // Success needs all three: a parsed object, msg equal to 1 and a
                                // non-empty data list; only the first record of that list is used.
                                if (tmpTmp != null && tmpTmp.msg == 1 && tmpTmp.data.size() > 0) {
                                    TempertureInfo data = tmpTmp.data.get(0);
                                    Logger.debug("------上传体温成功 " + new Gson().toJson(data));
                                    HealthRepository.getInstance().saveTemperture(data);
                                    if (callback != null) {
                                        callback.onResult(data);
                                    }
                                } else {
                                    Logger.debug("-------上传体温失败");
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            }
                        } else {
                            Logger.debug("-------上传体温失败");
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building the URL or calling postMultipart and
                // reports them to the callback as null.
                e.printStackTrace();
                Logger.debug("-------上传体温失败" + e.toString());
                if (callback != null) {
                    callback.onResult(null);
                }
            }

        }
    };


    /**
     * Does nothing, and never calls back, when the info or its tempPath is null; otherwise the
     * upload is queued on AppExecutor.
     */
    public void upload(TempertureInfo tmpInfo) {
        this.tempInfo = tmpInfo;
        if (tempInfo != null && tempInfo.tempPath != null) {
            params.put("tempFile", new File(tmpInfo.tempPath));
            AppExecutor.getInstance().execute(uploadTask);
        }
    }
}
