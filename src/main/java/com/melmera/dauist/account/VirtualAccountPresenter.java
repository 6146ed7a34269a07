/*
 * Creates and fetches a user's virtual payment account through the lending API and reports the
 * results to the view. createVirtualAccount posts payType, bankType and amount together with the
 * common parameters. pullVirtualAccount posts no body and sends loadFailed when nothing parses,
 * with loadAfter following either outcome.
 */
package com.melmera.dauist.account;

import android.content.Context;

import com.jrwd.okhttputils.OkHttpUtils;
import com.melmera.dauist.base.BaseCallback;
import com.melmera.dauist.base.BasePresenter;
import com.melmera.dauist.base.BaseView;
import com.melmera.dauist.manager.ParamsManager;
import com.melmera.dauist.model.ActionResult;
import com.melmera.dauist.model.VirtualAccountModel;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VirtualAccountPresenter extends BasePresenter<BaseView>{

    private Context context;
    private BaseView view;

    public VirtualAccountPresenter(Context context,BaseView view){
        this.context = context;
        this.view = view;
    }

    /**
     * 创建虚拟账户
     */
    public void createVirtualAccount(String payType,String bankType,String amount){
        // All three values are strings and are added unchanged under the keys payType, bankType
        // and amount.
        String params = ParamsManager.getParams().setParams("payType",payType)
                .setParams("bankType",bankType)
                .setParams("amount",amount)
                .build();
        // The callback gets the context and true here, while the pull below passes false.
        OkHttpUtils.post("https://api.lending.example/user/create_va").postJson(params).execute(new BaseCallback<ActionResult>(context,ActionResult.class,true) {
            @Override
            public void onResponse(boolean isFromCache, ActionResult data, Request request, Response response) {
                if(data != null){
                    view.loadSuccess(data);
                }
            }
        });
    }


    /**
     * 拉取虚拟账户
     */
    public void pullVirtualAccount(){
        // Unlike createVirtualAccount, no parameter body is attached to this post.
        OkHttpUtils.post("https://api.lending.example/user/virtual_account").execute(new BaseCallback<VirtualAccountModel>(context,VirtualAccountModel.class,false) {
            @Override
            public void onAfter(boolean isFromCache, VirtualAccountModel data, Call call, Response response, Exception e) {
                // onAfter runs after both a response and an error, so loadAfter is reached on
                // both outcomes and the view can end its loading state.
                super.onAfter(isFromCache, data, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, VirtualAccountModel data, Request request, Response response) {
                if(data != null){
                    view.loadSuccess(data);
                }else{
                    // A null model sends loadFailed with an empty message, so the view hears of
                    // the missing account rather than getting nothing.
                    view.loadFailed("");
                }
            }
        });
    }
}
