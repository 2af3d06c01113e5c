/*
 * Parses a JSON response, given as bytes or as text, into a Result carrying its code, msg and
 * data; the byte form decodes with the platform default charset and defers to the string form.
 */
package net.ixrono.utils;

import net.ixrono.utils.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回对象解析工具类
 * <p>
 * 字符串，字节组转换成Result对象
 */
public class ResultUtils {

    public static Result getResult(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            return getResult(new String(bytes));
        }
    }

    public static Result getResult(String jsonStr) {
        Result result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing code defaults to 9, the same value as Constants.API_FAILURE, while a
            // missing msg or data stays null.
            int code = 9;
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }
            String msg = null;
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }
            Object data = null;
            if (jsonObject.has("data")) {
                data = jsonObject.get("data");
            }
            result = new Result();
            result.setCode(code);
            result.setMsg(msg);
            result.setData(data);
        } catch (JSONException e) {
            // Malformed JSON, or a code that is not an integer, is printed and yields null rather
            // than a partial Result.
            e.printStackTrace();
        }
        return result;
    }
}
