/*
 * Runs the app's account flows: sign-in by password or SMS code, registration, password change,
 * check and reset, code sending and checking, feedback, repayment-account lookup and push-token
 * upload. The input-taking methods check their arguments first and report only the first failing
 * rule to the BaseView through loadFailed with a localized message, sending nothing in that case.
 * Otherwise they post a request and pass a non-null parsed model to loadSuccess. Both login paths
 * save the token and mobile in SpUtils, install the token as a common Authorization header on
 * OkHttpUtils, and start superLogin. updateDeviceToken reads that saved state and returns early
 * until a login has stored both values.
 */
package com.melmera.dauist.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.jrwd.okhttputils.request.BaseRequest;
import com.melmera.dauist.R;
import com.melmera.dauist.base.BaseCallback;
import com.melmera.dauist.base.BasePresenter;
import com.melmera.dauist.base.BaseView;
import com.melmera.dauist.base.ProductCallback;
import com.melmera.dauist.manager.JrweidApp;
import com.melmera.dauist.manager.ParamsManager;
import com.melmera.dauist.model.ActionResult;
import com.melmera.dauist.model.RegisterResult;
import com.melmera.dauist.model.RepayAccountModel;
import com.melmera.dauist.model.UnionLoginModel;
import com.melmera.dauist.model.UserModel;
import com.wdjk.jrweidlib.utils.Logger;
import com.wdjk.jrweidlib.utils.SpUtils;
import com.wdjk.jrweidlib.utils.StringUtils;
import com.wdjk.jrweidlib.utils.CryptUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AccountPresenter extends BasePresenter<BaseView> {

    /**
     * Receives every outcome: loadFailed for local validation errors and loadSuccess with the
     * parsed model from the server.
     */
    private BaseView view;
    /**
     * Used to resolve message strings, to read and write SpUtils preferences, and by BaseCallback
     * and LoadingDialog.
     */
    private Context context;

    /**
     * Neither argument is checked; the validation paths call view directly, so a null view fails
     * on the first rejected input.
     */
    public AccountPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 用户登录
     */
    public void login(final String mobile, String password) {
        // The checks run in order and each returns after reporting, so an empty mobile hides any
        // password problem.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // The length rule is inclusive on both ends: a 5-character password is rejected, while 6
        // and 20 characters pass.
        if (!(password.length() >= 6 && password.length() <= 20)) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        String params = ParamsManager.getParams().setParams("mobile", mobile)
                .setParams("password", password).build();
        // The anonymous BaseCallback only acts on a non-null model, so a null parse result
        // produces no loadSuccess and no loadFailed from this method.
        OkHttpUtils.post("https://api.lender.example/auth/login").postJson(params).execute(new BaseCallback<UserModel>
                (context, UserModel.class, true) {
            @Override
            public void onResponse(boolean fromCache, UserModel userModel, Request request,
                                   Response response) {
                if (userModel != null) {
                    // The union login is started before the token is saved. Its request runs
                    // independently, and its result only writes user_id and session_id.
                    superLogin(mobile);
                    // Saving the token and the mobile is what lets updateDeviceToken pass its login
                    // guard later.
                    SpUtils.putString(context, "token", userModel.getToken());
                    SpUtils.putString(context, "mobile", mobile);
                    // Adding the token as a common header makes every later OkHttpUtils request
                    // carry it as Authorization, including changePassword and the other user
                    // calls.
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Authorization", userModel.getToken());
                    OkHttpUtils.getInstance().addCommonHeaders(headers);
                    view.loadSuccess(userModel);
                }
            }
        });
    }

    /**
     * 使用验证码登录
     */
    public void loginByCode(final String mobile, String code) {
        // Unlike login, there is no length rule on the code; only emptiness is checked.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            view.loadFailed(context.getString(R.string.please_input_mobile_code));
            return;
        }
        String params = ParamsManager.getParams().setParams("mobile", mobile)
                .setParams("code", code).build();
        OkHttpUtils.post("https://api.lender.example/auth/login_sms").postJson(params).execute(new BaseCallback<UserModel>
                (context, UserModel.class, true) {
            @Override
            public void onResponse(boolean fromCache, UserModel userModel, Request request,
                                   Response response) {
                if (userModel != null) {
                    // The side effects match password login: union login, saved token and mobile,
                    // common Authorization header.
                    superLogin(mobile);
                    SpUtils.putString(context, "token", userModel.getToken());
                    SpUtils.putString(context, "mobile", mobile);
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Authorization", userModel.getToken());
                    OkHttpUtils.getInstance().addCommonHeaders(headers);
                    view.loadSuccess(userModel);
                }
            }
        });
    }

    /**
     * 用户注册
     */
    public void register(String mobile, String password, String repassword) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // Same inclusive 6 to 20 range as login.
        if (!(password.length() >= 6 && password.length() <= 20)) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        // An empty confirmation reuses the empty-password message rather than a separate one.
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // The match is exact and case-sensitive, so "abc123" and "ABC123" are reported as not
        // equal.
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }
        String params = ParamsManager.getParams().setParams("mobile", mobile)
                .setParams("password", password).setParams("repassword", repassword).build();
        OkHttpUtils.post("https://api.lender.example/auth/register").postJson(params).execute(new BaseCallback<RegisterResult>
               (context, RegisterResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, RegisterResult registerResult, Request request,
                                   Response response) {
                if (registerResult != null) {
                    // Only the token is saved after registration, not the mobile.
                    // updateDeviceToken's guard therefore still needs a mobile saved by login or
                    // loginByCode.
                    SpUtils.putString(context, "token",registerResult.getToken());
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Authorization", registerResult.getToken());
                    OkHttpUtils.getInstance().addCommonHeaders(headers);
                    view.loadSuccess(registerResult);
                }
            }
        });
    }

    /**
     * 修改登陆密码
     */
    public void changePassword(String password, String repassword) {
        // No mobile is sent; the request goes out with whatever common headers OkHttpUtils already
        // holds, such as an Authorization token installed by a login.
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!(password.length() >= 6 && password.length() <= 20)) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }
        String params = ParamsManager.getParams().setParams("password", password)
                .setParams("repassword", repassword).build();
        OkHttpUtils.post("https://api.lender.example/user/change_password").postJson(params).execute(new BaseCallback<ActionResult>
                (context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request,
                                   Response response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 验证密码
     */
    public void checkPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // The same range check as login, so a password the server could never accept is rejected
        // without a request.
        if (!(password.length() >= 6 && password.length() <= 20)) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        String params = ParamsManager.getParams().setParams("password", password).build();
        OkHttpUtils.post("https://api.lender.example/user/check_password").postJson(params).execute(new BaseCallback<ActionResult>
                (context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request,
                                   Response response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 重置登陆密码
     */
    public void resetPassword(String mobile, String password, String repassword) {
        // The checks are the same as in register: mobile, then password, length, confirmation and
        // match.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!(password.length() >= 6 && password.length() <= 20)) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }
        String params = ParamsManager.getParams().setParams("mobile", mobile)
                .setParams("password", password).setParams("repassword", repassword).build();
        // Nothing is stored on success; the caller decides what to do with the ActionResult.
        OkHttpUtils.post("https://api.lender.example/auth/reset_pwd").postJson(params).execute(new BaseCallback<ActionResult>
                (context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request,
                                   Response response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 短信或语音验证码
     */
    public void sendCode(String mobile, int type) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        // Only 0 selects "sms"; any other int, for example 1 or -1, selects "voice".
        String params = ParamsManager.getParams().setParams("mobile", mobile).setParams("type",
                type == 0 ? "sms" : "voice").build();
        // The lang value comes from the saved currentLanguage preference and is read through the
        // application instance rather than the presenter's context.
        OkHttpUtils.post("https://api.lender.example/auth/send_code").params("lang", SpUtils.getString(JrweidApp.getInstance(), "currentLanguage", "")).postJson(params).execute(new
                BaseCallback<ActionResult>(context,
                ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request,
                                   Response response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 验证码校验
     */
    public void verifCode(String mobile, String code, boolean cb_server) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            view.loadFailed(context.getString(R.string.please_input_mobile_code));
            return;
        }
        // A false cb_server stops the request with its own message, but only after mobile and code
        // have both passed their checks.
        if (!cb_server) {
            view.loadFailed(context.getString(R.string.cb_server));
            return;
        }
        String params = ParamsManager.getParams().setParams("mobile", mobile)
                .setParams("code", code).build();
        OkHttpUtils.post("https://api.lender.example/auth/verify_code").postJson(params).execute(new BaseCallback<ActionResult>
                (context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request, Response
                    response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 用户意见反馈
     */
    public void feedback(String content) {
        // There is no validation here, so the content is handed to ParamsManager as given, empty
        // or not.
        String params = ParamsManager.getParams().setParams("content", content).build();
        OkHttpUtils.post("https://api.lender.example/user/feedback").postJson(params).execute(new BaseCallback<ActionResult>
                (context, ActionResult.class, true) {
            @Override
            public void onResponse(boolean fromCache, ActionResult actionResult, Request request, Response
                    response) {
                if (actionResult != null) {
                    view.loadSuccess(actionResult);
                }
            }
        });
    }

    /**
     * 获取我的还款账号
     */
    public void getRepayAccount() {
        // No body is posted; the request relies only on the common headers already installed.
        OkHttpUtils.post("https://api.lender.example/user/repayment_account").execute(new BaseCallback<RepayAccountModel>
                (context, RepayAccountModel.class, true) {
            @Override
            public void onResponse(boolean fromCache, RepayAccountModel repayAccountModel, Request request, Response response) {
                if (repayAccountModel != null) {
                    view.loadSuccess(repayAccountModel);
                } else {
                    // This is the only response handler that reports failure on a null model, and
                    // it does so with an empty message.
                    view.loadFailed("");
                }
            }
        });
    }

    /**
     * 联合登录
     */
    public void superLogin(String mobile) {
        // The iv from one getIV call is used both to build the params and as the KEY_IV field, so
        // the two must come from the same call.
        String iv = ParamsManager.getIV();
        String params = ParamsManager.getParams(iv).setParams("mobile", mobile).build();
        // Unlike the other calls, this one sends form fields (KEY_PARAMS and KEY_IV) instead of a
        // JSON body, and it uses ProductCallback, which takes no context.
        OkHttpUtils.post("https://center.partner.example/center/transmit/1.3.0/User.union_login")
                .params(ParamsManager.KEY_PARAMS, params)
                .params(ParamsManager.KEY_IV, iv)
                .execute(new ProductCallback<UnionLoginModel>(UnionLoginModel.class) {

                    @Override
                    public void onResponse(boolean fromCache, UnionLoginModel unionLoginModel, Request request, Response response) {
                        // A null model leaves any previously saved user_id and session_id in
                        // place, and no view method is called either way.
                        if (unionLoginModel != null) {
                            SpUtils.putString(context, "user_id", unionLoginModel.getUser_id());
                            SpUtils.putString(context, "session_id", unionLoginModel.getSession_id());
                        }
                    }
                });
    }

    /**
     * 上传推送设备令牌（需已登录）
     */
    public void updateDeviceToken(final String deviceToken) {
        // The guard reads the token and mobile that login and loginByCode save. Before any login,
        // or after only register, the method returns without sending anything.
        String token = SpUtils.getString(context, "token", "");
        String mobile = SpUtils.getString(context, "mobile", "");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(mobile)) {
            return;
        }
        // The device token is written to the error log before it is sent.
        Logger.e("device_token-->" + deviceToken);
        String params = ParamsManager.getParams().setParams("device_token", deviceToken).build();
        OkHttpUtils.post("https://api.lender.example/up/updatePushToken").postJson(params).execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest
                                         request) {
                super.onBefore(request);
                // The loading dialog is shown only when deviceToken is empty; onAfter dismisses it
                // whether or not it was shown.
                if(StringUtils.isEmpty(deviceToken)){
                    LoadingDialog.show(context);
                }
            }

            @Override
            public void onAfter(boolean fromCache,String body,Call
                                         call,Response response,Exception e) {
                super.onAfter(fromCache,body,call,response,e);
                // onAfter runs after both success and error, so the dialog cannot stay on screen
                // after the request ends.
                LoadingDialog.dismiss(context);
            }

            @Override
            public void onResponse(boolean fromCache,String body,Request
                                                 request,Response response) {
                // An empty body ends handling silently: no view call and no change to the
                // has_push_deviceToken flag.
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                // A plain StringCallback is used because the body must be decrypted with
                // CryptUtils before fastjson can parse it into an ActionResult.
                String s = CryptUtils.decrypt(body);
                Logger.e("update_Token-->" + s);
                ActionResult actionResult = JSON.parseObject(s, ActionResult.class);
                if (actionResult != null) {
                    // Only the code string "0" counts as success; any other code, for example "1",
                    // clears the flag instead.
                    if (actionResult.getCode().equals("0")) {
                        // view is checked here although other methods use it unchecked, so the
                        // upload can still set the flag when no view is attached.
                        if (view != null) {
                            view.loadSuccess(actionResult);
                        }
                        // The flag records a successful upload. The else branch removes it, so a
                        // later rejected upload resets it.
                        SpUtils.putBoolean(context, "has_push_deviceToken", true);
                    } else {
                        SpUtils.remove(context, "has_push_deviceToken");
                    }
                }
            }

            @Override
            public void onError(boolean fromCache,Call
                                         call,Response response,Exception e) {
                // Errors are passed to the base handler only; the view is not told and the flag is
                // left unchanged.
                super.onError(fromCache,call,response,e);
            }
        });
    }
}
