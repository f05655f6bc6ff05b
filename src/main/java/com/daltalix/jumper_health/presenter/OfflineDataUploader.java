/*
 * Pushes locally stored health measurements to the server and downloads remote files. The helpers
 * use shared singletons: NetworkUtils decides whether a pass runs, AppSettings supplies device ids
 * to delete, HealthRepository supplies unsynced records, and HealthRequests or the upload tasks
 * send them. Fetal heart rate, oximeter and temperature records go up one at a time, with each
 * success starting the next pass. Blood pressure and weight records are all sent at once and their
 * results are not used. uploadAllOffline runs every pass in a fixed order without waiting for any
 * of them to finish.
 */
package com.daltalix.jumper_health.presenter;

import android.content.Context;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.callback.TextCallback;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.net.FileDownloader;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import com.daltalix.playback.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OfflineDataUploader {

    /**
     * Exits when there is no network, then calls HealthRequests.deleteHeartRate once for each id
     * from AppSettings.getFhrDeviceIds, with a null callback.
     */
    public static void uploadPendingOxygen(Context ctx){
        if (!NetworkUtils.isNetworkAvailable(ctx))
            return;
        final List<Long> deviceIds = AppSettings.getFhrDeviceIds();
        for (Long id : deviceIds) {
            HealthRequests.deleteHeartRate(id, null);
        }
    }


    /**
     * Exits when there is no network, then calls HealthRequests.deleteOxygen for each id from
     * AppSettings.getOxyDeviceIds, with a null callback.
     */
    public static void uploadPendingFhr(Context ctx){
        if (!NetworkUtils.isNetworkAvailable(ctx))
            return;

        final List<Long> deviceIds = AppSettings.getOxyDeviceIds();
        for (Long id : deviceIds) {
            HealthRequests.deleteOxygen(id, null);
        }
    }

    /**
     * One network check covers both loops, so temperature and physiotherapy deletions either both
     * run or both are skipped.
     */
    public static void uploadPendingTempAndTherapy(Context ctx){
        if (!NetworkUtils.isNetworkAvailable(ctx))
            return;
        for (Long id : AppSettings.getTempDeviceIds()) {
            HealthRequests.deleteTemperature(id, null);
        }
        for (Long id : AppSettings.getTherapyDeviceIds()) {
            HealthRequests.deletePhysiotherapy(id, null);
        }
    }

    /**
     * Each call returns once its own work is started, so later passes can overlap earlier ones.
     * Temperature, fetal heart rate and oxygen are limited to Wi-Fi here and get a null callback.
     * Fetal heart rate and oxygen are skipped unless AppTools reports a logged-in user, and that
     * state is read separately before each of those two.
     */
    public static void uploadAllOffline(Context ctx){
        uploadPendingOxygen(ctx);
        uploadPendingFhr(ctx);
        uploadPendingTempAndTherapy(ctx);
        uploadWeight(ctx);
        uploadTemperature(ctx, true, null);
        uploadBloodPressure(ctx);
        if (AppTools.getInstance().isLoggedIn()) {
            uploadFhr(ctx, true, null);
        }
        if (AppTools.getInstance().isLoggedIn()) {
            uploadOxygen(ctx, true, null);
        }
    }

    /**
     * Returns the absolute local path, or null if any step throws. The file name comes from
     * FileUtils.getFileName, and the folder from FileDownloader.getStorageDirectory for the given
     * fileType.
     */
    public static String downloadFile(String httpUrl, int fileType){
        String filePath = null;
        InputStream in = null;
        try {
            String fileName = FileUtils.getFileName(httpUrl);
            URL url = new URL(httpUrl);
            HttpURLConnection http = (HttpURLConnection) url
                    .openConnection();
            // The 10 second limit covers only connecting; reading the body has no timeout set
            // here.
            http.setConnectTimeout(10000);
            http.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            in = http.getInputStream();
            
            // The whole body is read into memory before any file is touched, so a large download
            // needs that much heap.
            byte[] bytes = readStream(in);

            File file = new File(FileDownloader.getStorageDirectory(fileType));

            if (!file.exists()) {
                file.mkdir();
            }

            File file2 = new File(file + File.separator + fileName);
            // An existing file with the same name is not overwritten, and its path is returned as
            // a success.
            if (file2.exists()) {
                Logger.info("文件存在 " + file2.getAbsolutePath());
                filePath = file2.getAbsolutePath();
                return filePath;
            }
            FileOutputStream fout = new FileOutputStream(file2);
            fout.write(bytes);
            fout.close();
            if (in != null) {
                in.close();
            }
            filePath = file2.getAbsolutePath();
            Logger.info("info:" + url + " download success");

        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        return filePath;
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. For
     * example, 2500 bytes arrive as 1024, 1024 and 452. The caller stays responsible for closing
     * the input stream.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Builds a form-data POST and sends it asynchronously. The callback gets the response body
     * text on a successful status and null on any failure. The callback is used without a null
     * check, so callers must pass one.
     */
    public static void postMultipart(String url, HashMap<String, Object> params, final ResultCallback callback){
        try {
            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);//表单提交
            for (String key: params.keySet()) {
                Object value = params.get(key);
                // File values become file parts named after the file, with the generic binary
                // media type; all other values are sent as their toString text. A null value
                // throws here and is reported through the catch as a null result.
                if (value instanceof File) {
                    String name = ((File) value).getName();
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), (File)value);
                    requestBody.addFormDataPart(key, name, fileBody);
                } else {
                    requestBody.addFormDataPart(key, value.toString());
                }

            }
            MultipartBody requestBodyEdit = requestBody.build();

            Request.Builder builder=new Request.Builder();
            builder.url(url);
            builder.post(requestBodyEdit);
            Request request = builder.build();

            OkHttpClient httpClient = HttpClient.getInstance().okHttpClient;

            // newBuilder derives a client from the shared singleton with longer limits for large
            // uploads: 20 s to connect, 50 s to read and 50 s to write. The shared client keeps
            // its own settings.
            OkHttpClient.Builder builder1 = httpClient.newBuilder();
            builder1.connectTimeout(20, TimeUnit.SECONDS);
            builder1.readTimeout(50, TimeUnit.SECONDS);
            builder1.writeTimeout(50, TimeUnit.SECONDS);
            OkHttpClient httpClient1 = builder1.build();

            Call call1 = httpClient1.newCall(request);
            // OkHttp runs these callbacks on a background thread, so callers must not touch UI
            // directly from callback.onResult.
            call1.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info("--------------上传失败: "+e.toString());
                    callback.onResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String resp = response.body().string();
                        callback.onResult(resp);
                    } else {
                        Logger.info("--------------上传失败");
                        callback.onResult(null);
                    }
                }
            });

        } catch (Exception e) {
            Logger.info(e.toString());
            callback.onResult(null);
        }
    }

    /**
     * Sends every unsynced blood pressure record in one loop without waiting between them. Both
     * callback methods are empty, so success or failure has no effect here.
     */
    public static void uploadBloodPressure(Context ctx){
        if (!NetworkUtils.isNetworkAvailable(ctx))
            return;

        List<BloodPInfo> bpInfos = HealthRepository.getInstance().getUnsyncedBloodP();
        for (BloodPInfo info : bpInfos) {
            HealthRequests.saveBloodPressure(true, info, new TextCallback() {
                @Override
                public void onResult(String result) {

                }

                @Override
                public void onDone() {

                }
            });
        }
    }

    /**
     * Uploads unsynced fetal heart rate records one by one. Results go to the callback: null if
     * the network check fails, "" when nothing is left, 1 after each success and 0 on the first
     * failure, which ends the chain. For example, two pending records that both succeed give 1, 1,
     * then "". When onlyOnWifi is true a mobile connection is not enough.
     */
    public static void uploadFhr(final Context ctx, final boolean onlyOnWifi, final ResultCallback callback){
        if (onlyOnWifi) {
            if (!NetworkUtils.isWifiConnected(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        }

        List<FhrMonitorInfo> fhrInfos = HealthRepository.getInstance().getUnsyncedFhrMonitor();
        Logger.info("------------获取到要上传的离线数据: "+fhrInfos.size());
        if (fhrInfos.size() <= 0){
            if (callback != null)
                callback.onResult("");
            return;
        }

        // Only the first record is sent on each pass; the list is read again on the next recursive
        // call.
        final FhrMonitorInfo info = fhrInfos.get(0);

        FhrUploadTask task = new FhrUploadTask(ctx, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    if (callback != null)
                        callback.onResult(1);
                    // The recursion happens inside the asynchronous callback, so the stack does
                    // not grow with the number of records.
                    uploadFhr(ctx, onlyOnWifi, callback);
                } else {
                    if (callback != null)
                        callback.onResult(0);
                }

            }
        });
        task.upload(info);
    }

    /**
     * Same chained pattern as uploadFhr for oximeter records, with the same result values: null,
     * "", 1 or 0.
     */
    public static void uploadOxygen(final Context ctx, final boolean onlyOnWifi, final ResultCallback callback){
        if (onlyOnWifi) {
            if (!NetworkUtils.isWifiConnected(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        }

        List<OximeterInfo> oximeterInfos = HealthRepository.getInstance().getUnsyncedOximeter();
        Logger.info("------------获取到要上传的离线数据: "+oximeterInfos.size());
        if (oximeterInfos.size() <= 0){
            if (callback != null)
                callback.onResult("");
            return;
        }

        final OximeterInfo oximeterInfo = oximeterInfos.get(0);
        OxygenUploadTask task = new OxygenUploadTask(ctx, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    if (callback != null)
                        callback.onResult(1);
                    uploadOxygen(ctx, onlyOnWifi, callback);
                } else {
                    if (callback != null)
                        callback.onResult(0);
                }

            }
        });
        task.upload(oximeterInfo);
    }

    /**
     * Same chained pattern for temperature records, but the sending path depends on the record's
     * tempType. Value 1 uses TempertureUploader; any other value goes through
     * HealthRequests.saveTemperature. Both report through the same success and failure handling.
     */
    public static void uploadTemperature(final Context ctx, final boolean onlyOnWifi, final ResultCallback callback){
        if (onlyOnWifi) {
            if (!NetworkUtils.isWifiConnected(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(ctx)) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }
        }

        List<TempertureInfo> infos = HealthRepository.getInstance().getUnsyncedTempertures();
        Logger.info("------------获取到要上传的离线数据: "+infos.size());
        if (infos.size() <= 0){
            if (callback != null)
                callback.onResult("");
            return;
        }

        final TempertureInfo info = infos.get(0);
        // Records of both kinds share one queue, so a failure in either path stops the remaining
        // temperature uploads.
        if (info.tempType == 1) {
            TempertureUploader task = new TempertureUploader(ctx, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    if (object != null) {
                        if (callback != null)
                            callback.onResult(1);
                        uploadTemperature(ctx, onlyOnWifi, callback);
                    } else {
                        if (callback != null)
                            callback.onResult(0);
                    }
                }
            });
            task.upload(info);
        } else {
            HealthRequests.saveTemperature(info, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    if (object != null) {
                        if (callback != null)
                            callback.onResult(1);
                        uploadTemperature(ctx, onlyOnWifi, callback);
                    } else {
                        if (callback != null)
                            callback.onResult(0);
                    }
                }
            });
        }

    }

    /**
     * First requests deletion of each weight device id from AppSettings, then sends every record
     * returned by getWeightsByIdZero. None of these calls is awaited, so deletions and saves may
     * overlap.
     */
    public static void uploadWeight(Context ctx){
        if (!NetworkUtils.isNetworkAvailable(ctx))
            return;
        for (Long id : AppSettings.getWeightDeviceIds()) {
            HealthRequests.deleteWeight(id, null);
        }

        List<WeightInfo> weights = HealthRepository.getInstance().getWeightsByIdZero();
        Logger.info("------------获取到离线数据: "+weights.size());
        for (final WeightInfo w : weights){
            // Each record is captured as the final w so the log lines can show its testTime; the
            // outcome is only logged.
            HealthRequests.saveWeight(false, w, new TextCallback() {
                @Override
                public void onResult(String result) {
                    Logger.info("------离线上传失败 "+w.testTime+" "+result);
                }

                @Override
                public void onDone() {
                    Logger.info("------离线上传成功 "+w.testTime);
                }
            });
        }
    }
}
