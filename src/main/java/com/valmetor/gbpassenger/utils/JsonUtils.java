/*
 * Converts JSON text to objects in two styles: field-by-field parsing through org.json with
 * caller-supplied Parser or ArrayParser callbacks, and reflective mapping through one shared Gson
 * instance. The org.json path lets JSONException propagate on malformed text, while the Gson path
 * swallows errors and returns null or an empty list.
 */
package com.valmetor.gbpassenger.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析:bean 的 parseJson 所用的 parse/parseArray,以及 Gson 的对象转换。
 */
public class JsonUtils {

    /**
     * One Gson instance serves all calls; Gson holds no per-call state, so sharing it across
     * threads is fine.
     */
    private static final Gson GSON = new Gson();

    /**
     * Fills a target that parse has already created from the JSON object it was given.
     */
    public interface Parser<T> {
        void parse(T target, JSONObject json) throws JSONException;
    }

    public interface ArrayParser<T> {
        T parse(String element) throws JSONException;
    }

    private JsonUtils() {
    }

    /**
     * 空文本返回null;否则以无参构造创建T,交给parser填充
     */
    public static <T> T parse(String json, Class<T> cls, Parser<T> parser) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T target;
        try {
            // T needs an accessible no-argument constructor; any reflective failure is rethrown as
            // JSONException, so callers handle a single exception type.
            target = cls.newInstance();
        } catch (Exception e) {
            throw new JSONException("cannot create " + cls.getName());
        }
        parser.parse(target, new JSONObject(json));
        return target;
    }

    /**
     * 空文本返回空列表;否则每个元素的文本交给parser
     */
    public static <T> List<T> parseArray(String json, ArrayParser<T> parser) throws JSONException {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // Each element is handed over as text: an object element is reserialised for the
            // parser to read again, and a string element arrives without its quotes.
            list.add(parser.parse(array.get(i).toString()));
        }
        return list;
    }

    /**
     * JSON格式错误时返回null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T jsonStringToObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * 空文本或格式错误时返回空列表
     */
    public static <T> List<T> jsonArrayStringToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, cls));
            }
        } catch (Exception e) {
            // A failure part-way through also discards the elements already added, so the result
            // is either complete or empty.
            list.clear();
        }
        return list;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
