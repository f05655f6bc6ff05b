/*
 * Uploads one fetal-heart record as a multipart POST and then fetches the server's detail for it.
 * upload stores the record, puts its files in params and runs uploadTask on AppExecutor.
 * uploadTask builds the query URL from the stored record and posts through
 * OfflineDataUploader.postMultipart. It reports to the callback given at construction: the detail
 * result on success and null on a failed post or a rejected response.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltalix.jumper_health.api.AppExecutor;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.UpFhrInfo;

import com.daltalix.playback.Logger;

import java.io.File;
import java.util.HashMap;

public class FhrUploadTask {
    private HashMap<String, Object> params;
    private ResultCallback callback;
    private FhrMonitorInfo fhrInfo;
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
                                UpFhrInfo upFhrInfo = null;
                                try {
                                    // A body that fails to parse leaves upFhrInfo null, which
                                    // sends it down the failure branch below.
                                    upFhrInfo = new Gson().fromJson(resp, UpFhrInfo.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Success needs msg equal to 1 and a non-empty data list, and only
                                // the first entry's id is used. The callback then receives
                                // whatever loadHeartRateDetail returns, so a null from that call
                                // also looks like a failure to the caller.
                                if (upFhrInfo != null && upFhrInfo.msg == 1 && upFhrInfo.data != null && !upFhrInfo.data.isEmpty()) {
                                    long id = upFhrInfo.data.get(0).id;
                                    Logger.info("------上传胎心成功 "+id);
                                    HealthRequests.loadHeartRateDetail(id, new ResultCallback() {
                                        @Override
                                        public void onResult(Object object) {
                                            if (callback != null)
                                                callback.onResult(object);
                                        }
                                    });

                                } else {
                                    Logger.info("-------上传胎心失败");
                                    if (callback != null)
                                        callback.onResult(null);
                                }
                            }
                        } else {
                            Logger.info("-------上传胎心失败");
                            if (callback != null)
                                callback.onResult(null);
                        }
                    }
                });
            } catch (Exception e) {
                // postMultipart reports its own errors, so this catch mainly covers exceptions
                // from buildUrl, such as a null fhrInfo when the task runs before upload.
                e.printStackTrace();
                Logger.info("-------上传胎心失败" + e.toString());
                if (callback != null)
                    callback.onResult(null);
            }
        }
    };

    public FhrUploadTask(Context ctx, ResultCallback callback) {
        this.callback = callback;
        params = new HashMap<>();
    }

    /**
     * Only fetalMoveValue is URI-encoded. The other fields are concatenated as they are after the
     * fixed path, and the language comes from AppTools.
     */
    private String buildUrl() {
        String url = "userId=" + fhrInfo.userId + "&testTime=" + fhrInfo.testTime + "&test_duration=" + fhrInfo.testDuration
                + "&averageRate=" + fhrInfo.averageRate + "&fetalMoveValue=" + Uri.encode(fhrInfo.fetalMoveValue)
                + "&fetalMoveTimes=" + fhrInfo.fetalMoveTimes + "&pregnantDays=" + fhrInfo.pregnantDays
                + "&language="+ AppTools.getInstance().getLanguage();
        url = "http://upload.example/internaHeartrateInfo/add?" + url;
        return url;
    }

    /**
     * voicePath and fhrFilePath are always attached, and the uterus file is added only when
     * tocoFilePath is non-empty. fhrInfo must be set before the task runs, because buildUrl reads
     * it.
     */
    public void upload(FhrMonitorInfo info){
        this.fhrInfo = info;
        params.put("rawFile", new File(info.voicePath));
        params.put("recordFile", new File(info.fhrFilePath));
        if (!TextUtils.isEmpty(info.tocoFilePath))
            params.put("uterusFile", new File(info.tocoFilePath));

        AppExecutor.getInstance().execute(uploadTask);
    }
}
