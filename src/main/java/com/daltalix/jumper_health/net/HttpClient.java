/*
 * Holds the app's single OkHttp client and Retrofit builder, and offers helpers that subscribe Rx
 * observables of Result and ResultList on the IO scheduler and deliver results on the Android main
 * thread. init must run before getService. It builds the interceptor chain (headers, optional
 * server override, debug logging, caching), a 10 MB disk cache, and a Retrofit builder that uses
 * the Gson from getGson. getService creates one Retrofit proxy per interface and caches it by
 * class name until the next init. The nested adapters make Gson read the strings "" and "null" as
 * zero for int, long and double.
 */
package com.daltalix.jumper_health.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.bean.Result;
import com.android.volley.bean.ResultList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpClient {

    /**
     * Read only inside init, so setDebugMode must be called before init for logging to take
     * effect.
     */
    private static boolean debugMode;

    /**
     * Creates the instance lazily under a class lock, checking again inside the lock so that two
     * racing callers do not both build one.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Posts a loading message event before subscribing, using tips or the app's default loading
     * text when tips is empty. The subscriber's Placeholder event later marks the end of the
     * request.
     */
    public static <T> Subscription subscribeResultWithDialog(String tips, Observable<? extends Result<T>> o, String method, ResultCallback<Result<?>> callback) {
        EventPoster.postMessageEvent(TextUtils.isEmpty(tips) ? AppTools.getInstance().getLoadingText() : tips);
        return subscribeResult(o, method, callback);
    }

    /**
     * The request runs on Schedulers.io(), while results, and so the callbacks, are observed on
     * the main thread. The returned Subscription lets the caller cancel the request.
     */
    public static <T> Subscription subscribeResult(Observable<? extends Result<T>> o, String method, ResultCallback<Result<?>> callback) {
        ResultSubscriber<T> subscriber = new ResultSubscriber<T>(method, callback);
        return o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unlike the Result variant, the flag only decides whether the default loading text is posted;
     * no custom message is accepted.
     */
    public static <T> Subscription subscribeResultListWithDialog(boolean cancelable, Observable<? extends ResultList<T>> o, String method, ResultCallback<ResultList<?>> callback) {
        if (cancelable) {
            EventPoster.postMessageEvent(AppTools.getInstance().getLoadingText());
        }
        return subscribeResultList(o, method, callback);
    }

    public static <T> Subscription subscribeResultList(Observable<? extends ResultList<T>> o, String method, ResultCallback<ResultList<?>> callback) {
        ResultListSubscriber<T> subscriber = new ResultListSubscriber<T>(method, callback);
        return o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置是否打印调试信息
     */
    public static void setDebugMode( final boolean debugMode) {
        HttpClient.debugMode = debugMode;
    }

    public OkHttpClient okHttpClient = null;
    private static HttpClient instance;
    private Retrofit.Builder retrofitBuilder = null;
    private Gson gson = null;
    /**
     * Keyed by interface class name. init clears it, so proxies bound to an earlier client are not
     * reused.
     */
    public android.support.v4.util.ArrayMap<String, Object> serviceCache = new android.support.v4.util.ArrayMap<String, Object>();

    /**
     * Built on first use and then reused. Adapters are registered for both the boxed and primitive
     * forms because Gson looks the two types up separately.
     */
    public Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Integer.class, new IntegerAdapter());
            gsonBuilder.registerTypeAdapter(int.class, new IntegerAdapter());
            gsonBuilder.registerTypeAdapter(Double.class, new DoubleAdapter());
            gsonBuilder.registerTypeAdapter(double.class, new DoubleAdapter());
            gsonBuilder.registerTypeAdapter(Long.class, new LongAdapter());
            gsonBuilder.registerTypeAdapter(long.class, new LongAdapter());
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Synchronized so that concurrent callers share one proxy per interface. init must have run,
     * since retrofitBuilder stays null until then. Each cache miss builds a new Retrofit from the
     * shared builder.
     */
    public synchronized <S> S getService(Class<S> clazz) {
        Object service = serviceCache.get(clazz.getName());
        if (service == null) {
            final Retrofit retrofit = retrofitBuilder.build();
            service = retrofit.create(clazz);
            serviceCache.put(clazz.getName(), service);
        }
        return (S) service;
    }

    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }

    /**
     * May be called again: each call replaces the client and the Retrofit builder and clears the
     * service cache. Application interceptors run in the order they are added: headers, server
     * override, logging, then cache.
     */
    public void init(final Context context, final HeaderProvider headerProvider, String restApiUrl) {

        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // getHeaders() is called twice per request, once for the null check and once to
                // build the headers.
                if (headerProvider.getHeaders() == null) {
                    return chain.proceed(chain.request());
                } else {
                    Request.Builder requestBuilder = chain.request()
                            .newBuilder();
                    // Headers.of replaces the request's whole header set with the provider's map,
                    // so headers declared on the Retrofit method are dropped. The one exception is
                    // "cache", which is read back from the original request and defaults to
                    // "false".
                    requestBuilder = requestBuilder.headers(Headers.of(headerProvider.getHeaders()));
                    //添加如果请求头里有 cache 这个key时我们给它设置下 缓存
                    requestBuilder.header("cache", TextUtils.isEmpty(chain.request().headers().get("cache")) ? "false" : chain.request().headers().get("cache"));

                    return chain.proceed(requestBuilder.build());
                }
            }
        };
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        // Timeouts are 12 s to connect and 20 s each for writes and reads.
        okhttpBuilder.connectTimeout(12, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout(20, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(20, TimeUnit.SECONDS);
        okhttpBuilder.addInterceptor(headerInterceptor);
        // jumper.server: when set, every request goes to that address (scheme, host and port replaced; "//" in the
        // path made "/": the JDK server behind it answers "//weightInfo/..." with 400 Bad request URI)
        final HttpUrl server = HttpUrl.parse(System.getProperty("jumper.server", ""));
        // HttpUrl.parse returns null for the empty default or any value that is not an http or
        // https URL, so the override is added only for such a URL.
        if (server != null) {
            okhttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The query string is kept; only the scheme, host, port and path change. For
                    // example, the path //a///b becomes /a/b.
                    HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port())
                            .encodedPath(chain.request().url().encodedPath().replaceAll("/+", "/")).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }

        // Logs full request and response bodies, with a separator line printed before each GET.
        if (debugMode) {//只有debug下才添加打印log
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (message.startsWith("--> GET")) {
                        com.daltalix.playback.Logger.error("\n\n//==========================");
                    }
                    com.daltalix.playback.Logger.log(message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okhttpBuilder.addInterceptor(loggingInterceptor);
        }

        /**
         * 设置缓存
         */
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Log.e("url", "@@@@@@@@@请求的接口@" + chain.request().url());
                // This interceptor runs after the header interceptor, so the value seen here is
                // "false" unless the caller set the cache header.
                String cache = chain.request().headers().get("cache");
                /**
                 * 说明: 我们约定  header 里有个key 叫cache
                 * 1.如果是 cache == "true" 我们则开启缓存
                 * 2.其他值我们则不开启缓存
                 */
                if (!"true".equals(cache)) {
                    return chain.proceed(chain.request());
                }
                com.daltalix.playback.Logger.debug("需要缓存：" + chain.request().url());

                // max-age 0 with max-stale of 30 days lets OkHttp serve a cached entry up to 30
                // days old. This control is added only when the device reports no network.
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(0, TimeUnit.SECONDS);
                cacheBuilder.maxStale(30, TimeUnit.DAYS);
                CacheControl cacheControl = cacheBuilder.build();

                Request request = chain.request();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Request.Builder builder = request.newBuilder();
                    builder.cacheControl(cacheControl);
                    request = builder.build();
                }

                Response originalResponse = chain.proceed(request);

                // The network is checked again after the call. Offline, the response Cache-Control
                // is rewritten to public, max-age=0.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    //设置缓存数据
                    int cacheSize = 0;
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.removeHeader("Pragma");
                    builder.header("Cache-Control", "public ," + "max-age=" + cacheSize);
                    return builder.build();
                } else {
                    int cacheSize = 60 * 60 * 24 * 4 * 7; // 4 星期
                    //设置缓存的值
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.removeHeader("Pragma");
                    builder.header("Cache-Control", "public, only-if-cached, max-stale=" + cacheSize);
                    return builder.build();
                }
            }
        };

        File cacheFile = new File(context.getCacheDir(), "cache");
        // The disk cache holds 1024 * 1024 * 10 = 10,485,760 bytes, in a "cache" folder inside the
        // app cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb
        okhttpBuilder.cache(cache);
        // 请求缓存
        okhttpBuilder.addInterceptor(cacheInterceptor);

        okHttpClient = okhttpBuilder.build();
        serviceCache.clear();

        Log.e("url", restApiUrl);
        // Retrofit rejects a base URL whose path does not end in "/", and it checks this here,
        // during init.
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .baseUrl(restApiUrl)
                .client(okHttpClient);
    }

    /**
     * Integer 类型：后台返回 "" 或 "null" 时解析为 0
     */
    public class IntegerAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                if (json.getAsString().equals("")) {//定义为int类型,如果后台返回""或者null,则返回0.
                    return 0;
                } else if (json.getAsString().equals("null")) {
                    return 0;
                }
            } catch (Exception e) {
            }
            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the value as a plain JSON number.
            return new JsonPrimitive(src);
        }
    }

    /**
     * Long 类型：后台返回 "" 或 "null" 时解析为 0
     */
    public class LongAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                if (json.getAsString().equals("")) {//定义为long类型,如果后台返回""或者null,则返回0.
                    return (long) 0;
                } else if (json.getAsString().equals("null")) {
                    return (long) 0;
                }
            } catch (Exception e) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Double 类型：后台返回 "" 或 "null" 时解析为 0
     */
    public class DoubleAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                if (json.getAsString().equals("")) {//定义为double类型,如果后台返回""或者null,则返回0.
                    return 0.0;
                } else if (json.getAsString().equals("null")) {
                    return 0.0;
                }
            } catch (Exception e) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
