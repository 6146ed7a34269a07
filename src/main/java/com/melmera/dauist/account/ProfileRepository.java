/*
 * Sends the borrower's profile, verification and loan-application data to the main API, and
 * reports each parsed result to one BaseView. Several submissions first run a static check on the
 * model class (checkData, or chechData for contacts). The check returns 0 on valid input and
 * otherwise a string resource id, which is shown through loadFailed. Valid input is built into a
 * body by ParamsManager.getParams() and sent with postJson, while fetches are plain GETs parsed by
 * BaseCallback. Files go out as request params. The ID-card OCR step instead posts to an external
 * endpoint and parses the raw string itself.
 */
package com.melmera.dauist.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.request.BaseRequest;
import com.melmera.dauist.R;
import com.melmera.dauist.base.BaseCallback;
import com.melmera.dauist.base.BasePresenter;
import com.melmera.dauist.base.BaseView;
import com.melmera.dauist.event.EventLogger;
import com.melmera.dauist.manager.ParamsManager;
import com.melmera.dauist.model.ActionResult;
import com.melmera.dauist.model.ApplyResult;
import com.melmera.dauist.model.BankInfo;
import com.melmera.dauist.model.BizToken;
import com.melmera.dauist.model.ContactInfo;
import com.melmera.dauist.model.FaceVerifyResult;
import com.melmera.dauist.model.IdCardInfo;
import com.melmera.dauist.model.ImageUploadResult;
import com.melmera.dauist.model.OcrResult;
import com.melmera.dauist.model.PersonInfo;
import com.melmera.dauist.model.SocialAccount;
import com.melmera.dauist.model.StFaceVerifyResult;
import com.melmera.dauist.model.TaxCard;
import com.melmera.dauist.model.WorkInfo;
import com.melmera.dauist.model.WorkProof;
import com.melmera.dauist.tracker.EventTracker;
import com.wdjk.jrweidlib.utils.Logger;
import com.wdjk.jrweidlib.utils.SpUtils;
import com.wdjk.jrweidlib.utils.StringUtils;
import com.wdjk.jrweidlib.utils.ToastUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Results mostly reach the view through loadSuccess with a non-null model. Validation failures
 * reach it through loadFailed. ocrIdCard and getBizToken report problems with toasts instead.
 */
public class ProfileRepository extends BasePresenter<BaseView> {

    /**
     * Used for string resources, shared preferences, loading dialogs and toasts, and passed to
     * most BaseCallback instances.
     */
    private Context context;
    private BaseView view;

    public ProfileRepository(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 申请产品
     *
     * @param productId 产品id
     * @param period    还款期限
     */
    public void applyLoan(int productId, int period) {
        // Both analytics events fire as soon as the method is called, before the request is sent,
        // so they are logged even when the apply fails.
        EventLogger.logEvent("btn_apply");
        EventTracker.trackEvent("af_apply");
        String body = ParamsManager.getParams()
                .setParams("product", productId)
                .setParams("period", period)
                .setParams("apply_source", SpUtils.getInt(context, "apply_source", 0))
                .build();
        // postJson sends the built body as JSON. The transmit gateway in ProductRepository uses iv
        // and data form fields instead.
        OkHttpUtils.post("https://api.loanapp.example/index/apply")
                .postJson(body)
                .execute(new BaseCallback<ApplyResult>(context, ApplyResult.class, true) {
                    @Override
                    public void onAfter(boolean isFromCache, ApplyResult applyResult, Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, applyResult, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ApplyResult applyResult, Request request, Response response) {
                        if (applyResult != null) {
                            // After a successful apply, is_modify_data is cleared and apply_source
                            // is reset to 0. The next apply therefore sends 0 unless something
                            // stores a new source first.
                            SpUtils.putBoolean(context, "is_modify_data", false);
                            SpUtils.putInt(context, "apply_source", 0);
                            view.loadSuccess(applyResult);
                        }
                    }
                });
    }


    /**
     * 提交图片识别人脸等信息
     */
    public void faceVerify(String delta, File imgBest, File imgRef1) {
        Logger.e("delta-->" + delta);
        // getAbsolutePath and length are called on both files here, so imgRef1 and imgBest must be
        // non-null or this throws before any request is made.
        Logger.e("image_ref1-->" + imgRef1.getAbsolutePath() + "   " + imgRef1.length());
        Logger.e("image_best-->" + imgBest.getAbsolutePath() + "   " + imgBest.length());
        // delta and the two images go as plain request params rather than a getParams body, so
        // nothing from ParamsManager is added.
        OkHttpUtils.post("https://api.loanapp.example/index/face_verify")
                .params("delta", delta)
                .params("image_best", imgBest)
                .params("image_ref1", imgRef1).execute(new BaseCallback<FaceVerifyResult>(context, FaceVerifyResult.class, true) {
            @Override
            public void onResponse(boolean isFromCache, FaceVerifyResult faceVerifyResult, Request request, Response response) {
                if (faceVerifyResult != null) {
                    view.loadSuccess(faceVerifyResult);
                }
            }
        });
    }


    /**
     * 获取用户银行卡信息
     */
    public void getBankInfo() {
        OkHttpUtils.get("https://api.loanapp.example/profile/bank")
                .execute(new BaseCallback<BankInfo>(context, BankInfo.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BankInfo bankInfo, Request request, Response response) {
                        if (bankInfo != null) {
                            view.loadSuccess(bankInfo);
                        }
                    }

                });
    }


    /**
     * 获取授权验所需要的biz_token
     */
    public void getBizToken() {
        OkHttpUtils.get("https://api.loanapp.example/index/biz_token")
                .execute(new BaseCallback<BizToken>(BizToken.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opens in onBefore and closes in onAfter, so it closes on
                        // success and on failure alike.
                        LoadingDialog.show(context, R.string.get_token_permission);
                    }

                    @Override
                    public void onAfter(boolean isFromCache, BizToken bizToken, Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, bizToken, call, response, e);
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // The error toast is shown after super.onError, so any handling in the
                        // base callback happens first.
                        ToastUtils.showShort(context, "授权失败");
                    }

                    @Override
                    public void onResponse(boolean isFromCache, BizToken bizToken, Request request, Response response) {
                        if (bizToken != null) {
                            view.loadSuccess(bizToken);
                        }
                    }
                });
    }


    /**
     * 获取联系人用户信息
     */
    public void getContact() {
        OkHttpUtils.get("https://api.loanapp.example/profile/contact")
                .execute(new BaseCallback<ContactInfo>(context, ContactInfo.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, ContactInfo contactInfo, Request request, Response response) {
                        if (contactInfo != null)
                            view.loadSuccess(contactInfo);
                    }

                });
    }

    /**
     * 获取身份证信息
     */

    public void getIdCard() {
        OkHttpUtils.get("https://api.loanapp.example/profile/idcard").execute(new BaseCallback<IdCardInfo>(context, IdCardInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, IdCardInfo idCardInfo, Request request, Response response) {
                if (idCardInfo != null) {
                    view.loadSuccess(idCardInfo);
                }
            }

        });
    }

    /**
     * 获取用户个人信息
     */
    public void getPersonInfo() {
        OkHttpUtils.get("https://api.loanapp.example/profile/person_info")
                .execute(new BaseCallback<PersonInfo>(context, PersonInfo.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, PersonInfo personInfo, Request request, Response response) {
                        if (personInfo != null) {
                            view.loadSuccess(personInfo);
                        }
                    }

                });
    }

    /**
     * 获取用户社交账号信息
     */
    public void getSocialAccount() {
        // Social accounts, tax card and work proof live under raise/ rather than profile/, the
        // same paths their raise* submissions post to.
        OkHttpUtils.get("https://api.loanapp.example/raise/social")
                .execute(new BaseCallback<SocialAccount>(context, SocialAccount.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, SocialAccount socialAccount, Request request, Response response) {
                        if (socialAccount != null) {
                            view.loadSuccess(socialAccount);
                        }
                    }

                });
    }

    /**
     * 获取用户税卡信息
     */
    public void getTaxCard() {
        OkHttpUtils.get("https://api.loanapp.example/raise/tax_card").execute(new BaseCallback<TaxCard>(context, TaxCard.class, true) {
            @Override
            public void onResponse(boolean isFromCache, TaxCard taxCard, Request request, Response response) {
                if (taxCard != null)
                    view.loadSuccess(taxCard);
            }

        });
    }

    /**
     * 获取用户工作信息
     */
    public void getWorkInfo() {
        OkHttpUtils.get("https://api.loanapp.example/profile/work")
                .execute(new BaseCallback<WorkInfo>(context, WorkInfo.class, true) {
                            @Override
                            public void onResponse(boolean isFromCache, WorkInfo workInfo, Request request, Response response) {
                                if (workInfo != null) {
                                    view.loadSuccess(workInfo);
                                }
                            }

                        }

                );
    }

    /**
     * 获取用户工作证明信息
     */
    public void getWorkProof() {
        OkHttpUtils.get("https://api.loanapp.example/raise/work_proof").execute(new BaseCallback<WorkProof>(context, WorkProof.class, true) {
            @Override
            public void onResponse(boolean isFromCache, WorkProof workProof, Request request, Response response) {
                if (workProof != null)
                    view.loadSuccess(workProof);
            }

        });
    }


    /**
     * 身份证识别
     */
    public void ocrIdCard(String bizToken, File file) {
        // Posts biz_token and the image file to an external OCR endpoint. StringCallback hands
        // back the raw body, which is parsed below with fastjson instead of through BaseCallback.
        OkHttpUtils.post("https://api-sgp.megvii.com/faceid/v3/indonesia_ocr_sdk/ocr")
                .params("biz_token", bizToken)
                .params("ocr_data", file).execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The dialog opens here and closes in onAfter, so it is dismissed whether the OCR
                // call succeeds or fails.
                LoadingDialog.show(context);
            }

            @Override
            public void onAfter(boolean isFromCache, String responseString, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, responseString, call, response, e);
                LoadingDialog.dismiss(context);
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                ToastUtils.showShort(context, R.string.server_unconnect);
            }

            @Override
            public void onResponse(boolean isFromCache, String responseString, Request request, Response response) {
                // An empty body and a body that parses to null both show server_unconnect. Only a
                // parsed result whose result field equals 1001 reaches the view. Any other value,
                // such as 1002, shows id_card_fail instead.
                if (!StringUtils.isEmpty(responseString)) {
                    OcrResult ocrResult = JSON.parseObject(responseString, OcrResult.class);

                    if (ocrResult != null) {
                        if (ocrResult.getResult() == 1001) {
                            view.loadSuccess(ocrResult);
                        } else {
                            ToastUtils.showShort(context, R.string.id_card_fail);
                        }
                    } else {
                        ToastUtils.showShort(context, R.string.server_unconnect);
                    }

                } else {
                    ToastUtils.showShort(context, R.string.server_unconnect);
                }
            }
        });
    }

    /**
     * 上传银行卡信息
     */
    public void profileBank(String bankName, String bankNumber) {
        // checkData returns 0 when both fields pass. Otherwise it returns a string resource id,
        // and the same check runs again to fetch that id for the message. A failed check sends
        // nothing to the network.
        if (BankInfo.checkData(bankName, bankNumber) != 0) {
            view.loadFailed(context.getString(BankInfo.checkData(bankName, bankNumber)));

        } else {
            String body = ParamsManager.getParams()
                    .setParams("bank_name", bankName)
                    .setParams("bank_number", bankNumber)
                    .build();
            OkHttpUtils.post("https://api.loanapp.example/profile/bank")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(ActionResult.class) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            view.loadBefore(1);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }
                    });
        }
    }


    /**
     * 上传联系人用户信息
     *
     * @param familiesNumber      家庭成员数量
     * @param homePhone           家庭电话
     * @param homeAddress         家庭地址
     * @param contactOneName      联系人1姓名
     * @param contactOneRelation  联系人1关系
     * @param contactOnePhone     联系人1电话
     * @param contactTwoName      联系人2姓名
     * @param contactTwoRelation  联系人2关系
     * @param contactTwoPhone     联系人2电话
     * @param contactThreeName    联系人3姓名
     * @param contactThreeRelation 联系人3关系
     * @param contactThreePhone   联系人3电话
     * @param province            省份
     * @param city                城市
     * @param district            区
     * @param smallDistrict       小区
     */
    public void profileContact(String familiesNumber, String homePhone, String homeAddress, String contactOneName,
                               String contactOneRelation, String contactOnePhone, String contactTwoName, String contactTwoRelation,
                               String contactTwoPhone, String contactThreeName, String contactThreeRelation, String contactThreePhone,
                               String province, String city, String district, String smallDistrict) {
        // All sixteen arguments go to chechData in signature order. As with the other checks, a
        // nonzero return is a string resource id, and the check is repeated to build the failure
        // message.
        if (ContactInfo.chechData(familiesNumber, homePhone, homeAddress, contactOneName, contactOneRelation, contactOnePhone,
                contactTwoName, contactTwoRelation, contactTwoPhone, contactThreeName, contactThreeRelation, contactThreePhone, province, city, district, smallDistrict) != 0) {
            view.loadFailed(context.getString(ContactInfo.chechData(familiesNumber, homePhone, homeAddress, contactOneName, contactOneRelation,
                    contactOnePhone, contactTwoName, contactTwoRelation, contactTwoPhone, contactThreeName, contactThreeRelation, contactThreePhone, province, city, district, smallDistrict)));
        } else {
            // Each camelCase argument maps to a snake_case key, for example contactOnePhone to
            // contact_one_phone. Those keys are what the contact endpoint receives.
            String body = ParamsManager.getParams()
                    .setParams("families_number", familiesNumber)
                    .setParams("home_phone", homePhone)
                    .setParams("home_address", homeAddress)
                    .setParams("contact_one_name", contactOneName)
                    .setParams("contact_one_relation", contactOneRelation)
                    .setParams("contact_one_phone", contactOnePhone)
                    .setParams("contact_two_name", contactTwoName)
                    .setParams("contact_two_relation", contactTwoRelation)
                    .setParams("contact_two_phone", contactTwoPhone)
                    .setParams("contact_three_name", contactThreeName)
                    .setParams("contact_three_relation", contactThreeRelation)
                    .setParams("contact_three_phone", contactThreePhone)
                    .setParams("province", province)
                    .setParams("city", city)
                    .setParams("district", district)
                    .setParams("small_district", smallDistrict)
                    .build();
            OkHttpUtils.post("https://api.loanapp.example/profile/contact")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }

                    });
        }
    }

    /**
     * 上传身份证信息
     *
     * @param frontUrl     身份证正面
     * @param faceUrl 手持身份证
     */
    public void profileIdcard(String frontUrl, String faceUrl) {
        // No client-side check runs here. The ID images go as the strings frontUrl and faceUrl,
        // and no file is uploaded by this method.
        String body = ParamsManager.getParams()
                .setParams("front_url", frontUrl)
                .setParams("face_url", faceUrl)
                .build();
        OkHttpUtils.post("https://api.loanapp.example/profile/idcard")
                .postJson(body)
                .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                        if (actionResult != null) {
                            view.loadSuccess(actionResult);
                        }
                    }

                });
    }

    /**
     * 上传个人信息
     *
     * @param name             姓名
     * @param idCard           证件号
     * @param gender           性别
     * @param birthday         出生日期
     * @param province         省份
     * @param city             城市
     * @param district         区
     * @param smallDistrict    小区
     * @param address          地址
     * @param marital          婚姻状况
     * @param hasChildren      是否有子女
     * @param educationLevel   教育水平
     * @param religionOptional 宗教信仰
     */
    public void profilePersonInfo(String name, String idCard, String gender, String birthday, String province,
                                  String city, String district, String smallDistrict, String address, String marital,
                                  String hasChildren, String educationLevel, String religionOptional) {
        if (PersonInfo.checkData(name, idCard, gender, birthday, province, city, district, smallDistrict, address, marital, hasChildren, educationLevel, religionOptional) != 0) {
            view.loadFailed(context.getString(PersonInfo.checkData(name, idCard, gender, birthday, province, city, district, smallDistrict, address, marital, hasChildren, educationLevel, religionOptional)));
        } else {
            // Several keys differ from the parameter names: name becomes real_name, idCard becomes
            // card_no, hasChildren becomes fertility, educationLevel becomes education, and
            // religionOptional becomes faith.
            String body = ParamsManager.getParams()
                    .setParams("real_name", name)
                    .setParams("card_no", idCard)
                    .setParams("gender", gender)
                    .setParams("birthday", birthday)
                    .setParams("province", province)
                    .setParams("city", city)
                    .setParams("district", district)
                    .setParams("small_district", smallDistrict)
                    .setParams("address", address)
                    .setParams("marital", marital)
                    .setParams("fertility", hasChildren)
                    .setParams("education", educationLevel)
                    .setParams("faith", religionOptional)
                    .build();
            OkHttpUtils.post("https://api.loanapp.example/profile/person_info")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }

                    });
        }
    }

    /**
     * 上传用户工作信息
     *
     * @param identity       从业身份
     * @param companyName    公司名称
     * @param companyTel     公司电话
     * @param companyAddress 公司地址
     * @param entryTime      入职时间
     * @param monthIncome    月收入
     * @param payday         发薪日
     * @param province       省份
     * @param city           城市
     * @param district       区
     * @param smallDistrict  小区
     * @param workProof      工作证明
     */
    public void profileWork(String identity, String companyName, String companyTel, String companyAddress,
                            String entryTime, String monthIncome, String payday, String province, String city, String district,
                            String smallDistrict, String workProof) {
        if (WorkInfo.checkData(identity, companyName, companyTel, companyAddress, entryTime, monthIncome, payday, province, city, district, smallDistrict, workProof) != 0) {
            view.loadFailed(context.getString(WorkInfo.checkData(identity, companyName, companyTel, companyAddress, entryTime, monthIncome, payday, province, city, district, smallDistrict, workProof)));
        } else {
            // The workProof argument is sent under certificate_url, the same key raiseWorkProof
            // uses for its certificate.
            String body = ParamsManager.getParams()
                    .setParams("identity", identity)
                    .setParams("company_name", companyName)
                    .setParams("company_tel", companyTel)
                    .setParams("company_address", companyAddress)
                    .setParams("entry_time", entryTime)
                    .setParams("month_income", monthIncome)
                    .setParams("payday", payday)
                    .setParams("province", province)
                    .setParams("city", city)
                    .setParams("district", district)
                    .setParams("small_district", smallDistrict)
                    .setParams("certificate_url", workProof)
                    .build();
            OkHttpUtils.post("https://api.loanapp.example/profile/work")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }

                    });
        }
    }


    /**
     * 上传活体检测信息
     */
    public void stFaceVerify(String deltaString) {
        // deltaString is posted as the whole JSON body, unchanged and without a getParams wrapper.
        OkHttpUtils.post("https://api.loanapp.example/index/st_face_verify")
                .postJson(deltaString)
                .execute(new BaseCallback<StFaceVerifyResult>(context, StFaceVerifyResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, StFaceVerifyResult stFaceVerifyResult, Request request, Response response) {
                        if (stFaceVerifyResult != null) {
                            view.loadSuccess(stFaceVerifyResult);
                        }
                    }

                });
    }

    /**
     * 上传工牌信息
     *
     * @param certificateUrl  工作证明地址
     * @param staffCardUrl 工牌地址
     */
    public void raiseWorkProof(String certificateUrl, String staffCardUrl) {
        // No client-side check runs before building this body, unlike the other raise*
        // submissions.
        String body = ParamsManager.getParams()
                .setParams("certificate_url", certificateUrl)
                .setParams("staff_card_url", staffCardUrl)
                .build();
        OkHttpUtils.post("https://api.loanapp.example/raise/work_proof")
                .postJson(body)
                .execute(new BaseCallback<ActionResult>(ActionResult.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadingDialog.show(context);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                        // The dialog is dismissed before the null check, so it closes even when no
                        // ActionResult was parsed.
                        LoadingDialog.dismiss(context);
                        if (actionResult != null) {
                            view.loadSuccess(actionResult);
                        }
                    }

                });
    }

    /**
     * 上传社交账号信息
     *
     * @param whatsApp  whatsApp账号
     * @param faceBook  faceBook账号
     * @param instagram instagram账号
     */
    public void raiseSocialAccount(String whatsApp, String faceBook, String instagram) {
        if (SocialAccount.checkData(whatsApp, faceBook, instagram) != 0) {
            view.loadFailed(context.getString(SocialAccount.checkData(whatsApp, faceBook, instagram)));
        } else {
            // instagram is sent under the key instgram exactly as written. Changing that string
            // changes the field name the endpoint receives.
            String body = ParamsManager.getParams()
                    .setParams("whatsapp", whatsApp)
                    .setParams("facebook", faceBook)
                    .setParams("instgram", instagram)
                    .build();

            OkHttpUtils.post("https://api.loanapp.example/raise/social")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }

                    });
        }
    }

    /**
     * 上传税卡信息
     *
     * @param account 税卡账号
     * @param pwd     密码
     */
    public void raiseTaxCard(String account, String pwd) {
        if (TaxCard.checkData(account, pwd) != 0) {
            view.loadFailed(context.getString(TaxCard.checkData(account, pwd)));
        } else {
            // The tax card password is placed in the JSON body as given, once TaxCard.checkData
            // has returned 0.
            String body = ParamsManager.getParams()
                    .setParams("account", account)
                    .setParams("password", pwd)
                    .build();
            OkHttpUtils.post("https://api.loanapp.example/raise/tax_card")
                    .postJson(body)
                    .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                        @Override
                        public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                            if (actionResult != null) {
                                view.loadSuccess(actionResult);
                            }
                        }

                    });
        }
    }

    /**
     * 上传图片到云端
     *
     * @param file 上传的文件
     */
    public void uploadIamge(File file) {
        // The file goes as the image param. The view gets the parsed ImageUploadResult only when
        // parsing yields a non-null model.
        OkHttpUtils.post("https://api.loanapp.example/upload/image")
                .params("image", file).execute(new BaseCallback<ImageUploadResult>(context, ImageUploadResult.class, true) {
            @Override
            public void onResponse(boolean isFromCache, ImageUploadResult uploadResult, Request request, Response response) {
                if (uploadResult != null) {
                    view.loadSuccess(uploadResult);
                }
            }

        });
    }


    /**
     * 提交还款证明
     */
    public void submitCertificate(String certificate, String remark) {
        // certificate and remark are sent without any client-side check. An empty remark goes out
        // unchanged.
        String body = ParamsManager.getParams()
                .setParams("certificate", certificate)
                .setParams("remark", remark)
                .build();
        OkHttpUtils.post("https://api.loanapp.example/user/up_repayment_certificate")
                .postJson(body)
                .execute(new BaseCallback<ActionResult>(context, ActionResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, ActionResult actionResult, Request request, Response response) {
                        if (actionResult != null) {
                            view.loadSuccess(actionResult);
                        }
                    }

                });
    }

}
