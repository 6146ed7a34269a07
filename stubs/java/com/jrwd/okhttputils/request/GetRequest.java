/* Replacement for the com.jrwd.okhttputils HTTP library, which can't be had: a GET, its params in the query. */
package com.jrwd.okhttputils.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(HttpUrl.Builder url) {
        return new Request.Builder().url(query(url).build()).get();
    }
}
