/*
 * Downloads a URL asynchronously through the shared OkHttp client and writes the response body to
 * a file. The file goes in a directory chosen by a numeric storage type, and a ResultCallback
 * receives either the file's absolute path or null. Callers construct it with the URL, storage
 * type and callback, then call startDownload, or downloadFile with an explicit name.
 * ProgressResponseBody wraps a response body so that each read reports a running byte total to a
 * ProgressListener.
 */
package com.daltalix.jumper_health.net;

import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileDownloader {

    /**
     * Logs the percentage as an integer: 512 of 2048 bytes gives 512*100/2048 = 25.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long totalBytes, boolean done) {
          com.daltalix.playback.Logger.debug( "---------------下载进度： "  + bytesRead * 100 / totalBytes);
        }
    };

    private ResultCallback<String> callback;
    private String url;
    /**
     * Code passed to getStorageDirectory when the target file is created.
     */
    private int storageType;
    /**
     * Taken from the HttpClient singleton, so requests share its configuration.
     */
    private OkHttpClient client;

    interface ProgressListener {
        void onProgress(long bytesRead, long totalBytes, boolean done);
    }

    /**
     * Only stores state; no network work starts until startDownload or downloadFile.
     */
    public FileDownloader(String url, int storageType, final ResultCallback<String> callback) {
        this.url = url;
        this.storageType = storageType;
        this.callback = callback;
        this.client = HttpClient.getInstance().okHttpClient;
        this.client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Runs the request, then rebuilds the response with its body wrapped so reads go
                // through the progress-counting source.
                Response originalResponse = chain.proceed(chain.request());
                Response.Builder builder = originalResponse.newBuilder();
                builder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return builder.build();
            }
        });
    }

    /**
     * Codes 1000 to 1007 each map to one FileUtils directory, for example 1003 to getPdfDir; any
     * other value falls back to the base directory.
     */
    public static String getStorageDirectory(int storageType) {
        String directory;
        switch (storageType) {
            case 1000:
                directory = FileUtils.getImgDir();
                break;
            case 1001:
                directory = FileUtils.getApkDir();
                break;
            case 1002:
                directory = FileUtils.getFhrDir();
                break;
            case 1003:
                directory = FileUtils.getPdfDir();
                break;
            case 1004:
                directory = FileUtils.getOxyDir();
                break;
            case 1005:
                directory = FileUtils.getBmpDir();
                break;
            case 1006:
                directory = FileUtils.getTempDir();
                break;
            case 1007:
                directory = FileUtils.getTxtDir();
                break;
            default:
                directory = FileUtils.getBaseDir();
                break;
        }
        return directory;
    }

    public void startDownload() {
        // The file name is derived from the URL by FileUtils.getFileName.
        downloadFile(FileUtils.getFileName(url));
    }

    /**
     * Builds a plain GET request and enqueues it, so the result arrives on an OkHttp worker
     * thread; each outcome ends in one onResult call.
     */
    public void downloadFile(final String fileName) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request okHttpRequest = requestBuilder.build();
        Call call = client.newCall(okHttpRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Null is the failure signal to the callback.
                callback.onResult(null);
                com.daltalix.playback.Logger.debug( "---------------下载failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed to release the connection, then routed through
                // onFailure so the caller gets null.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                byte[] buffer = new byte[2048];
                // FileOutputStream truncates an existing file with the same name.
                File file = new File(getStorageDirectory(storageType), fileName);
                // Try-with-resources closes both streams, and closing the body stream releases the
                // response.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    // Copies in 2048-byte chunks until read returns -1.
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // Failures opening the file, reading the body or writing are reported as null.
                    onFailure(call, e);
                    return;
                }
                // Reached only after both streams closed without error.
                callback.onResult(file.getAbsolutePath());
            }
        });
    }

    /**
     * Delegates content type and length to the wrapped body and only adds byte counting to reads.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener listener;
        /**
         * Created on the first source() call and reused afterwards, so the running count isn't
         * reset.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this wrapped source.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With 1024-byte reads of a 2048-byte body, the listener sees 1024 false, then
                    // 2048 false, then 2048 true when read returns -1.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
