/*
 * Turns a response body into the requested type by reading the whole body as text and parsing it
 * with the type's Gson adapter. If parsing fails, org.json copies the msg and msgbox fields into a
 * new ResultList, so subscribers still receive the server status and message. The body is closed
 * in every case, and the result is null if both parses fail.
 */
package com.daltalix.jumper_health.net;

import com.android.volley.bean.ResultList;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) {
        T result = null;
        String responseStr = "";
        try {
            // The body is held as one string so the fallback parse and the log lines can reuse the
            // same text.
            responseStr = readLinesAsString(value.charStream());
            StringReader stringReader = new StringReader(responseStr);
            JsonReader jsonReader = gson.newJsonReader(stringReader);
            result = adapter.read(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
            com.daltalix.playback.Logger.debug("12321 == 结果参数转换异常 消息内容:" + responseStr);
            com.daltalix.playback.Logger.debug("12321 == 异常信息:" + e.toString());

            try {
                JSONObject jo = new JSONObject(responseStr);
                // msg defaults to 0 and msgbox to empty when the keys are absent. msg is read as
                // an int, so a non-numeric value throws and leaves the result null.
                int msg = 0;
                String msgbox = "";
                if(jo.has("msg")){
                    msg = jo.getInt("msg");
                }
                if(jo.has("msgbox")){
                    msgbox = jo.getString("msgbox");
                }
                ResultList<T> r1 = new ResultList<T>();
                r1.msg = msg;
                r1.msgbox = msgbox;
                result = (T)r1;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } finally {
            value.close();
        }
        return result;
    }

    /**
     * Reads line by line and appends "\r\n" after every line, so line endings become CRLF; for
     * example, {"a":1} becomes {"a":1}\r\n, and JSON parsing ignores that as whitespace. An
     * IOException yields "".
     */
    public static String readLinesAsString(Reader inputStream) {
        try {
            BufferedReader reader = new BufferedReader(inputStream);
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line).append("\r\n");
            }
            return data.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
