/* Replacement for the com.jrwd.okhttputils HTTP library, which can't be had: answers the body as text. */
package com.jrwd.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
