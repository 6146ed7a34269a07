/*
 * Keeps the running Application as a static instance for code that has no context, such as
 * ParamsManager. At startup it restores the saved login token as a shared Authorization header.
 */
package com.melmera.dauist.manager;

import android.app.Application;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.wdjk.jrweidlib.utils.SpUtils;
import com.wdjk.jrweidlib.utils.StringUtils;

public class JrweidApp extends Application {

    /**
     * This stays null until onCreate has run, so getInstance must not be used before the
     * Application starts.
     */
    private static JrweidApp instance;

    public static JrweidApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A token saved by an earlier login goes back on every request of this launch.
        String token = SpUtils.getString(this, "token", "");
        if (!StringUtils.isEmpty(token)) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", token);
            OkHttpUtils.getInstance().addCommonHeaders(headers);
        }
    }
}
