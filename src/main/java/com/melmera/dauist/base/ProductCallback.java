/*
 * Parses the gateway's unencrypted answers into a typed model. Unlike BaseCallback, it shows no
 * dialog or toast, so a refused answer reaches only the log.
 */
package com.melmera.dauist.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.jrwd.okhttputils.callback.AbsCallback;
import com.melmera.dauist.model.ActionResult;
import com.wdjk.jrweidlib.utils.Logger;

import okhttp3.Response;

/**
 * Reads the transmit gateway's answer, a plain JSON envelope: code "0" gives the model made from its data, any
 * other code gives null.
 */
public abstract class ProductCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public ProductCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // No decryption step here: the body is parsed as the envelope directly.
        ActionResult result = JSON.parseObject(response.body().string(), ActionResult.class);
        if (!"0".equals(result.getCode())) {
            Logger.e("gateway-->" + result.getMsg());
            return null;
        }
        // This uses the same rebuild as BaseCallback: data goes back through JSON to become clazz,
        // with its private fields filled.
        return JSON.parseObject(JSON.toJSONString(result.getData()), clazz, Feature.SupportNonPublicField);
    }
}
