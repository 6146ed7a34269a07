/*
 * Sends the app's home, login, activation, loan-application, cancellation, progress, version and
 * configuration requests to the lending API, and hands the parsed results to the view. Most
 * methods build a JSON string through ParamsManager, send it with OkHttpUtils, and pass non-null
 * data to view.loadSuccess inside a BaseCallback. getIndex is different: it sends the parameters
 * as a GET query value. getConfigData sends no body, and activeDevice parses the raw string
 * itself. State is shared through SpUtils preferences and OkHttpUtils common headers. After a
 * successful login, later requests carry the token header, while the activation and apply flags
 * gate or reset later calls.
 */
package com.melmera.dauist.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.melmera.dauist.base.BaseCallback;
import com.melmera.dauist.base.BasePresenter;
import com.melmera.dauist.base.BaseView;
import com.melmera.dauist.event.EventLogger;
import com.melmera.dauist.manager.ParamsManager;
import com.melmera.dauist.model.AkLoginModel;
import com.melmera.dauist.model.ApplyResult;
import com.melmera.dauist.model.ActionResult;
import com.melmera.dauist.model.IndexMeModel;
import com.melmera.dauist.model.LoanProgressModel;
import com.melmera.dauist.model.MainIndexModel;
import com.melmera.dauist.model.VersionModel;
import com.melmera.dauist.tracker.EventTracker;
import com.wdjk.jrweidlib.utils.AppUtils;
import com.wdjk.jrweidlib.utils.CryptUtils;
import com.wdjk.jrweidlib.utils.DeviceUtils;
import com.wdjk.jrweidlib.utils.Logger;
import com.wdjk.jrweidlib.utils.SpUtils;
import com.wdjk.jrweidlib.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class IndexPresenter extends BasePresenter<BaseView> {

    /**
     * The context is used for preferences, the app version lookup and the callbacks that take a
     * context. The view receives each successful model through loadSuccess.
     */
    private Context context;
    private BaseView view;

    public IndexPresenter(Context context,BaseView view){
        this.context = context;
        this.view = view;
    }

    /**
     * This sends only the common parameters, using the class-only BaseCallback constructor. A null
     * parsed model is dropped, so the view is not called at all.
     */
    public void IndexMe() {
        String json = ParamsManager.getParams()
                .build();
        OkHttpUtils.post("https://api.lending.example/index/me").postJson(json)
                .execute(new BaseCallback<IndexMeModel>(IndexMeModel.class) {
                    @Override
                    public void onResponse(boolean isFromCache, IndexMeModel data, Request request, Response response) {
                        if (data != null) {
                            view.loadSuccess(data);
                        }
                    }
                });
    }


    /**
     * accountkit登录
     */
    public void accountKitLogin(final String code) {
        // The caller's login code is sent under the key "code", next to the common parameters.
        String json = ParamsManager.getParams().setParams("code", code).build();
        OkHttpUtils.post("https://api.lending.example/auth/login_ak")
                .postJson(json)
                .execute(new BaseCallback<AkLoginModel>(context, AkLoginModel.class, true) {
                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);

                    }

                    @Override
                    public void onResponse(boolean isFromCache, AkLoginModel data, Request request, Response response) {
                        if (data != null) {
                            // The token is both persisted and added to the OkHttpUtils singleton
                            // as an Authorization header, so requests sent through it after this
                            // point carry it. The header is installed before loadSuccess, so any
                            // request the view starts in response already has it.
                            SpUtils.putString(context, "token", data.getToken());
                            HttpHeaders headers=new HttpHeaders();
                            headers.put("Authorization",data.getToken());
                            OkHttpUtils.getInstance().addCommonHeaders(headers);
                            view.loadSuccess(data);
                        }
                    }
                });
    }


    /**
     * 上报激活信息
     */
    public void activeDevice() {

        // Once the flag is true, the method returns without any network call, so activation is
        // reported at most once per stored preferences.
        boolean hasUploadActive = SpUtils.getBoolean(context, "is_upload_activation", false);
        if (hasUploadActive) {
            return;
        }
        String json = ParamsManager.getParams()
                .setParams("device_id", DeviceUtils.getAndroidId(context))
                .build();
        OkHttpUtils.post("https://api.lending.example/up/new_activation").postJson(json).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String data, Request request, Response response) {
                // An empty response skips decryption. If decryption throws, the exception is
                // printed and parsing goes on with the undecrypted string.
                if(!StringUtils.isEmpty(data)){
                    try {
                        data = CryptUtils.decrypt(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.e("解密后--->" + data);
                ActionResult result = JSON.parseObject(data, ActionResult.class);
                // The flag is set only when the code equals "0". Any other code or a null parse
                // leaves it false, so the next call to activeDevice sends the report again.
                if (result != null && result.getCode().equals("0")) {
                    SpUtils.putBoolean(context, "is_upload_activation", true);
                }
            }
        });
    }

    /**
     * 申请授信
     *
     * @param period    贷款期数
     */
    public void applyLoan(int productId, int period) {
        // Both events are recorded before the request is sent, so they count every press, whatever
        // the server answers.
        EventLogger.logEvent("btn_apply");
        EventTracker.trackEvent("af_apply");
        // apply_source is read from preferences, with 0 as the default when nothing was stored.
        String params = ParamsManager.getParams()
                .setParams("product", productId)
                .setParams("period", period)
                .setParams("apply_source", SpUtils.getInt(context, "apply_source", 0))
                .build();

        OkHttpUtils.post("https://api.lending.example/index/apply").postJson(params).execute(new BaseCallback<ApplyResult>(context, ApplyResult.class, true) {
            @Override
            public void onResponse(boolean isFromCache, ApplyResult data, Request request, Response response) {
                if (data != null) {
                    // On success, is_modify_data is cleared and apply_source is reset to 0. The
                    // next application therefore sends 0 unless something stores a new source
                    // first.
                    SpUtils.putBoolean(context, "is_modify_data", false);
                    SpUtils.putInt(context, "apply_source", 0);
                    view.loadSuccess(data);
                }
            }
        });
    }


    /**
     * 取消申请
     */
    public void cancleOrder(String orderId) {
        String params = ParamsManager.getParams()
                .setParams("order_id", orderId)
                .build();
        // The order id is posted as given. The view gets the ActionResult only when it parses to a
        // non-null object.
        OkHttpUtils.post("https://api.lending.example/index/cancel").postJson(params).execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean isFromCache, ActionResult data, Request request, Response response) {
                if (data != null) {
                    view.loadSuccess(data);
                }
            }
        });
    }


    /**
     * 主页
     */
    public void getIndex(boolean isShowLoading) {
        String params = ParamsManager.getParams().build();
        // Here the parameter string travels as a GET query value named "data" rather than as a
        // JSON body. isShowLoading is forwarded as the callback's third constructor argument.
        OkHttpUtils.get("https://api.lending.example/index/index").params("data", params).execute(new BaseCallback<MainIndexModel>(context, MainIndexModel.class, isShowLoading) {
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);

            }

            @Override
            public void onAfter(boolean isFromCache, MainIndexModel data, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, data, call, response, e);
                // loadAfter is called from onAfter, after the superclass handling, so the view is
                // told the request finished even when no data arrived.
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, MainIndexModel data, Request request, Response response) {
                if (data != null) {
                    view.loadSuccess(data);
                }
            }
        });
    }


    /**
     * 查询进度
     */
    public void getLoanProgress() {
        String params = ParamsManager.getParams().build();
        // The progress query posts only the common parameters. As in getIndex, the view gets
        // loadAfter from onAfter in addition to loadSuccess for non-null data.
        OkHttpUtils.post("https://api.lending.example/index/progress").postJson(params).execute(new BaseCallback<LoanProgressModel>(LoanProgressModel.class) {
            @Override
            public void onAfter(boolean isFromCache, LoanProgressModel data, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, data, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, LoanProgressModel data, Request request, Response response) {
                if (data != null) {
                    view.loadSuccess(data);
                }
            }
        });
    }

    /**
     * 是否有新的版本
     */
    public void checkVersion() {
        // The installed version name is sent as "version", so the server can answer about newer
        // versions relative to it.
        String params = ParamsManager.getParams()
                .setParams("version", AppUtils.getVersionName(context))
                .build();
        OkHttpUtils.post("https://api.lending.example/index/check_version").postJson(params).execute(new BaseCallback<VersionModel>(VersionModel.class) {
            @Override
            public void onResponse(boolean isFromCache, VersionModel data, Request request, Response response) {
                if (data != null) {
                    view.loadSuccess(data);
                }
            }
        });
    }


    /**
     * 获取配置信息
     */
    public void getConfigData(final String configVersion) {
        // No body is posted. configVersion is used only as the value stored after a usable
        // response.
        OkHttpUtils.post("https://api.lending.example/index/config").execute(new BaseCallback<ActionResult>(ActionResult.class) {
            @Override
            public void onResponse(boolean isFromCache, ActionResult data, Request request, Response response) {
                if (data != null && data.getData() instanceof JSONObject) {
                    Logger.e("data--->" + data.getData());
                    // configVersion is stored only after a response whose data is a JSON object. A failed
                    // fetch or any other payload keeps the old value, so the next version check can ask again.
                    SpUtils.putString(context, "config_version", configVersion);
                    // The data object is reparsed from its string form. Its user_info, work,
                    // contact, bank and pay_bank members are each saved as a string under the
                    // preference key of the same name.
                    JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data.getData()));
                    SpUtils.putString(context, "user_info", jsonObject.getString("user_info"));
                    SpUtils.putString(context, "work", jsonObject.getString("work"));
                    SpUtils.putString(context, "contact", jsonObject.getString("contact"));
                    SpUtils.putString(context, "bank", jsonObject.getString("bank"));
                    SpUtils.putString(context, "pay_bank", jsonObject.getString("pay_bank"));
                }

            }
        });
    }
}
