/*
 * Turns each encrypted answer of the main API into a typed model and, when asked, shows a loading
 * dialog and toasts around the request. The request library calls onBefore, then
 * parseNetworkResponse on success or onError on failure, and then onAfter. failMsg carries a
 * refused answer's message from the parse step to onAfter.
 */
package com.melmera.dauist.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.jrwd.okhttputils.callback.AbsCallback;
import com.jrwd.okhttputils.request.BaseRequest;
import com.melmera.dauist.R;
import com.melmera.dauist.model.ActionResult;
import com.wdjk.jrweidlib.utils.CryptUtils;
import com.wdjk.jrweidlib.utils.ToastUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Decrypts the API's answer and reads its envelope: code "0" gives the model (ActionResult is the whole envelope,
 * any other model is made from its data), any other code gives null. Built with a context and showLoading true,
 * it shows the loading dialog around the request and toasts an error or a failure code's message.
 */
public abstract class BaseCallback<T> extends AbsCallback<T> {

    private Context context;
    private final Class<T> clazz;
    private boolean showLoading;
    private String failMsg;

    public BaseCallback(Context context, Class<T> clazz, boolean showLoading) {
        this(clazz);
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * With this constructor context stays unset and showLoading stays false, so none of the dialog
     * or toast steps run.
     */
    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (showLoading) {
            LoadingDialog.show(context);
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The body is read once as a string and decrypted before parsing. A body that does not
        // decrypt to an envelope throws out of this method.
        ActionResult result = JSON.parseObject(CryptUtils.decrypt(response.body().string()), ActionResult.class);
        if (!"0".equals(result.getCode())) {
            failMsg = result.getMsg();
            return null;
        }
        if (clazz == ActionResult.class) {
            return clazz.cast(result);
        }
        // data is serialized back to JSON and parsed as clazz, which rebuilds the typed model from
        // fastjson's generic map. SupportNonPublicField lets fastjson fill the private fields of
        // models that have no setters.
        return JSON.parseObject(JSON.toJSONString(result.getData()), clazz, Feature.SupportNonPublicField);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        if (showLoading) {
            ToastUtils.showShort(context, R.string.server_unconnect);
        }
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        if (showLoading) {
            LoadingDialog.dismiss(context);
            // failMsg is set only by a code other than "0", so a network error toasts only the
            // connection message from onError.
            if (failMsg != null) {
                ToastUtils.showShort(context, failMsg);
            }
        }
    }
}
