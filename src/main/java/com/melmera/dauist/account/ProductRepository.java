/*
 * Wraps the product endpoints of the transmit gateway: applying for a product, fetching loan info,
 * fetching the loan list, fetching one product's details, and reporting a product offset. Each
 * method draws a fresh iv from ParamsManager, builds the data value from that iv plus its own
 * arguments, and posts both as form fields. Parsed models reach the shared BaseView through
 * loadSuccess only when they are non-null. Every call except the offset report also ends with
 * loadAfter on the view.
 */
package com.melmera.dauist.account;

import android.content.Context;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.request.BaseRequest;
import com.melmera.dauist.base.BasePresenter;
import com.melmera.dauist.base.BaseView;
import com.melmera.dauist.base.ProductCallback;
import com.melmera.dauist.manager.ParamsManager;
import com.melmera.dauist.model.ApplyProductResult;
import com.melmera.dauist.model.LoanInfo;
import com.melmera.dauist.model.ProductList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every call posts to the transmit gateway with two form fields, iv and data. The data field
 * is built by ParamsManager.getParams with the same iv that is sent alongside it.
 */
public class ProductRepository extends BasePresenter<BaseView> {


    /**
     * Receives the loading state and parsed results from the callbacks below. It is set once in
     * the constructor, so every request from one instance reports to the same view.
     */
    private BaseView view;
    private Context context;

    public ProductRepository(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 申请产品
     *
     * @param productId  产品id
     * @param loanAmount 借款金额
     * @param loanDays   还款期限
     * @param type       申请类型
     */
    public void applyProduct(String productId, int loanAmount, int loanDays, String type) {
        // Fetch one iv per request and use it both for building the body and for the iv field.
        // Taking a second getIV would pair the data with an iv it was not built with.
        String iv = ParamsManager.getIV();
        // Ints and strings both go through setParams. With loanAmount 5000 and loanDays 14, the
        // data value carries product_id, loan_amount 5000, loan_days 14 and type before build
        // collapses it into one string.
        String body = ParamsManager.getParams(iv)
                .setParams("product_id", productId)
                .setParams("loan_amount", loanAmount)
                .setParams("loan_days", loanDays)
                .setParams("type", type)
                .build();
        // Field order does not matter here. Other calls in this class add iv first and data
        // second.
        // ProductCallback, not BaseCallback, parses the gateway responses into the model class.
        OkHttpUtils.post("https://hub.loanapp.example/center/transmit/1.3.0/Product.apply")
                .params(ParamsManager.KEY_PARAMS, body)
                .params(ParamsManager.KEY_IV, iv).execute(new ProductCallback<ApplyProductResult>(ApplyProductResult.class) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // super.onBefore runs first, so the base callback's own setup comes before the
                // view switches into its loading state.
                view.loadBefore(0);
            }

            @Override
            public void onAfter(boolean isFromCache, ApplyProductResult applyProductResult, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, applyProductResult, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, ApplyProductResult applyProductResult, Request request, Response response) {
                // When ProductCallback yields no model, the view gets loadAfter but never
                // loadSuccess for this request.
                if (applyProductResult != null) {
                    view.loadSuccess(applyProductResult);
                }
            }

        });
    }


    /**
     * 获取借款订单信息
     */
    public void getFixedProduct() {
        String iv = ParamsManager.getIV();
        // No fields are added, so the data value holds only what getParams(iv) supplies on its
        // own.
        String body = ParamsManager.getParams(iv)
                .build();
        OkHttpUtils.post("https://hub.loanapp.example/center/transmit/1.3.0/Product.get_loan_info")
                .params(ParamsManager.KEY_IV, iv)
                .params(ParamsManager.KEY_PARAMS, body).execute(new ProductCallback<LoanInfo>(LoanInfo.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                view.loadBefore(0);
            }


            @Override
            public void onAfter(boolean isFromCache, LoanInfo loanInfo, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, loanInfo, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, LoanInfo loanInfo, Request request, Response response) {
                if (loanInfo != null) {
                    view.loadSuccess(loanInfo);
                }
            }

        });
    }


    /**
     * 获取用户可借款产品
     */
    public void getProductList() {
        String iv = ParamsManager.getIV();
        String body = ParamsManager.getParams(iv)
                .build();
        // There is no onBefore override here. The view gets loadAfter for this request without a
        // preceding loadBefore(0).
        OkHttpUtils.post("https://hub.loanapp.example/center/transmit/1.3.0/Product.get_loan_list")
                .params(ParamsManager.KEY_IV, iv)
                .params(ParamsManager.KEY_PARAMS, body).execute(new ProductCallback<ProductList>(ProductList.class) {
            @Override
            public void onAfter(boolean isFromCache, ProductList productList, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, productList, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, ProductList productList, Request request, Response response) {
                if (productList != null)
                    view.loadSuccess(productList);
            }

        });
    }

    /**
     * 获取产品详情
     *
     * @param productId 产品id
     */

    public void getproductDetail(String productId) {
        String iv = ParamsManager.getIV();
        // The product goes under the key id here, while applyProduct and upProductOffset send it
        // as product_id.
        String body = ParamsManager.getParams(iv)
                .setParams("id", productId)
                .build();
        OkHttpUtils.post("https://hub.loanapp.example/center/transmit/1.3.0/Product.detail")
                .params(ParamsManager.KEY_IV, iv)
                .params(ParamsManager.KEY_PARAMS, body)
                .tag(1).execute(new ProductCallback<LoanInfo>(LoanInfo.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                view.loadBefore(0);
            }

            @Override
            public void onAfter(boolean isFromCache, LoanInfo loanInfo, Call call, Response response, Exception e) {
                super.onAfter(isFromCache, loanInfo, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, LoanInfo loanInfo, Request request, Response response) {
                if (loanInfo != null) {
                    // This hands the view a LoanInfo, the same type getFixedProduct delivers. A
                    // view that calls both must tell the results apart by some other means.
                    view.loadSuccess(loanInfo);
                }
            }

        });
    }

    /**
     * 上报产品偏移量
     *
     * @param productId 产品id
     * @param offset    偏移量
     */
    public void upProductOffset(String productId, int offset) {
        String iv = ParamsManager.getIV();
        String body = ParamsManager.getParams(iv)
                .setParams("product_id", productId)
                .setParams("category_id", 0)
                .setParams("offset", offset)
                .build();
        OkHttpUtils.post("https://hub.loanapp.example/center/transmit/1.3.0/App.product_data_report")
                .params(ParamsManager.KEY_IV, iv)
                .params(ParamsManager.KEY_PARAMS, body).execute(new StringCallback() {
            // The report is fire-and-forget: the response body is ignored, and the view gets no
            // callback in any case.
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, Response response) {

            }
        });
    }

}
