/*
 * A Retrofit converter factory that sends every request and response type to this package's Gson
 * converters, using one Gson supplied at creation. For each type it asks Gson for a TypeAdapter
 * and wraps it in a converter. HttpClient registers this factory with the Gson from getGson, so
 * that Gson's number adapters apply to the API bodies.
 */
package com.daltalix.jumper_health.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Create an instance using {@code gson} for conversion. Encoding to
     * JSON and decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Null is rejected here, so a missing Gson fails when the factory is set up rather than on the
     * first call.
     */
    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                  Retrofit retrofit) {
        // This factory claims every type; Retrofit moves on to the next factory only when null
        // comes back. If building the converter throws, the exception is printed and null is
        // returned.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        GsonResponseBodyConverter bodyConverter = null;
        try {
            bodyConverter = new GsonResponseBodyConverter(gson, adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bodyConverter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The same pattern for request bodies, which Retrofit uses for parameters such as @Body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        GsonRequestBodyConverter bodyConverter = null;
        try {
            bodyConverter = new GsonRequestBodyConverter(gson, adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bodyConverter;
    }

}
