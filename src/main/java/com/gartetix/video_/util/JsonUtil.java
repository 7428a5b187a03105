/*
 * Converts server text to a Result with Gson, and objects back to JSON. Text that isn't a JSON
 * object becomes a failed Result that carries the raw text.
 */
package com.gartetix.video_.util;

import com.gartetix.video_.model.Result;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    public static Result getSimple(String text) {
        Result result = null;
        // Only text whose first non-blank character is a brace is parsed; malformed JSON is logged
        // and then treated like non-JSON.
        if (text != null && text.trim().startsWith("{")) {
            try {
                result = new Gson().fromJson(text, Result.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            // 不是JSON（网络断开、请求超时、状态码等）
            result = new Result();
            result.setnFlag(0);
            result.setStrError(text == null ? "" : text);
        }
        return result;
    }

    public static String getItemToJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
