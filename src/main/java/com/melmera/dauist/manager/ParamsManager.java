/*
 * Collects request fields through chained setParams calls, and build turns them into the string
 * sent to the server. Each getParams call makes a fresh builder. The iv form reads user_id and
 * session_id from preferences through JrweidApp, so it needs the Application to have started.
 */
package com.melmera.dauist.manager;

import com.alibaba.fastjson.JSONObject;
import com.wdjk.jrweidlib.utils.CryptUtils;
import com.wdjk.jrweidlib.utils.SpUtils;

/**
 * Builds a request's JSON. getParams() gives it plain; getParams(iv) adds the user_id and session_id that the
 * partner login saved, and its build() answers the JSON encrypted with iv, for the gateway's data field.
 */
public class ParamsManager {

    public static final String KEY_PARAMS = "data";
    public static final String KEY_IV = "iv";

    /**
     * Passing true keeps keys in insertion order, so the JSON lists fields in the order they were
     * set.
     */
    private final JSONObject params = new JSONObject(true);
    private String iv;

    public static ParamsManager getParams() {
        return new ParamsManager();
    }

    public static ParamsManager getParams(String iv) {
        ParamsManager manager = new ParamsManager();
        manager.iv = iv;
        return manager.setParams("user_id", SpUtils.getString(JrweidApp.getInstance(), "user_id", ""))
                .setParams("session_id", SpUtils.getString(JrweidApp.getInstance(), "session_id", ""));
    }

    public static String getIV() {
        return CryptUtils.newIV();
    }

    public ParamsManager setParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ParamsManager setParams(String key, int value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        // With no iv, as from getParams(), the JSON is returned unencrypted.
        return iv == null ? params.toJSONString() : CryptUtils.encrypt(params.toJSONString(), iv);
    }
}
