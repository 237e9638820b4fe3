/*
 * Wraps each server call in a static method that builds RequestParams, posts them to
 * Constants.URL_BASE plus a path, and passes the reply to a caller's callback. Nearly every method
 * takes the one static client through getAsyncHttpClient, which resets the timeout to 15 s, fills
 * device fields in Constants once through jugeHeader and re-applies the common headers in setUp; a
 * few take a fresh client from getOwnClient, and cancelInvoiceApply builds a plain one. Replies
 * reach callers through ZNHttpRequestCallBack.result as an entity, code string, PayReq or
 * JSONObject, through IRequestResultInterface as a JSONObject, bytes or error text, or through a
 * RequestCallback handed straight to the client. Most handlers written here pass a successful
 * reply to LoginUtil.checkToken first and stay silent when it returns true. Because the client and
 * the Constants fields are shared static state, whether a method reads Constants.APP_VERSION
 * before or after getAsyncHttpClient decides which value it sends.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.common.C;
import com.valmetor.gbpassenger.entity.CreditCardEntity;
import com.valmetor.gbpassenger.entity.InvoiceAmountEntity;
import com.valmetor.gbpassenger.entity.InvoiceEntity;
import com.valmetor.gbpassenger.entity.InvoiceListEntity;
import com.dalrelin.paxapp.bean.BindingCardCountEntity;
import com.dalrelin.paxapp.bean.DailyCombo;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.bean.MultiReservationOrder;
import com.dalrelin.paxapp.bean.MyOrderTripData;
import com.dalrelin.paxapp.bean.OrderResult;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.helper.LoginUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与业务逻辑相关的http请求
 */
public class HttpRequestHelper {
    /**
     * The single client behind almost every request in this class. Per-request settings are
     * applied to this one instance by getAsyncHttpClient; only getOwnClient creates a new instance,
     * for requests that need a timeout of their own. The
     * constructor arguments keep the library's default SSL socket handling and use the standard
     * ports, 80 for HTTP and 443 for HTTPS. Each request gets a context of its own over the
     * client's shared one: requests running at once would otherwise read each other's connection
     * from it, and one released by another request fails with "Connection has been shut down".
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443) {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // The fresh BasicHttpContext has the shared httpContext as its parent: attribute
            // lookups that miss locally fall through to the shared one, while attributes written
            // during this request stay on the child and vanish with it.
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    //请求超时时间
    private static final int TIME_OUT_VALUE = 15000;

    /**
     * Returns the shared client after restoring the default timeout and re-adding the common
     * headers. The client is static, so any change a caller makes to it stays in force for every
     * later request until the next call here resets it. A request that needs a different timeout
     * takes getOwnClient instead. The headers are re-added on each call
     * so that values filled in later, such as the device fields and the current city, reach the
     * server.
     */
    private static AsyncHttpClient getAsyncHttpClient() {
        // The same static instance comes back every time, not a copy, so the reset and headers
        // applied here are what the request posted right after this call will use.
        return setUp(client, TIME_OUT_VALUE);
    }

    /**
     * Sets the timeout and the common headers on the given client and returns it.
     */
    private static AsyncHttpClient setUp(AsyncHttpClient client, int timeout) {
        // setTimeout sets both the connect and the response timeout. On the shared client this
        // resets both to 15 s, undoing any shorter or longer limit a previous request left on it.
        client.setTimeout(timeout);
        // With URL encoding on, values placed in a GET query string, as querySetting does, are
        // percent-encoded by the library; POST bodies built from RequestParams are form-encoded by
        // the entity regardless of this flag.
        client.setURLEncodingEnabled(true);
        // These two headers are set before jugeHeader runs, so they go out even when the device
        // lookup below throws.
        client.addHeader("car-pf", Constants.APP_PF);
        client.addHeader("car-ps", PaxApp.CHANNEL_NUM);
        // Fallback city id, kept whenever jugeHeader or the city lookup throws, so such a request
        // still carries a cityId header, holding -1.
        String cityId = "-1";
        try {
            // jugeHeader sits inside this try, so an exception from it also skips getCurCityId:
            // that one request goes out with cityId -1 and with whatever device fields Constants
            // already held.
            jugeHeader();
            // The city stored in PaxApp.PFLocation is turned into an id by MyHelper; whatever it
            // returns is sent as it is, because only a thrown exception brings in the -1 fallback.
            cityId = MyHelper.getCurCityId(PaxApp.PFLocation.getCity());
        } catch (Exception e){
            e.printStackTrace();
        }
        client.addHeader("cityId", cityId);
        // srcMAC and osLang are read from Constants as they stand and are never filled in this
        // class; the four car-vs, car-mi, car-mv and car-sv headers below read the values
        // jugeHeader may just have filled.
        client.addHeader("srcMAC", Constants.APP_MAC);
        client.addHeader("osLang", Constants.APP_OS_LANGUAGE);
        client.addHeader("car-vs", Constants.APP_VERSION);
        client.addHeader("car-mi", Constants.APP_IMEI);
        client.addHeader("car-mv", Constants.APP_MOBLE_VERSION);
        client.addHeader("car-sv", Constants.APP_SYSTEM_VERSIOB);
        return client;
    }

    /**
     * Fills the device fields in Constants at most once per process. APP_VERSION is the guard, and
     * it is filled second. If reading the IMEI throws, APP_VERSION is still empty and the next
     * request tries all four again. After one successful run, every later call returns without
     * touching the others.
     */
    private static void jugeHeader() {
        if (TextUtils.isEmpty(Constants.APP_VERSION)) {
            Constants.APP_IMEI = GetPhoneInfoUtil.getIMEI(PaxApp.instance);
            Constants.APP_VERSION = GetPhoneInfoUtil.getVersion(PaxApp.instance);
            // Brand and model are joined with no separator, so a brand "Brand" and a model
            // "Model1" give the header value "BrandModel1".
            Constants.APP_MOBLE_VERSION = GetPhoneInfoUtil.getBrand() + GetPhoneInfoUtil.getModel();
            Constants.APP_SYSTEM_VERSIOB = GetPhoneInfoUtil.getSysVer();
        }
    }

    /**
     * Returns a new client with the given timeout and the same common headers as the shared
     * client, so that its limit cannot affect, or be reset by, any other request.
     */
    private static AsyncHttpClient getOwnClient(int timeout) {
        // A new client per call: it is not cached, is dropped after its request, and is a plain
        // AsyncHttpClient, so it lacks the per-request BasicHttpContext wrapping that the shared
        // client adds.
        return setUp(new AsyncHttpClient(false, 80, 443), timeout);
    }

    /****
     * 获取可开发票金额
     */
    public static void invoiceAmount(final ZNHttpRequestCallBack callBack) {
        // The token is read from Constants.URL_TOKEN when the method runs, so the request carries
        // the token current at that moment; the reply reaches callBack.result as an
        // InvoiceAmountEntity.
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/invoiceAmountStrV_4_0";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("clientType", "0");
        getAsyncHttpClient().post(url, params, new JsonHttpResponseHandler() {
            // A missing returnCode, or a missing amount when the code is "0", throws JSONException
            // into the catch, which reports an error entity without consulting checkToken.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("response : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    InvoiceAmountEntity entity = new InvoiceAmountEntity();
                    entity.returnCode = returnCode;
                    // getString turns a numeric 0 in the JSON into the text "0", so both forms
                    // pass; every other code yields an entity with only returnCode set.
                    if (returnCode.equals("0")) {
                        entity.amount = response.getString("amount");
                    }
                    // When checkToken returns true the built entity is dropped and callBack is not
                    // called at all for this reply.
                    if (!LoginUtil.checkToken(response)) {
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    InvoiceAmountEntity entity = new InvoiceAmountEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            // In this library a timeout or a failure with no body arrives in this overload with
            // errorResponse null; it is reported as an error entity. A non-JSON failure body goes
            // to the String overload, not overridden here, so no callback follows then.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                InvoiceAmountEntity entity = new InvoiceAmountEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /*获取申请发票提醒*/
    public static void getInvoiceLimit(String token, String cityId,final IRequestResultInterface callback){
        // Token and city come from the caller rather than Constants; results go through
        // IRequestResultInterface, the whole JSONObject on success and text on failure.
        String url = Constants.URL_BASE + "/passenger/applyInvoiceTip";
        RequestParams params = new RequestParams();
        params.add("token",token);
        params.add("cityId",cityId);
        params.add("clientType","0");
        getAsyncHttpClient().post(url,params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply for which checkToken returns true produces no callback, neither
                // onSuccess nor onFailed.
                if (!LoginUtil.checkToken(response)) {
                    callback.onSuccess(response);
                }
            }

            // A failure whose body is not JSON passes its raw text on, which may be empty or null
            // when the server sent nothing readable.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailed(responseString);
            }

            // JSON failures and timeouts both end here; the error body is discarded and the caller
            // only learns that the call failed, through an empty string.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*查询有否提示的发票*/
    public static void queryTipInvoice(final IRequestResultInterface callback){
        // Same callback contract as getInvoiceLimit, but the token is read from
        // Constants.URL_TOKEN and no city is sent.
        String url = Constants.URL_BASE + "/invoice/queryTipInvoice";
        String token = Constants.URL_TOKEN;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("clientType", "0");
        getAsyncHttpClient().post(url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The token gate means a reply flagged by checkToken never reaches onSuccess or
                // onFailed.
                if(!LoginUtil.checkToken(response)){
                    callback.onSuccess(response);
                }
            }

            // Raw text of a non-JSON failure body is handed on unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailed(responseString);
            }

            // A timeout lands here with a null errorResponse; the caller sees an empty message
            // either way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });


    }

    /*******
     * 获取发票详情的接口信息（发票说明，发票费用等）
     */
    public static void getInvoiceContentResult(String Url, String versionCode, final ZNHttpRequestCallBack callBack) {
        // Url is appended to URL_BASE verbatim, so it must begin with a slash: a base ending in
        // "/api" and Url "/x" give ".../api/x". Only version is sent, with no token.
        String url = Constants.URL_BASE + Url;
        RequestParams params = new RequestParams();
        params.add("version", versionCode);
        AsyncHttpClient client = getAsyncHttpClient();
        // The try covers only queuing the request; errors during the request itself come back
        // through the handler, not through this catch.
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                    // The reply object is passed on whole; parsing is left to the caller.
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                // errorResponse is passed on as it arrives, so callBack.result can receive null,
                // as on a timeout; a non-JSON failure body has no overload here and produces no
                // callback.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求申请发票
     *
     */
    public static void postInvoice(String invoiceTitle, String invoiceContent, String address, String postCode, String addressee, String phone, String price, String count, int type, String email, String server, String taxpayerIdentificationNumber,
                                   String registeAddress, String registePhone, String bank, String bankNumber, final IRequestResultInterface callback) {
        System.out.println(" response : --》" + invoiceTitle + invoiceContent + address + postCode + addressee + phone + price + type + email);
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/passenger/applyInvoice";
        AsyncHttpClient client = getAsyncHttpClient();
        // Each optional company field is sent as an empty string when blank, so every key is
        // present in the form even when the caller left it out.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(taxpayerIdentificationNumber)) {
            params.add("taxpayerIdentificationNumber", taxpayerIdentificationNumber);
        } else {
            params.add("taxpayerIdentificationNumber", "");
        }
        if (!TextUtils.isEmpty(registeAddress)) {
            params.add("registAddress", registeAddress);
        } else {
            params.add("registAddress", "");
        }
        if (!TextUtils.isEmpty(registePhone)) {
            params.add("registPhone", registePhone);
        } else {
            params.add("registPhone", "");
        }
        if (!TextUtils.isEmpty(bank)) {
            params.add("openBank", bank);
        } else {
            params.add("openBank", "");
        }
        // bankAccount skips the blank check; a null bankNumber is left out of the form, because
        // RequestParams drops null values.
        params.add("bankAccount", bankNumber);
        // Only UnsupportedEncodingException is caught, which cannot happen for UTF-8 since every
        // Java platform supports it; a null invoiceTitle, invoiceContent, address or addressee
        // that reaches encode throws NullPointerException out of postInvoice before anything is
        // sent.
        try {
            // URLEncoder output is encoded once more when the form body is built, so the server
            // receives it encoded twice: "a b&c" becomes "a+b%26c" here and "a%2Bb%2526c" in the
            // body.
            params.add("invoiceTitle", URLEncoder.encode(invoiceTitle, "UTF-8"));
            params.add("invoiceContent", URLEncoder.encode(invoiceContent, "UTF-8"));

            // Blank address, postCode, addressee and email go out as the placeholder "1", while a
            // blank areaAddress goes out as "", so a blank and a literal "1" look alike to the
            // server.
            if (TextUtils.isEmpty(address))
                params.add("address", "1");
            else
                params.add("address", URLEncoder.encode(address, "UTF-8"));

            if (TextUtils.isEmpty(server))
                params.add("areaAddress", "");
            else
                params.add("areaAddress", server);

            // postCode is sent raw when present, unlike address and addressee, so it passes
            // through the form encoding only once.
            if (TextUtils.isEmpty(postCode))
                params.add("postCode", "1");
            else
                params.add("postCode", postCode);

            if (TextUtils.isEmpty(addressee))
                params.add("addressee", "1");
            else
                params.add("addressee", URLEncoder.encode(addressee, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // phone, price and count go out unencoded and unchecked; the int type becomes its decimal
        // text, so 2 is sent as "2".
        params.add("phone", phone);
        params.add("amount", price);
        params.add("token", token);
        params.add("clientType", "0");
        params.add("invoiceNum", count);
        params.add("invoiceType", String.valueOf(type));
        if (TextUtils.isEmpty(email))
            params.add("invoiceEmail", "1");
        else
            params.add("invoiceEmail", email);
        client.post(url, params, new JsonHttpResponseHandler() {
            // The full reply object is passed on only when the token check lets it through.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(!LoginUtil.checkToken(response)){
                    callback.onSuccess(response);
                }
            }

            // Raw text of a failure body that is not JSON reaches the caller unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailed(responseString);
            }

            // JSON failure bodies and timeouts both collapse to an empty message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }


    /**
     * 取消提交发票寄送申请
     */
    public static void cancelInvoiceApply(int id, final ZNHttpRequestCallBack callBack) {
        String url = Constants.URL_BASE + "/passenger/updateInvoice";
        String token = Constants.URL_TOKEN;
        // A bare client instead of getAsyncHttpClient: this request sends none of the common
        // headers, keeps the library's default timeout, and leaves the shared client untouched.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("token", token);
        // String concatenation turns the int into text, so 42 is sent as "42".
        params.add("invoiceId", "" + id);
        client.post(url, params, new JsonHttpResponseHandler() {
            // Only the returnCode string reaches the caller, not the entity or object the other
            // invoice calls deliver.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("response : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(returnCode);
                    }
                } catch (Exception e) {
                    String entity = "999";
                    callBack.result(entity);
                }
            }

            // Timeouts arrive here with a null errorResponse and are reported as "999" like any
            // other JSON failure.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                String entity = "999";
                callBack.result(entity);
            }

            // Overriding this overload too means a non-JSON failure body still yields a callback,
            // unlike invoiceAmount.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.result("999");
            }
        });
    }

    /**
     * 获取发票列表
     */
    public static void queryInvoiceList(String page, final ZNHttpRequestCallBack callBack) {
        // One page of up to 20 invoices is requested; the reply becomes an InvoiceListEntity whose
        // list holds that page and whose pagetotal holds the server's allCount.
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/passenger/queryInvoice";
        AsyncHttpClient client = getAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("clientType", "0");
        params.add("page", page);
        // Page size is fixed here; callers paging through the list can only move the page number.
        params.add("limit", "20");
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("response : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    InvoiceListEntity entity = new InvoiceListEntity();
                    entity.returnCode = returnCode;
                    // Items are parsed only for code "0". Each field is read with getString or
                    // getInt, so a single missing or mistyped field in any item throws, and the
                    // catch replaces the whole page with an error entity.
                    if (returnCode.equals("0")) {
                        entity.pagetotal = response.getInt("allCount");
                        JSONArray array = response.getJSONArray("list");
                        int numbers = array.length();
                        // A fresh formatter per reply, in the device's default time zone and
                        // locale; it is local to this callback, so no other thread touches it.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        for (int i = 0; i < numbers; i++) {
                            JSONObject object = array.getJSONObject(i);
                            InvoiceEntity listEntity = new InvoiceEntity();
                            listEntity.i_id = object.getInt("invoiceId");
                            listEntity.i_title = object.getString("invoiceTitle");
                            listEntity.i_phone = object.getString("phone");
                            listEntity.i_status = object.getInt("status");
                            // createDate must be a whole decimal number: "1234567890" becomes the
                            // millisecond value 1234567890000 by appending zeros. A fractional or
                            // non-numeric value makes Long.valueOf throw and fails the whole page.
                            String time = object.getString("createDate");
                            // 服务端返回秒级时间戳，补齐为毫秒
                            listEntity.i_createDate = formatter.format(new Date(Long.valueOf(time + "000")));
                            listEntity.i_customerId = object.getString("customerId");
                            listEntity.i_amount = object.getString("amountString");
                            listEntity.i_content = object.getString("invoiceContent");
                            listEntity.i_address = object.getString("address");
                            listEntity.i_areaAddress = object.getString("areaAddress");
                            listEntity.i_postCode = object.getString("postCode");
                            listEntity.i_addressee = object.getString("addressee");
                            listEntity.i_theRestAmount = object.getString("theRestAmountString");
                            listEntity.i_invoiceType = object.getInt("invoiceType");
                            listEntity.i_email = object.getString("invoiceEmail");
                            listEntity.express = object.getString("express");
                            listEntity.expressNo = object.getString("expressNo");
                            listEntity.i_count = object.getInt("invoiceNum");
                            listEntity.i_taxpayerIdentificationNumber = object.getString("taxpayerIdentificationNumber");
                            listEntity.i_registeAddress = object.getString("registAddress");
                            listEntity.i_registePhone = object.getString("registPhone");
                            listEntity.i_openBank = object.getString("openBank");
                            listEntity.i_bankAccount = object.getString("bankAccount");
                            // Items are appended in server order; a reply that fails midway never
                            // reaches the caller, since the catch builds a fresh error entity
                            // instead.
                            entity.listEntity.add(listEntity);
                        }
                    }
                    // The token gate runs after parsing, so a flagged reply is parsed and then
                    // dropped with no callback.
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    InvoiceListEntity entity = new InvoiceListEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            // Both failure overloads report the same error entity, so each failure yields exactly
            // one callback here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                InvoiceListEntity entity = new InvoiceListEntity();
                entity.error();
                callBack.result(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                InvoiceListEntity entity = new InvoiceListEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /**
     * 信用卡信息
     */
    public static void creditCardInfo(final ZNHttpRequestCallBack callBack) {
        // The bound card is reported as a CreditCardEntity; logo, bank name and card number are
        // filled only for code "0".
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/passenger/getCreditCardInfoV40";
        AsyncHttpClient client = getAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("token", token);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("response : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.returnCode = returnCode;
                    if (returnCode.equals("0")) {
                        // 返回的不是bankLogo
                        entity.c_bank_logo = response.getString("bankIoc");
                        entity.c_bank_name = response.getString("bankName");
                        entity.c_cardId = response.getString("cardNo");
                    }
                    // A parse failure skips this gate and is reported as an error entity straight
                    // away.
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            // A non-JSON failure body has no overload here, so that case produces no callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CreditCardEntity entity = new CreditCardEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /**
     * 获得动态码
     */
    public static void getDynCode(String cardNo, String cvv2, String cardHolderName, String cardHolderId, String phoneNo, String date, final ZNHttpRequestCallBack callBack) {
        // The reply's bankToken and storablePan are reported in c_bankToken and c_storableCardNo;
        // card number, CVV, expiry and phone are sent raw.
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/getDynCodePost";
        AsyncHttpClient client = getAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("token", token);
        // If encoding threw, the raw name would be sent instead; a null name throws
        // NullPointerException from URLEncoder, which this catch does not handle.
        try {
            params.add("cardHolderName", URLEncoder.encode(cardHolderName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.add("cardHolderName", cardHolderName);
        }
        params.add("cardHolderId", cardHolderId);
        params.add("expiredDate", date);
        params.add("cvv2", cvv2);
        params.add("cardNo", cardNo);
        params.add("phoneNO", phoneNo);

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Logs only the code, not the whole reply.
                System.out.println("response : " + response.optString("returnCode"));
                try {
                    String returnCode = response.getString("returnCode");
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.returnCode = returnCode;
                    // Code "0" fills the two token fields, "109" and "214" carry a server message
                    // in returnTextMessage, and any other code comes back with only returnCode
                    // set.
                    if (returnCode.equals("0")) {
                        entity.c_bankToken = response.getString("bankToken");
                        entity.c_storableCardNo = response.getString("storablePan");
                    } else if (returnCode.equals("109") || returnCode.equals("214")) {
                        entity.c_returnTextMessage = response.getString("returnTextMessage");
                    }
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            // No String failure overload here either, so a non-JSON failure body yields no
            // callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CreditCardEntity entity = new CreditCardEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /**
     * 查询已绑定信用卡的张数
     */
    public static void getDynCount(String cardNo, final ZNHttpRequestCallBack callBack) {
        // Counts the cards bound under cardNo and reports the number as
        // BindingCardCountEntity.count.
        String token = Constants.URL_TOKEN;
        String url = Constants.URL_BASE + "/passenger/pay/checkCreditCardNo";
        System.out.println("请求参数：---》》》" + Constants.APP_VERSION);
        // getAsyncHttpClient runs jugeHeader, so reading Constants.APP_VERSION two lines later
        // picks up a filled value even on the first request of the process; the println above
        // reads it before that fill.
        AsyncHttpClient client = getAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("version", Constants.APP_VERSION);
        params.add("token", token);
        params.add("cardNo", cardNo);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("response : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    BindingCardCountEntity entity = new BindingCardCountEntity();
                    entity.returnCode = returnCode;
                    if (returnCode.equals("0")) {
                        // getInt accepts a number or a numeric string; anything else throws and
                        // the caller receives an error entity instead.
                        entity.count = response.getInt("cardNoCount");
                    }
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    BindingCardCountEntity entity = new BindingCardCountEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                BindingCardCountEntity entity = new BindingCardCountEntity();
                entity.error();
                callBack.result(entity);
            }

            // Covers non-JSON failure bodies, so every failure path here calls back exactly once.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                BindingCardCountEntity entity = new BindingCardCountEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /**
     * 绑定信用卡
     */
    public static void registerCreditCard(String cardNo, String cvv2, String cardHolderName, String cardHolderId, String date, String phoneNo, String storableCardNo, String code, String bankToken, final ZNHttpRequestCallBack callBack) {
        // Binds a card with the data returned by the dynamic-code step plus the entered validCode
        // and the current location.
        String url = Constants.URL_BASE + "/passenger/pay/bindCreditCard";
        String token = Constants.URL_TOKEN;
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Same encoding rule as getDynCode: the raw name is the fallback, and a null name throws
        // out of this method.
        try {
            params.add("cardHolderName", URLEncoder.encode(cardHolderName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.add("cardHolderName", cardHolderName);
        }
        params.add("cardHolderId", cardHolderId);
        params.add("expiredDate", date);
        params.add("cvv2", cvv2);
        params.add("cardNo", cardNo);
        params.add("phoneNO", phoneNo);
        params.add("storableCardNo", storableCardNo);
        params.add("validCode", code);
        params.add("bankToken", bankToken);
        // Location is read from PaxApp.instance.mBDLocation when the method runs; with none set
        // both coordinates go out as empty strings rather than being omitted.
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Prints the whole reply, card fields included, to standard output.
                System.out.println("response_bind : " + response.toString());
                try {
                    String returnCode = response.getString("returnCode");
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.returnCode = returnCode;
                    if (returnCode.equals("0")) {
                        // 返回的不是bankLogo
                        entity.c_bank_logo = response.getString("bankIoc");
                        entity.c_bank_name = response.getString("bankName");
                        entity.c_cardId = response.getString("cardNo");
                    } else if (returnCode.equals("109")) {
                        entity.c_returnTextMessage = response.getString("returnTextMessage");
                    }
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(entity);
                    }
                } catch (Exception e) {
                    CreditCardEntity entity = new CreditCardEntity();
                    entity.error();
                    callBack.result(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CreditCardEntity entity = new CreditCardEntity();
                entity.error();
                callBack.result(entity);
            }

            // Both failure shapes produce an error entity, so the caller always hears back on
            // failure.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CreditCardEntity entity = new CreditCardEntity();
                entity.error();
                callBack.result(entity);
            }
        });
    }

    /**
     * 解绑信用卡
     */
    public static void unwrapCreditCard(final ZNHttpRequestCallBack callBack) {
        // Only the token and location are sent; the reply object is passed through untouched.
        String url = Constants.URL_BASE + "/passenger/pay/unbindCreditCard_V3_2";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                // A non-JSON failure delivers null, so callBack.result receives null for that case
                // as well as for a timeout in the overload below.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = null;
                    callBack.result(obj);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // errorResponse is null on a timeout, so callers of unwrapCreditCard must
                    // null-check every result.
                    callBack.result(errorResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    public static void wxPay(String phone, String discountAmount, String orderNo, final ZNHttpRequestCallBack callBack) {
        // The outcome is reported as a PayReq through callBack.result: extData stays unset on
        // success, is "121" for that server code, and is "false" for each other failure this
        // handler catches.
        String url = Constants.URL_BASE + "/wxpay/zhuanche/pay";
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("payAmount", discountAmount);
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A missing returnCode throws on the first getString and ends in the catch below;
                // the code is read twice, once per branch test.
                try {
                    PayReq req = new PayReq();
                    // Success fills the seven signing fields from the reply and skips checkToken
                    // entirely, as does code "121"; only other codes pass through the token gate.
                    if (response.getString("returnCode").equals("0")) {
                        req.appId = response.getString("appid");
                        req.nonceStr = response.getString("noncestr");
                        req.packageValue = response.getString("package");
                        req.partnerId = response.getString("partnerid");
                        req.prepayId = response.getString("prepayid");
                        req.sign = response.getString("sign");
                        req.timeStamp = response.getString("timestamp");
                        //返回正确结果
                        callBack.result(req);
                    } else if (response.getString("returnCode").equals("121")) {
                        req.extData = "121";
                        callBack.result(req);
                    } else {
                        if(!LoginUtil.checkToken(response)){
                            req.extData = "false";
                            callBack.result(req);
                        }
                    }
                } catch (Exception e) {
                    PayReq req = new PayReq();
                    req.extData = "false";
                    callBack.result(req);
                    Log.e("wxpay", e.toString());
                }
            }

            // The String failure overload is not overridden, so a non-JSON failure body delivers
            // no PayReq.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                //异常
                PayReq req = new PayReq();
                req.extData = "false";
                callBack.result(req);
            }
        });
    }

    /**
     * 取消第三方支付
     */
    public static void canclePay(String orderNo, String token, final ZNHttpRequestCallBack callBack) {
        // The order number is posted with Constants.URL_TOKEN and clientType "0"; the reply object
        // reaches callBack.result only on success and a passed token check.
        String url = Constants.URL_BASE + "/cancelOtherPay";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("clientType", "0");
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(!LoginUtil.checkToken(response)){
                    callBack.result(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }

    /**
     * 获取订单投诉处理
     *
     * @param orderId     订单id
     * @param versionCode 当前版本号
     * @param callBack    回调
     */
    public static void getObjectionsProcessingResult(String orderId,
                                                     String versionCode, final ZNHttpRequestCallBack callBack) {
        // Posts order id and version; success delivers the JSONObject and a non-JSON failure
        // delivers its raw String through the same result method, so the caller receives either
        // type.
        String url = Constants.URL_BASE + "/order/orderdissent";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("clientType", "0");
        params.add("orderId", orderId);
        params.add("version", versionCode);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if(!LoginUtil.checkToken(jsonObject)){
                    callBack.result(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {

            }

            // The failure text is handed over as it is, with no synthetic returnCode.
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                callBack.result(responseString);
            }
        });
    }

    /**
     * Url is appended to URL_BASE verbatim, as in getInvoiceContentResult; pageNum and limitNum
     * become text by concatenation, so 2 is sent as "2".
     */
    public static void getCouponDonateDetailResult(String Url,int pageNum,int limitNum, String versionCode, final ZNHttpRequestCallBack callBack) {
        String url = Constants.URL_BASE + Url;
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("version", versionCode);
        params.add("clientType", "0");
        params.add("page",pageNum+"");
        params.add("limit",limitNum+"");
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                // errorResponse is passed through unchanged and is null on a timeout; non-JSON
                // failures have no overload and produce no callback.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 获取常用地址或历史地址 */
    public static void getCommonAddressResult(String type, final ZNHttpRequestCallBack callBack) {
        // type is forwarded to the server as given; both failure overloads still call back, with
        // errorResponse, possibly null, or a synthetic reply.
        String url = Constants.URL_BASE + "/passenger/queryFrequentlyUsedAddrs";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("type", type);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                // The synthetic reply lets callers read returnCode as they would on a real one;
                // put cannot throw for a non-null string value, so the catch is never reached.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 设置常用（历史）地址 */
    public static void setFreqAddressResult(String addrName, String address, String latitude,String longitude, String addrId,
                                            String poiId, String cityId, String filterAddress, String type, String cityName, final ZNHttpRequestCallBack callBack) throws UnsupportedEncodingException {
        // UnsupportedEncodingException is thrown to the caller rather than caught, though UTF-8
        // always exists; a null addrName, address, cityName or filterAddress throws
        // NullPointerException before any request.
        String url ;
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);

        params.add("addrName", URLEncoder.encode(addrName, "UTF-8"));
        params.add("address", URLEncoder.encode(address, "UTF-8"));
        params.add("cityName", URLEncoder.encode(cityName, "UTF-8"));
        params.add("addressPointLo", longitude);
        params.add("addressPointLa", latitude);
        params.add("poiId", poiId);
        params.add("cityId", cityId);
        // The district text is encoded like the names, and so reaches the server encoded twice
        // once the form body is built.
        params.add("addDistrict", URLEncoder.encode(filterAddress, "UTF-8"));

        // addrId picks the endpoint: a non-empty id modifies that saved address and sends
        // addressId, while "" adds a new one and sends type instead. A null addrId throws here.
        if(!addrId.equals("")){
            params.add("addressId", addrId);
            url = Constants.URL_BASE + "/passenger/modifyFrequentlyUsedAddrs";
        }else{
            params.add("type", type);
            url = Constants.URL_BASE + "/passenger/addFrequentlyUsedAddrs";
        }

        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Only returnCode is delivered, as a string; a reply without it becomes "999".
                    try {
                        String returnCode = response.getString("returnCode");
                        if(!LoginUtil.checkToken(response)){
                            callBack.result(returnCode);
                        }
                    } catch (Exception e) {
                        String entity = "999";
                        callBack.result(entity);
                    }
                }

                // JSON failures and timeouts become "999"; a non-JSON failure has no overload and
                // produces no callback.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    String entity = "999";
                    callBack.result(entity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 删除常用地址 */
    public static void deleteFreqAddressResult(String addrId, final ZNHttpRequestCallBack callBack) {
        // Deletes by id and reports only returnCode as a string; an overload further down takes an
        // int id and an IRequestResultInterface.
        String url = Constants.URL_BASE + "/passenger/deleteFrequentlyUsedAddrs";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("addrId", addrId);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A reply without returnCode is reported as "999", like a failed request.
                    try {
                        String returnCode = response.getString("returnCode");
                        if(!LoginUtil.checkToken(response)){
                            callBack.result(returnCode);
                        }
                    } catch (Exception e) {
                        String entity = "999";
                        callBack.result(entity);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    String entity = "999";
                    callBack.result(entity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 获取APP启动页推送图片 */
    public static void getRecommendSplash(String resolutionWidth, String resolutionHeight, String cityId, final IRequestResultInterface callback) {
        // Screen size and city id are posted with no token, on the shared client and its 15 s
        // limit; getRecommendSplashPage sends the same form with a 2 s limit.
        String url = Constants.URL_BASE + "/passenger/recommendADs";
        RequestParams params = new RequestParams();
        params.add("width", resolutionWidth);
        params.add("height", resolutionHeight);
        params.add("cityId", cityId);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The ad reply reaches onSuccess only when checkToken returns false.
                    if(!LoginUtil.checkToken(response)){
                        callback.onSuccess(response);
                    }
                }

                // Raw failure text goes to the caller, unlike the JSON overload below, which sends
                // "".
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailed(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callback.onFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same form and endpoint as getRecommendSplash; only the client and its limits differ.
     */
    public static void getRecommendSplashPage(String resolutionWidth, String resolutionHeight, String cityId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/recommendADs";
        RequestParams params = new RequestParams();
        params.add("width", resolutionWidth);
        params.add("height", resolutionHeight);
        params.add("cityId", cityId);
        AsyncHttpClient client = getOwnClient(2000);
        // 2 s limits for this splash request, on a client of its own, so other requests keep
        // their own limits. setTimeout already sets both the connect and response limits;
        // the two calls after it repeat the same value.
        client.setTimeout(2000);
        client.setConnectTimeout(2000);
        client.setResponseTimeout(2000);
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A reply flagged by checkToken is dropped here as in the other methods.
                    if(!LoginUtil.checkToken(response)){
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailed(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callback.onFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取订单分享的文案、图片、链接*/
    public static void getShareMsg(String token, String type, String orderNo, final ZNHttpRequestCallBack callBack) {
        // Both failure overloads call back: the JSON one with errorResponse, which may be null,
        // and the String one with a synthetic reply whose returnCode is "1".
        String url = Constants.URL_BASE + "/passenger/share/shareInfoFromPost";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                // Non-JSON failures get a synthetic object so callers can read returnCode without
                // a type check.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取行程分享信息*/
    public static void getShareMsg(MyOrderTripData.Order order, RequestCallback callback) {
        // A null order makes the call a no-op: nothing is sent and the callback never runs, so a
        // caller must not wait on it.
        if(order!=null){
            String url = Constants.URL_BASE + "/passenger/tripShare";
            RequestParams params = new RequestParams();
            // The token comes from PaxApp.PF here, not Constants.URL_TOKEN; order fields that are
            // null are dropped from the form by RequestParams.
            params.add("token", PaxApp.PF.getToken());
            params.add("orderId", order.orderId);
            params.add("orderNo", order.orderNo);
            params.add("driverName", order.driverName);
            params.add("photoSrct", order.photoSrct);
            params.add("modelName", order.modelDetail);
            params.add("licensePlates", order.licensePlates);
            params.add("driverGrade", order.driverScore);
            params.add("driverId", order.driverId);
            AsyncHttpClient client = getAsyncHttpClient();
            // The caller's callback is handed straight to the client, so it alone decides how the
            // reply and any token check are handled.
            client.post(url, params, callback);
        }
    }

    /*调用服务器记录用户分享成功*/
    public static void shareSuccess(String token, String type, String orderNo, final ZNHttpRequestCallBack callBack) {
        // Records a completed share; failure handling matches the first getShareMsg, with the
        // synthetic returnCode "1".
        String url = Constants.URL_BASE + "/passenger/share/shareSuccessFromPost";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 包车 - 历史司机
     */
    public static void getHistoryDriver(int page, int limit, String groupId, String cityId, RequestCallback callback) {
        // put replaces any earlier value of the same key, while add collects values per key; with
        // one value per key, as here, both send one pair.
        String url = Constants.URL_BASE + "/passenger/chartered/selectHistoryDriver";
        RequestParams params = new RequestParams();
        params.put("token", Constants.URL_TOKEN);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("carGroup", groupId);
        params.put("cityId", cityId);
        AsyncHttpClient client = getAsyncHttpClient();
        // No handler is wrapped around the callback, so this method adds no token check of its
        // own.
        client.post(url, params, callback);
    }

    /**
     * 申请发票，获取描述信息
     */
    public static void getInvoiceMsg(String amount, final IRequestResultInterface callback) {
        // Only the amount is sent, with no token; the reply still passes the token gate.
        String url = Constants.URL_BASE + "/passenger/applyInvoiceMsg";
        RequestParams params = new RequestParams();
        params.put("amount", amount);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if(!LoginUtil.checkToken(jsonObject)){
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 查询优惠券列表
     */
    public static void getExpiredCoupon(int page, int limit, int status, final IRequestResultInterface callback) {
        // page, limit and status are sent as decimal text; the version comes from
        // PaxApp.currVersionName, not Constants.APP_VERSION.
        String url = Constants.URL_BASE + "/coupons/queryCouponsList";
        RequestParams params = new RequestParams();
        params.put("token", Constants.URL_TOKEN);
        params.put("version", PaxApp.currVersionName);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("status", String.valueOf(status));
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>getExpiredCoupon"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 获取申诉原因列表
     *
     */
    public static void getFeeQuestion(final IRequestResultInterface callback){
        String url = Constants.URL_BASE + "/passenger/billObjection";
        AsyncHttpClient client = getAsyncHttpClient();
        // null params mean an empty body; only the common headers identify the caller.
        client.post(url,null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>getFeeQuestion"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 发起申诉请求
     */
    public static void postFeeQuestion(String orderid,String dissentTypeId,String reason,final IRequestResultInterface callback) {
        // Reads PaxApp.instance.userBean.token directly, so a null userBean throws
        // NullPointerException on the caller's thread before any request.
        String url = Constants.URL_BASE + "/passenger/order/orderDissentFromPost";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.instance.userBean.token);
        params.put("orderId",orderid);
        params.put("dissentTypeId",dissentTypeId);
        // The free-text memo is sent without URLEncoder, so it is form-encoded only once, unlike
        // the encoded fields elsewhere.
        params.put("memo",reason);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>getFeeQuestion"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 包车-查询司机
     *
     * @param page       页码，为0时按精确条件查询
     * @param limit      每页数量
     * @param groupId    搜索的车型id
     * @param cityId     cityId
     * @param param      模糊搜索的参数
     * @param callBack   回调
     */
    public static void getSelectDriver(int page, int limit, String groupId, String cityId, String param, final ZNHttpRequestCallBack callBack) {
        System.out.println("查询司机" + param);
        RequestParams params = new RequestParams();
        String url;
        // page 0 asks selectDriver for an exact match without paging fields; any other page,
        // negative included, uses selectVagueDriver and sends page and limit. With page 0 and
        // limit 10, no limit is sent at all.
        if (page == 0) {
            url = Constants.URL_BASE + "/passenger/chartered/selectDriver";
        } else {
            url = Constants.URL_BASE + "/passenger/chartered/selectVagueDriver";
            params.add("page", String.valueOf(page));
            params.add("limit", String.valueOf(limit));
        }
        params.add("token", Constants.URL_TOKEN);
        params.add("cityId", cityId);
        params.add("carGroup", groupId);
        // A null param throws NullPointerException from URLEncoder, which the catch does not
        // cover, since it handles only the encoding name.
        try {
            params.add("paramDriver", URLEncoder.encode(param, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    System.out.println("->>" + response.toString());
                    if (!LoginUtil.checkToken(response)) {
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                // Non-JSON failures become a synthetic reply with returnCode "999", so callers
                // read one field for every failure of this shape.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode", "999");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 包车-评价司机
     *
     * @param mainOrderNo 包车主订单号
     * @param callBack    回调
     */
    public static void getDailyDriverRateList(String mainOrderNo, final ZNHttpRequestCallBack callBack) {
        // Fetches the driver rating data for a chartered main order; failure handling matches
        // getSelectDriver.
        String url = Constants.URL_BASE + "/passenger/chartered/appraisalShow_V3_0";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("mainOrderNo", mainOrderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (!LoginUtil.checkToken(response)) {
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode", "999");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //包车轮询调度
    public static void dailyPullOrderStatus(String token, String mainOrderId, String mainOrderNo, final IRequestResultInterface callback) {
        // Polls one chartered order once per call; the caller schedules repeats, and replies of
        // overlapping calls can arrive in any order.
        String url = Constants.URL_BASE + "/passenger/chartered/pollOrderStatus";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        params.put("mainOrderNo", mainOrderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                // Prints every poll reply to standard output.
                System.out.println("->>" + jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //继续找司机 重新发起预约单
    public static void dailyContinueFindDriver(String token, int mainOrderId, String remainingTimes, String mainOrderNo, final IRequestResultInterface callback) {
        // put with an int sends the id as text, so 7 goes out as "7".
        String url = Constants.URL_BASE + "/passenger/chartered/continueFindDriver";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        params.put("remainingTimes", remainingTimes);
        params.put("mainOrderNo", mainOrderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>" + jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //确认改为单天
    public static void dailyAcceptingOrder(String token, int mainOrderId, String mainOrderNo, String groupIds, final IRequestResultInterface callback) {
        // groupIds is sent under the key hadGroups.
        String url = Constants.URL_BASE + "/passenger/chartered/acceptingOrder";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        params.put("mainOrderNo", mainOrderNo);
        params.put("hadGroups", groupIds);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>" + jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*取消包车预约单*/
    public static void dailyCancelOrderApticipation(String token, String charteredNo, final IRequestResultInterface callback) {
        // The reply object is delivered whole; cancellation rules are left to the server.
        String url = Constants.URL_BASE + "/passenger/chartered/cancelOrderApticipation";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("charteredNo", charteredNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>" + jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*取消包车原因列表*/
    public static void dailyCancelreason(String token, final IRequestResultInterface callback) {
        // Only the token is sent; the reasons list comes back in the reply object.
        String url = Constants.URL_BASE + "/passenger/cancelReason/queryList";
        RequestParams params = new RequestParams();
        params.put("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*取消包车单*/
    public static void dailyCancelOrder(String token, String charteredNo, int reasonId, String reason, int cancelType, final IRequestResultInterface callback) {
        // reasonId and cancelType are ints sent as text; reason is sent without URLEncoder, so it
        // is form-encoded only once.
        String url = Constants.URL_BASE + "/passenger/chartered/cancelOrder";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("charteredNo", charteredNo);
        params.put("reasonId", reasonId);
        params.put("reason", reason);
        params.put("cancelType", cancelType);

        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Posts the caller's token and main order id and passes the reply object on after the token
     * check.
     */
    public static void dailyCharteredPayAdvance(String token, String mainOrderId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/chartered/charteredPayAdvance";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        AsyncHttpClient client = getOwnClient(30000);
        // Raised to 30 s for this request only, on a client of its own, so other requests
        // neither see nor reset this limit.
        client.setTimeout(30000);
        // The private client is dropped after this post, so its 30 s limit never reaches another
        // request.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Trip booking for one order; token and id come from the caller.
     */
    public static void getTripBooking(String token, String orderId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getTripBooking_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", orderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * type is forwarded unchanged; the reply object reaches onSuccess only when checkToken returns
     * false.
     */
    public static void getCurrentTripList(String token, String type, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getCurrentTripList_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Same shape as getCurrentTripList against the history-count endpoint.
     */
    public static void getHistoryTripCount(String token, String type, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getHistoryTripCount_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * page and limit are ints passed to put, which sends them as decimal text.
     */
    public static void getHistoryTripList(String token, String type, int page, int limit, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getHistoryTripList_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("page", page);
        params.put("limit", limit);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Trip details for one order id, with the caller's token.
     */
    public static void getTripInfo(String token, String orderId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getTripInfo_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", orderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Chartered trip details keyed by the main order id.
     */
    public static void getCharteredTripInfo_V3_0(String token, String mainOrderId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getCharteredTripInfo_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Lists the orders under one chartered main order.
     */
    public static void getCharteredOrderList(String token, String mainOrderId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/chartered/getCharteredOrderList_V3_0";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mainOrderId", mainOrderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 提交意见反馈
     */
    public static void getFeedBackResponse(String content, final ZNHttpRequestCallBack callBack) throws UnsupportedEncodingException {
        // classify is fixed at "1"; content is URL-encoded here and form-encoded again, and a null
        // content throws NullPointerException before any request.
        String url = Constants.URL_BASE + "/feedBack/saveFeedBack";
        RequestParams params = new RequestParams();
        params.add("token", Constants.URL_TOKEN);
        params.add("content", URLEncoder.encode(content, "UTF-8"));
        params.add("classify", "1");
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if(!LoginUtil.checkToken(response)){
                        callBack.result(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    callBack.result(errorResponse);
                }

                // Non-JSON failures become a synthetic reply with returnCode "999"; JSON failures
                // pass errorResponse, null on a timeout.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("returnCode","999");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.result(obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 异步取消订单
     */
    public static void timeOutCancel(String token, String clientType,String orderId,String orderNo,String cancelType, final ZNHttpRequestCallBack callBack) {
        // Each field, clientType included, comes from the caller, where most methods fix
        // clientType at "0".
        String url = Constants.URL_BASE + "/passenger/order/asynCancelOrder";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("clientType", clientType);
        params.add("orderId", orderId);
        params.add("orderNo", orderNo);
        params.add("cancelType", cancelType);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(!LoginUtil.checkToken(response)){
                    callBack.result(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callBack.result(errorResponse);
            }

            // A non-JSON failure is turned into a reply with returnCode "999", so every failure
            // path here calls back.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("returnCode","999");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.result(obj);
            }
        });
    }

    /**
     * Only the expiry date carries a real value; the other card fields are sent as empty strings
     * so each key is present.
     */
    public static void updateCreditCard(String token, String expiredDate, final ZNHttpRequestCallBack callBack) {
        String url = Constants.URL_BASE + "/passenger/pay/updateCreditCard";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("expiredDate", expiredDate);
        params.add("cardHolderName","");
        params.add("cardHolderId", "");
        params.add("cvv2", "");
        params.add("cardNo", "");
        params.add("phoneNO", "");
        params.add("storableCardNo", "");
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(!LoginUtil.checkToken(response)){
                    callBack.result(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callBack.result(errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("returnCode","999");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.result(obj);
            }
        });
    }

    /**
     * Driver details for one order, found by both id and number.
     */
    public static void getDriverInfo(String token, String orderId, String orderNo, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/driverInfo";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", orderId);
        params.put("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * Only the token is sent; the reply is printed and then passed through the token gate.
     */
    public static void contentEvaluation(String token, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/contentEvaluation";
        RequestParams params = new RequestParams();
        params.put("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.out.println("->>" + jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //评分版本2
    public static void customerAppraisalV301(String token, String clientType, String orderNo, String driverId, String memo, String evaluateScore, String evaluate, String platformMemo,
                                             String platformEvaluateScore, String platformEvaluate, final IRequestResultInterface callback) {
        // Driver and platform ratings are sent raw with put, while location is added with add;
        // both end up in the same form body.
        String url = Constants.URL_BASE + "/customerAppraisalV301";
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("clientType", "0");
        params.put("orderNo", orderNo);
        params.put("driverId", driverId);
        params.put("memo", memo);
        params.put("evaluateScore", evaluateScore);
        params.put("evaluate", evaluate);
        params.put("platformMemo", platformMemo);
        params.put("platformEvaluateScore", platformEvaluateScore);
        params.put("platformEvaluate", platformEvaluate);
        // With no location set both coordinates are sent as empty strings.
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });

    }

    /*获取支付方式*/
    public static void getPaymentType(String token, final IRequestResultInterface callback) {
        // Payment types for the caller's token; error text from a non-JSON failure is passed on.
        String url = Constants.URL_BASE + "/passenger/getPaymentType";
        RequestParams params = new RequestParams();
        params.add("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");

            }
        });
    }

    /**
     * 获取用户的常用地址
     *
     * @param type 地址类型
     */
    public static void queryFrequentlyUsedAddrs(String token, String type, final IRequestResultInterface callback) {
        // Same endpoint as getCommonAddressResult, but with the caller's token and the
        // IRequestResultInterface contract.
        String url = Constants.URL_BASE + "/passenger/queryFrequentlyUsedAddrs";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }


    /**
     * 获取用户的历史地址
     *
     * @param type    地址类型
     * @param downLoc 为false时上传城市名
     */
    public static void queryHistoryAddr(String token, String type, boolean downLoc, String cityName, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/queryHistoryAddr";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        // downLoc true leaves cityName out entirely; false sends it encoded, and a null cityName
        // then throws NullPointerException out of this method.
        if (!downLoc) {
            try {
                params.add("cityName",URLEncoder.encode(cityName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 新增常用地址 百度
     * @param type 地址类型
     */
    public static void addFrequentlyUsedAddrsBaidu(String token, PoiInfoBean poiBean, String type, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/addFrequentlyUsedAddrs";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        // This line is outside the try, so a null poiBean or location throws out to the caller;
        // coordinates become text by concatenation, 31.2 giving "31.2".
        params.add("addressPointLo", poiBean.location.longitude + "");
        params.add("addressPointLa", poiBean.location.latitude + "");
        // cityId is sent empty; the city travels only as cityName.
        params.add("cityId", "");
        params.add("poiId", poiBean.uid);
        try {
            params.add("addrName", URLEncoder.encode(poiBean.name, "UTF-8"));
            params.add("address", URLEncoder.encode(poiBean.address, "UTF-8"));
            // Encoding "" yields "", so addDistrict is present and empty.
            params.add("addDistrict", URLEncoder.encode("", "UTF-8"));
            params.add("cityName", URLEncoder.encode(poiBean.city, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed("");
            return;
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /* 删除常用地址 */
    public static void deleteFreqAddressResult(String token, int addrId, final IRequestResultInterface callback) {
        // Int-id overload of the earlier delete: it takes the caller's token and passes the whole
        // reply object.
        String url = Constants.URL_BASE + "/passenger/deleteFrequentlyUsedAddrs";
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Concatenation turns the int into text, so 15 goes out as "15".
        params.add("addrId", "" + addrId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*获取优惠金额及规则信息*/
    public static void getDiscountAmountResult(String cityId, RequestCallback callBack) {
        // Token from PaxApp.PF and version from PaxApp.currVersionName; the callback is given the
        // raw reply.
        String url = Constants.URL_BASE + "/passenger/parameter/queryRate";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("version", PaxApp.currVersionName);
        params.add("cityId", cityId);
        params.add("clientType", "0");
        AsyncHttpClient client = getAsyncHttpClient();
        try {
            client.post(url, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*订单支付页面更换优惠券与否*/
    public static void orderCoupons(String token, String orderNo, String couponsId, String amount, final IRequestResultInterface callback) {
        // Changes or clears the coupon on an order; couponsId is forwarded as given.
        String url = Constants.URL_BASE + "/order/changeCoupons_V4_0";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("orderNo", orderNo);
        params.add("amount", amount);
        params.add("couponsId", couponsId);
        params.add("version", PaxApp.currVersionName);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**个人中心通知*/
    public static void personalCenterNotify(String cityId, final IRequestResultInterface callback) {
        // The requested image size is fixed at 342 by 164, whatever the device screen.
        String url = Constants.URL_BASE + "/passenger/querySpecialOffer";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("cityId", cityId);
        params.add("resolutionWidth", "342");
        params.add("resolutionHeight", "164");
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*获取banner和图片广告*/
    public static void queryADs(String cityId, String resolutionWidth, String resolutionHeight, final IRequestResultInterface callback) {
        // The path from C.K$.MODULE$.queryADs() is joined with a slash; publishType is fixed at
        // "3" and no token is sent.
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.queryADs();
        RequestParams params = new RequestParams();
        params.add("version", PaxApp.currVersionName);
        params.add("publishType", "3");
        params.add("clientType", "0");
        params.add("cityId", cityId);
        params.add("width", resolutionWidth);
        params.add("height", resolutionHeight);

        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });

    }

    /**
     * 查询该城市车型信息
     *
     * @param cityId          cityId
     * @param charteredStatus 用于区分请求类型
     */
    public static void queryCarTypeInfo(String cityId, String charteredStatus, String token, final IRequestResultInterface callback) {
        // charteredStatus is forwarded unchanged alongside city and token.
        String url = Constants.URL_BASE + "/passenger/chartered/group";
        RequestParams params = new RequestParams();
        params.add("cityId", cityId);
        params.add("token", token);
        params.add("charteredStatus", charteredStatus);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void getDailyPreTimeInfo(String token, final IRequestResultInterface callback) {
        // Only the token is sent; the time limits come back in the reply.
        String url = Constants.URL_BASE + "/passenger/chartered/getCharteredOrderTimeLimit";
        RequestParams params = new RequestParams();
        params.add("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }


    /*计算预估费用*/
    public static void getFeeEstimate(RequestParams params, RequestCallback callback) {
        // The caller builds the whole RequestParams; nothing is added here, not even a token.
        String url = Constants.URL_BASE + "/passenger/orderEstimatedAmount";
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    /*根据包车需求获取预估费用*/
    public static void getFeeEstimateDaily(String cityId, String serviceType, String token, String bookingDate, final IRequestResultInterface callback) {
        // Estimate for a chartered booking; each field is sent raw.
        String url = Constants.URL_BASE + "/passenger/chartered/orderEstimatedAmount";
        RequestParams params = new RequestParams();
        params.add("cityId", cityId);
        params.add("serviceType", serviceType);
        params.add("token", token);
        params.add("bookingDate", bookingDate);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 获取开通的城市列表
     * @param urlPath 请求地址
     */
    public static void getCitys(String urlPath, final IRequestResultInterface callback) {
        // urlPath is joined with a slash, so "a/b" gives base + "/a/b" and a leading slash in
        // urlPath would produce "//"; the post carries no form fields.
        String url = Constants.URL_BASE + "/" + urlPath;
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*根据城市名获取城市信息*/
    public static void getCitysForName(String cityName, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/city/getCitysByIdFromPost";
        RequestParams params = new RequestParams();
        try {
            params.add("cityName", URLEncoder.encode(cityName, "UTF-8"));
            // Constants.APP_VERSION is read before getAsyncHttpClient runs jugeHeader, so it holds
            // whatever an earlier request filled in and may be empty on the first request.
            params.add("version", Constants.APP_VERSION);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = getAsyncHttpClient();
        // These calls shorten the shared client's limits to 2 s after getAsyncHttpClient set 15 s;
        // they stay on the shared client until the next getAsyncHttpClient call restores 15 s.
        client.setTimeout(2000);
        client.setConnectTimeout(2000);
        client.setResponseTimeout(2000);
        client.post(url, params, new JsonHttpResponseHandler() {
            // No token check here: every parsed success reply goes straight to onSuccess.
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*获取用车信息*/
    public static void getCarUsedInfo(String token, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/hadCarCountAndMils";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("clientType", "0");
        // APP_VERSION is read before getAsyncHttpClient, with the same first-request effect as in
        // getCitysForName.
        params.add("version", Constants.APP_VERSION);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            // Both failure overloads send "", discarding any error text.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*获取等级信息*/
    public static void getUserLevelInfo(String token, String phone, final IRequestResultInterface callback) {
        // Level data for the given phone; failures report "" in each case.
        String url = Constants.URL_BASE + "/passenger/carBizCustomerClass/getCustomerClass";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("customerPhone", phone);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*获取成长值详情*/
    public static void getMyGrowthValueInfo(String token, String page, String pageSize, String customerPhone, final IRequestResultInterface callback) {
        // Paging uses the key pageSize here rather than limit; page and size are strings from the
        // caller.
        String url = Constants.URL_BASE + "/passenger/carBizCustomerClass/getCarBizCustomerClassIntegralDetail";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("customerPhone", customerPhone);
        params.add("page", page);
        params.add("pageSize", pageSize);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 通过手机号获取验证码
     *
     * @param phone 手机号
     * @param pushID 推送ID（未上传）
     * @param cityId cityId
     */
    public static void getVal(String phone, String pushID, String cityId, final IRequestResultInterface callback) {
        // No token is sent; pushID does not reach the form.
        String url = Constants.URL_BASE + "/login/getVal";
        RequestParams params = new RequestParams();
        params.add("phoneNumber", phone);
        params.add("cityId", cityId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 校验验证码并登录
     * @param phone 手机号
     * @param verNumber 验证码
     * @param pushID    推送ID（未上传）
     * @param version   版本号（未使用，上传的是Constants.APP_VERSION）
     * @param cityId    cityId
     * @param imsi      imsi
     */
    public static void postLoginV_40(String phone, String verNumber, String pushID, String version, String cityId, String imsi, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/loginV30";
        RequestParams params = new RequestParams();
        params.add("username", phone);
        params.add("code", verNumber);
        // The client is taken before version is read, so APP_VERSION is already filled by
        // jugeHeader when it is added below.
        AsyncHttpClient client = getAsyncHttpClient();
        params.add("version", Constants.APP_VERSION);
        params.add("cityId", cityId);
        params.add("imsi", imsi);
        String cityName = "";
        try {
            // cityName prefers the location's city, then its province; when both are null no
            // cityName is sent while the coordinates still are.
            if (PaxApp.instance.mBDLocation != null) {
                if (PaxApp.instance.mBDLocation.getCity()!= null){
                    cityName = PaxApp.instance.mBDLocation.getCity();
                    params.add("cityName", URLEncoder.encode(cityName, "UTF-8"));
                }else if (PaxApp.instance.mBDLocation.getProvince() != null) {
                    cityName = PaxApp.instance.mBDLocation.getProvince();
                    params.add("cityName", URLEncoder.encode(cityName, "UTF-8"));
                }
                params.add("loginPointLo", "" + PaxApp.instance.mBDLocation.getLongitude());
                params.add("loginPointLa", "" + PaxApp.instance.mBDLocation.getLatitude());
            } else {
                params.add("loginPointLo", "");
                params.add("loginPointLa", "");
                params.add("cityName", cityName);
            }
        } catch (Exception e) {
            params.add("loginPointLo", "");
            params.add("loginPointLa", "");
            params.add("cityName", cityName);
            e.printStackTrace();
        }
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * The reply reaches onSuccess only when checkToken returns false; the inner test repeats the
     * outer one.
     */
    public static void relogin(String token, String phone, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/relogin";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("username", phone);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    if(!LoginUtil.checkToken(jsonObject)){
                        callback.onSuccess(jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 获取开放城市
     */
    public static void getCommonCity(String token, final IRequestResultInterface callback) {
        // Open cities for the caller's token; failures report "".
        String url = Constants.URL_BASE + "/passenger/getCommonCity";
        RequestParams params = new RequestParams();
        params.add("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * The caller gives a full URL, not a path, plus every param; the reply goes to the typed
     * callback unwrapped.
     */
    public static void makeOrderNormalResponse(String url, RequestParams params, IRequestJsonCallback<OrderResult> callback) {
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void makeOrderDailyResponse(String cityId, String serviceTypeId,
                                              String bookingDate, String riderName, String riderPhone,
                                              String bookingStartPointLo,
                                              String bookingStartPointLa, String bookingEndPointLo,
                                              String bookingEndPointLa, String bookingStartAddr,
                                              String bookingEndAddr, String groupIds,
                                              String estimatedAmount, String bookingDriverId,
                                              String isOtherDrivers, String bookingCurrentAddr,
                                              String bookingCurrentPointLo,
                                              String bookingCurrentPointLa, String estimatedId,
                                              String type,
                                              String bookingDrivers,
                                              final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/chartered/placeAnOrder";
        // Reads PaxApp.instance.userBean.token directly, so a null userBean throws before any
        // request.
        String token = PaxApp.instance.userBean.token;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("cityId", cityId);
        params.add("type", type);
        params.add("serviceTypeId", serviceTypeId);
        params.add("bookingDate", bookingDate);
        // Only UnsupportedEncodingException is caught, so a null riderName, bookingDriverId or
        // either booking address throws out of the method before posting.
        try {
            params.add("riderName", URLEncoder.encode(riderName, "UTF-8"));
            // bookingDriverId is encoded and sent under the key drivers, apart from
            // bookingDrivers, which is added raw below.
            params.add("drivers", URLEncoder.encode(bookingDriverId, "UTF-8"));
            params.add("bookingStartAddr", URLEncoder.encode(bookingStartAddr, "UTF-8"));
            params.add("bookingEndAddr", URLEncoder.encode(bookingEndAddr, "UTF-8"));
            // A blank current address is sent as "" rather than omitted.
            if(!TextUtils.isEmpty(bookingCurrentAddr)){
                params.add("bookingCurrentAddr",URLEncoder.encode(bookingCurrentAddr,"UTF-8"));
            }else {
                params.add("bookingCurrentAddr", "");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.add("riderPhone", riderPhone);
        params.add("bookingStartPointLo", bookingStartPointLo);
        params.add("bookingStartPointLa", bookingStartPointLa);
        params.add("bookingEndPointLo", bookingEndPointLo);
        params.add("bookingEndPointLa", bookingEndPointLa);
        params.add("bookingCurrentPointLo", bookingCurrentPointLo);
        params.add("bookingCurrentPointLa", bookingCurrentPointLa);
        params.add("groups", groupIds);
        params.add("estimatedAmount", estimatedAmount);
        params.add("otherDrivers", isOtherDrivers);
        params.add("estimatedId", estimatedId);
        params.add("bookingDrivers", bookingDrivers);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Both failure overloads report "", so the caller cannot see the server's error
                // text.
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void makeOrderAirportResponse(MakeOrderPreBean bean, final IRequestResultInterface callback) {
        String version = PaxApp.currVersionName;
        // The city id comes from the bean's start city, not from the current location used in the
        // headers.
        String cityId = MyHelper.getCurCityId(bean.startCityName);
        String token = PaxApp.PF.getToken();
        String clientType = C.S$.MODULE$.CLIENT_TYPE();
        RequestParams params = new RequestParams();

        params.add("token", token);
        params.add("cityId", cityId);
        params.add("version", version);
        params.add("clientType", clientType);
        params.add("bookingDate", bean.bookingDate);
        // The catch takes every Exception, so a null rider name or address only leaves that field
        // and the ones after it in this block out, and the order is still posted.
        try {
            params.add("riderName", URLEncoder.encode(bean.riderName, "UTF-8"));
            params.add("bookingStartAddr", URLEncoder.encode(bean.bookingStartAddr, "UTF-8"));
            params.add("bookingEndAddr", URLEncoder.encode(bean.bookingEndAddr, "UTF-8"));
            if (!TextUtils.isEmpty(bean.bookingCurrentAddr)) {
                params.add("bookingCurrentAddr", URLEncoder.encode(bean.bookingCurrentAddr, "UTF-8"));
            } else {
                params.add("bookingCurrentAddr", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.add("riderPhone", bean.riderPhone);
        //守门人下单时在本地调整付款方式
        if(PaxApp.PF.getIsDoorman()){
            if (!TextUtils.equals(bean.isOrderOthers, "1")) {
                bean.payFlag = "1";
            }
            bean.isOrderOthers = "1";
        }
        // Null bean fields are dropped from the form by RequestParams rather than sent empty.
        params.add("payFlag", bean.payFlag);
        params.add("airlineNum", bean.airlineNum);
        params.add("groupIds", bean.groupIds);
        params.add("estimatedAmount", bean.estimatedAmount);
        params.add("bookingDriverId", bean.bookingDriverId);
        params.add("isOtherDrivers", bean.isOtherDrivers);
        params.add("estimatedId", bean.estimatedId);

        //接送机需添加信息
        params.add("airlineDate", bean.airlineDate);
        params.add("planDate", bean.planDate);
        params.add("depCode", bean.depCode);
        params.add("arrCode", bean.arrCode);
        params.add("airlineStatus", bean.airlineStatus);
        params.add("connectingFlightFlag", bean.connectingFlightFlag);
        params.add("bookingDrivers",bean.bookingDrivers);

        params.add("bookingStartPointLa", bean.bookingStartPointLa);
        params.add("bookingStartPointLo", bean.bookingStartPointLo);
        params.add("bookingEndPointLa", bean.bookingEndPointLa);
        params.add("bookingEndPointLo", bean.bookingEndPointLo);
        //current point 规则反着接口
        params.add("bookingCurrentPointLo", bean.bookingCurrentPointLa);
        params.add("bookingCurrentPointLa", bean.bookingCurrentPointLo);
        params.add("fromApp", "1");
        String url;
        // tagServ and isBussniss choose among four paths from C.K$.MODULE$; only the two
        // non-isBussniss paths send receiveSMS and isOrderOthers.
        if (bean.tagServ) {//接机
            if (bean.isBussniss) {// 商务
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.bussAirJie();
            } else {
                //接机
                params.add("receiveSMS", bean.receiveSMS);
                params.add("isOrderOthers", bean.isOrderOthers);
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.newAirFetch();
            }
        } else {//送机
            if (bean.isBussniss) {// 商务
                //送机 商务地址
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.bussAirSong();
            } else {
                //送机
                params.add("receiveSMS", bean.receiveSMS);
                params.add("isOrderOthers", bean.isOrderOthers);
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.newAirDeliver();
            }
        }

        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure reports "" from both overloads.
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void makeOrderSeveralDaysResponse(String token, String type,
                                                    String bookingDate, String bookingDateStr, String bookingTime,
                                                    String riderName, String riderPhone,
                                                    String bookingStartPointLo, String bookingStartPointLa,
                                                    String bookingEndPointLo, String bookingEndPointLa,
                                                    String bookingStartAddr, String bookingEndAddr,
                                                    String cityId, String serviceTypeId,
                                                    String payFlag, String bookingGroupids,
                                                    String estimatedAmount,
                                                    String designatedDriverFee,
                                                    String orderDeposit, String bookingDriverId,
                                                    String isOtherDrivers, String bookingCurrentAddr,
                                                    String bookingCurrentPointLo,
                                                    String bookingCurrentPointLa, String estimatedId,
                                                    String bookingStartCityName, String bookingEndCityName,
                                                    String bookingPhone, String bookingDrivers,
                                                    final IRequestResultInterface callback) {
        // The path comes from C.K$.MODULE$.makeOrderSeveralDays() joined with a slash.
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.makeOrderSeveralDays();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        params.add("bookingDate", bookingDate);
        params.add("bookingTime", bookingTime);
        // Seven values are encoded; only UnsupportedEncodingException is caught, so a null
        // bookingDateStr, rider name, address or city name throws out of the method.
        try {
            params.add("bookingDateStr", URLEncoder.encode(bookingDateStr, "UTF-8"));
            params.add("riderName", URLEncoder.encode(riderName, "UTF-8"));
            params.add("bookingStartAddr", URLEncoder.encode(bookingStartAddr, "UTF-8"));
            params.add("bookingEndAddr", URLEncoder.encode(bookingEndAddr, "UTF-8"));
            if(!TextUtils.isEmpty(bookingCurrentAddr)){
                params.add("bookingCurrentAddr",URLEncoder.encode(bookingCurrentAddr,"UTF-8"));
            }else {
                params.add("bookingCurrentAddr", "");
            }
            params.add("bookingStartCityName", URLEncoder.encode(bookingStartCityName, "UTF-8"));
            params.add("bookingEndCityName",URLEncoder.encode(bookingEndCityName,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.add("riderPhone", riderPhone);
        params.add("bookingStartPointLo", bookingStartPointLo);
        params.add("bookingStartPointLa", bookingStartPointLa);
        params.add("bookingEndPointLo", bookingEndPointLo);
        params.add("bookingEndPointLa", bookingEndPointLa);
        params.add("bookingCurrentPointLo", bookingCurrentPointLo);
        params.add("bookingCurrentPointLa", bookingCurrentPointLa);
        // The rest of the form goes out raw, so nulls among them are simply dropped.
        params.add("bookingDrivers", bookingDrivers);

        params.add("cityId", cityId);
        params.add("serviceTypeId", serviceTypeId);
        params.add("payFlag", payFlag);
        params.add("bookingGroupids", bookingGroupids);
        params.add("estimatedAmount", estimatedAmount);
        params.add("designatedDriverFee", designatedDriverFee);
        params.add("orderDeposit", orderDeposit);
        params.add("bookingDriverId", bookingDriverId);
        params.add("isOtherDrivers", isOtherDrivers);
        params.add("estimatedId", estimatedId);
        params.add("bookingPhone", bookingPhone);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Both failure overloads report "", as in the other order calls.
                callback.onFailed("");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void getOrderLimitResponse(String token, final IRequestResultInterface callback) {
        // Only the token is sent, to the path from C.K$.MODULE$.severalOrderLimit().
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.severalOrderLimit();
        RequestParams params = new RequestParams();
        params.add("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void getOrderRateAndPromptResponse(String token, final IRequestResultInterface callback) {
        // Same shape as getOrderLimitResponse against the path from
        // C.K$.MODULE$.severalOrderRateAndPrompt().
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.severalOrderRateAndPrompt();
        RequestParams params = new RequestParams();
        params.add("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 修改守门人付款方式
     * @param token  登录唯一标示
     * @param orderId 订单ID
     * @param orderNo 订单号
     * @param paymentSelect 付款方式
     */
    public static void getDoorManPayMethodResponse(String token, String orderId, String orderNo, String paymentSelect, final IRequestResultInterface callback) {
        // paymentSelect goes out under doormanPayMethod.
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.postDoorManPayMethod();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("orderId", orderId);
        params.add("orderNo", orderNo);
        params.add("doormanPayMethod", paymentSelect);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void checkAssignDriverResponse(String cityId, String bookingDriverId,
                                                 String payFlag, String groupId, boolean isOrderOthers,
                                                 String riderPhone, String token, String isOtherDrivers,
                                                 final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.desinateDriverLimit();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("cityId", cityId);
        params.add("bookingDriverId", bookingDriverId);
        params.add("payFlag", payFlag);
        params.add("groupId", groupId);
        // The boolean is turned into the flag the form uses: true sends "1", false sends "0".
        params.add("isOrderOthers", isOrderOthers ? "1" : "0");
        params.add("riderPhone", riderPhone);
        params.add("isOtherDrivers", isOtherDrivers);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void mobileVersion(String clientVersion, final IRequestResultInterface callback) {
        // platform and type are fixed at "1"; the channel comes from PaxApp.CHANNEL_NUM, the same
        // value as the car-ps header.
        String url = Constants.URL_BASE + "/" + C.K$.MODULE$.mobileVersion();
        RequestParams params = new RequestParams();
        params.add("platform", "1");
        params.add("type", "1");
        params.add("version", clientVersion);
        params.add("channelnum", PaxApp.CHANNEL_NUM);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void addHistoryAddrBaidu(String token, PoiInfoBean poiBean, String type, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/addHistoryAddr";
        RequestParams params = new RequestParams();
        // The try wraps every add, so an exception, such as a null poiBean.name, leaves that field
        // and all after it out while the request is still posted with the earlier ones.
        try {
            params.add("token", token);
            params.add("type", type);
            params.add("addressPointLo", poiBean.location.longitude + "");
            params.add("addressPointLa", poiBean.location.latitude + "");
            params.add("baiduLa", "");
            params.add("baiduLo", "");
            params.add("cityId", "");
            params.add("poiId", poiBean.uid);
            params.add("addrName", URLEncoder.encode(poiBean.name, "UTF-8"));
            params.add("address", URLEncoder.encode(poiBean.address, "UTF-8"));
            params.add("addDistrict", URLEncoder.encode("", "UTF-8"));
            params.add("cityName", URLEncoder.encode(poiBean.city, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //异步更换车型
    public static void asynSelectCarV_4_0(String orderNo, String groupIds, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/order/asynSelectCarV_4_0";
        RequestParams params = new RequestParams();
        // Unlike most methods here, a null userBean sends an empty token instead of throwing.
        params.add("token", PaxApp.instance.userBean == null ? "" : PaxApp.instance.userBean.token);
        params.add("clientType", "0");
        params.add("orderNo", orderNo);
        params.add("groupIds", groupIds);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });

    }

    /*轮询订单服务状态*/
    public static void pollServicePost(String orderNo, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/order/pollServicePost";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("clientType", "0");
        params.add("orderNo", orderNo);
        // APP_VERSION is read before getAsyncHttpClient, so on the first request of the process it
        // may still be empty.
        params.add("version", Constants.APP_VERSION);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });

    }

    /**
     * 获取登录接口所需的验证码图片
     * @param uid 手机号
     */
    public static void createValidateCodeImage(String uid, final IRequestResultInterface callback){
        // Every "webservice" in URL_BASE is removed: a base ending in "/webservice" becomes one
        // ending in "/", which the path then joins without another slash.
        String url = Constants.URL_BASE.replace("webservice","") + "graphValidateCode/createValidateCodeImage";
        RequestParams params = new RequestParams();

        // uid needs at least six characters or substring throws StringIndexOutOfBoundsException;
        // "12345678901" becomes "c" + "12345678901" + "78901", that is "c1234567890178901".
        uid = "c" + uid + uid.substring(6, uid.length());
        params.add("uid", uid);
        AsyncHttpClient client = getAsyncHttpClient();
        // A plain byte handler: the image bytes reach onSuccess with no token check, and any
        // failure reports "".
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                callback.onSuccess(bytes);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback.onFailed("");
            }
        });
    }

    /**
     * 校验图片验证码
     * @param phone 手机号
     * @param code 验证码
     */
    public static void validateCodeImage(String phone, String code, final IRequestResultInterface callback){
        // Phone and code are sent raw, with no token.
        String url = Constants.URL_BASE + "/passenger/validateCodeImage";
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("code", code);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void subOfMultipleOrders(String token, String type, String multiOrderId, final IRequestResultInterface callback) {
        // Lists the sub-orders of one multiple order, with the caller's token.
        String url = Constants.URL_BASE + "/passenger/myTrip/subOfMultipleOrders";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        params.add("multiOrderId", multiOrderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /*查询聚合支付状态*/
    public static void queryMultiOrderStatus(String multiOrderNo, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/multiReservationOrder/queryMultiOrderStatus";
        RequestParams params = new RequestParams();
        // Reads PaxApp.instance.userBean.token directly, so a null userBean throws before any
        // request.
        params.add("token", PaxApp.instance.userBean.token);
        params.add("multiOrderNo", multiOrderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void inviteNewCustomer(final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/inviteNewCustomer";
        RequestParams params = new RequestParams();
        // channel is fixed at "transportation"; a null userBean throws on the next line.
        params.add("channel","transportation");
        params.add("token",PaxApp.instance.userBean.token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    public static void getCarBizCustomerActivityInvitationRecords(final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/carBizCustomerActivityInvitation/getCarBizCustomerActivityInvitationRecords";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.instance.userBean.token);
        // userBean.userName is sent as inviterPhone; a null userBean throws before any request.
        params.add("inviterPhone",PaxApp.instance.userBean.userName);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //退出登录
    public static void logOut(String token, String phone, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/logOut";
        RequestParams params = new RequestParams();
        params.add("token",token);
        // The phone is sent under the key inviterPhone.
        params.add("inviterPhone",phone);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable){
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    /* 分享成功跳转调用的接口 */
    public static void visitResult(String token, String source, final IRequestResultInterface callback) {
        // source is forwarded unchanged with the caller's token.
        String url = Constants.URL_BASE + "/passenger/invitation/shareSuccess";
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("source",source);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //下单支付提示
    public static void placeAnOrderPayTips(final RequestCallback callback) {
        // Token from PaxApp.PF; the caller's callback handles the reply.
        String url = Constants.URL_BASE + "/passenger/placeAnOrderPayTips";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //展示订单
    public static void displayOrder(String orderId, String orderType, final IRequestResultInterface callback) {
        // Order id and type are forwarded unchanged; the reply passes the token gate.
        String url = Constants.URL_BASE + "/passenger/displayOrder";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("orderId",orderId);
        params.add("orderType",orderType);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //查询历史乘车人
    public static void gethistoryPassenger(String token, RequestCallback callback) {

        // Only the token is sent; the callback receives the raw reply.
        String url = Constants.URL_BASE + "/passenger/historyRider/list";
        RequestParams params = new RequestParams();
        params.put("token", token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //包车添加乘车人
    public static void getAddHistoryPassenger(String psnName, String psnPhone, RequestCallback callback) {
        // psnName is sent without URLEncoder, so it is form-encoded once.
        String url = Constants.URL_BASE + "/passenger/historyRider/add";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        params.put("psnName", psnName);
        params.put("psnPhone", psnPhone);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //包车删除乘车人
    public static void getDeleteHistoryPassenger(int id, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/historyRider/del";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        // The int id is sent as decimal text.
        params.put("id", String.valueOf(id));
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    /*包车套餐*/
    public static void charteredSetMeal(String cityId, String carGroupId, RequestCallback<DailyCombo> iRequestJsonCallback) {
        // carGroupId goes out under groupId; the reply type is DailyCombo per the callback's
        // generic type.
        String url = Constants.URL_BASE + "/passenger/chartered/setMeal";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        params.put("cityId", cityId);
        params.put("groupId", carGroupId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, iRequestJsonCallback);
    }

    /*查询多订单预约结果*/
    public static void multiReservationOrderSuccess(String multiOrderId, RequestCallback<MultiReservationOrder> callback) {
        String url = Constants.URL_BASE + "/passenger/multiReservationOrder/orderSuccess";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        // The id goes out under the key multyOrderId.
        params.put("multyOrderId", multiOrderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }


    //拉黑或删除司机
    public static void deleteAndBlack(String blackType, String driverId, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/passenger/banDriver";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.instance.userBean.token);
        params.put("driverId", driverId);
        // blackType is sent as operationType; a null userBean throws before any request.
        params.put("operationType",blackType);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //消息列表
    public static void getMessageList(int page,int pageSize, RequestCallback callback) {
        String url = Constants.URL_BASE + "/activePush/pushNotification";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.instance.userBean.token);
        // The city id is derived the same way as the cityId header, but an exception here is not
        // caught and stops the call.
        params.add("cityId", MyHelper.getCurCityId(PaxApp.PFLocation.getCity()));
        params.add("page",String.valueOf(page));
        params.add("limit",String.valueOf(pageSize));
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //msg ad
    public static void getExternalAd(RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/accountV40";
        // A fixed 1080 by 460 size and ad code "10016" are sent, with the version in a car-vs form
        // field as well as the header.
        String w = "1080";
        String h = "460";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("cityId", MyHelper.getCurCityId(PaxApp.PFLocation.getCity()));
        params.add("car-vs", PaxApp.currVersionName);
        params.add("clientType","0");
        params.add("resolutionWidth", w);
        params.add("resolutionHeight", h);
        params.add("adCode", "10016");
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //centre black
    public static void getBlackList(RequestCallback callback) {
        // Only the userBean token is sent; a null userBean throws.
        String url = Constants.URL_BASE + "/passenger/searchBanDriver";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.instance.userBean.token);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void removeBlack(String driverId, RequestCallback callback) {
        // Adds car-vs as a form field besides the driver id; a null userBean throws.
        String url = Constants.URL_BASE + "/passenger/revertBanDriver";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.instance.userBean.token);
        params.add("car-vs", PaxApp.currVersionName);
        params.add("driverId",driverId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //按类型查询订单行程信息
    public static void getMyOrderTrip(int id,String orderNo, RequestCallback callback) {
        String suffix = "";
        // id picks the path: 1, 2, 3 or 4; any other id leaves suffix "", so the post goes to
        // URL_BASE itself.
        switch (id){
            case 1:
                suffix = "/businessCurrentOrder";
                break;
            case 2:
                suffix = "/driverCurrentAddr";
                break;
            case 3:
                suffix = "/customerOrderStatus";
                break;
            case 4://包车行程路线
                suffix = "/order/getTravelInfo_V4_0";
                break;
        }

        String url = Constants.URL_BASE + suffix;
        RequestParams params = new RequestParams();
        params.add("clientType","0");
        // The version comes from PaxApp.PF, not Constants.APP_VERSION.
        params.add("version", PaxApp.PF.getVersion());
        params.add("token", PaxApp.PF.getToken());
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void getCancelOrderApticipation(String orderNo, RequestCallback callback) {
        // Same endpoint as dailyCancelOrderApticipation, with the token from PaxApp.PF and the
        // reply left to a RequestCallback.
        String url = Constants.URL_BASE + "/passenger/chartered/cancelOrderApticipation";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        params.put("charteredNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //费用明细
    public static void costDetails(String orderId, RequestCallback callbackRequest) {
        // Fee details for one order id; the callback gets the raw reply.
        String url = Constants.URL_BASE + "/passenger/costDetails";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        params.put("orderId", orderId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callbackRequest);
    }

    public static void getQueryCouponsListByOrder(String orderNo, final IRequestResultInterface callback) {
        String url = Constants.URL_BASE + "/coupons/queryCouponsListByOrder";
        RequestParams params = new RequestParams();
        params.put("token", PaxApp.PF.getToken());
        params.put("version", PaxApp.PF.getVersion());
        // orderNo is sent under the key orderId.
        params.put("orderId", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //取消忪等单
    public static void asynCancelQualityOrder(String orderNo, String orderId, String type, final IRequestResultInterface callback) {
        // type goes out under cancelType.
        String url = Constants.URL_BASE + "/passenger/asynCancelQualityOrder";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("orderNo", orderNo);
        params.add("orderId",orderId);
        params.add("cancelType",type);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                System.err.println("->>"+jsonObject.toString());
                if (!LoginUtil.checkToken(jsonObject)) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailed(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailed("");
            }
        });
    }

    //centre trip 获取当前行程的数量
    public static void getCurrentTripCount(RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/myTrip/getCurrentTripCount";
        RequestParams params = new RequestParams();
        params.put("token",PaxApp.PF.getToken());
        // type is fixed at "1".
        params.put("type","1");
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //推送开关设置
    public static void setPush(int type, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/setting/pushOff";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.instance.userBean.token);
        params.add("car-vs", PaxApp.currVersionName);
        // type is sent as decimal text; a null userBean throws before any request.
        params.add("type",String.valueOf(type));
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //flight num
    public static void flightInfoV301(String version, String date, String planeNumber, String type, RequestCallback callback) {
        // Every field comes from the caller, version included; no token is sent.
        String url = Constants.URL_BASE + "/plane/flightInfoV301";
        RequestParams params = new RequestParams();
        params.add("version",version);
        params.add("date",date);
        params.add("planeNumber",planeNumber);
        params.add("type", type);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //获取在线客服地址
    public static void getServiceOnlineAdd(RequestCallback callback) {
        // Only the token is sent.
        String url = Constants.URL_BASE + "/passenger/getOnlineKeFuURL";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //包车开通城市包车线路
    public static void checkDaily( RequestCallback callback) {
        // Empty form; the overload below adds cityId, with the callback first.
        String url = Constants.URL_BASE + "/dailycharter";
        RequestParams params = new RequestParams();
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void checkDaily( RequestCallback callback,String cityId) {
        String url = Constants.URL_BASE + "/dailycharter";
        RequestParams params = new RequestParams();
        // A null cityId is dropped by RequestParams, which makes the request equal to the overload
        // above.
        params.put("cityId",cityId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    //centre recharge
    public static void alipayRecharge(String cityId, double discountAmount, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/pay/aliPayRechargeSubmitOrder";
        RequestParams params = new RequestParams();
        params.add("channel", "transportation");
        params.add("token", PaxApp.PF.getToken());
        params.add("cityId", cityId);
        // String.valueOf(double) gives "100.0" for 100, and exponent form from ten million up, so
        // 1.0E7 is sent as "1.0E7".
        params.add("payAmount", String.valueOf(discountAmount));
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void cardRecharge(String charge, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/batchRechargeCard/recharge";
        RequestParams params = new RequestParams();
        params.add("channel", "transportation");
        params.add("token", PaxApp.PF.getToken());
        params.add("batchCardPwd", charge);
        // customerId and cityId come from userBean, so a null userBean throws before any request.
        params.add("customerId", PaxApp.instance.userBean.customerId);
        params.add("cityId", PaxApp.instance.userBean.cityId);
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void wxRecharge(String cityId, double discountAmount, RequestCallback callback) {
        // Constants.URL_PAY is used as the full URL, not appended to URL_BASE.
        String url = Constants.URL_PAY;
        RequestParams params = new RequestParams();
        params.add("channel", "transportation");
        params.add("token", PaxApp.PF.getToken());
        // The amount becomes text by String.valueOf, so 50 is sent as "50.0".
        params.add("payAmount", String.valueOf(discountAmount));
        params.add("cityId", cityId);
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void rechargeSuccess(String billData, RequestCallback callback) {
        // billData is sent as payOrderNo.
        String url = Constants.URL_BASE + "/passenger/ammount/queryRechargeResultDetail";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("payOrderNo", billData);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void rechargeResult(String billData, RequestCallback callback) {
        // Same form as rechargeSuccess against the result endpoint.
        String url = Constants.URL_BASE + "/passenger/ammount/queryRechargeResult";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("payOrderNo", billData);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void getPayOrderNo(String payType, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/pay/getPayOrderNo";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("operation", payType);
        // APP_VERSION is read before getAsyncHttpClient, so on the first request of the process it
        // may still be empty.
        params.add("version", Constants.APP_VERSION);

        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    public static void getRechargeMarkedWords(String cityId, double amount, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/ammount/queryRechargeMarkedWords";
        RequestParams params = new RequestParams();
        // The cast truncates toward zero: 99.9 becomes 99 and -0.5 becomes 0.
        int curAmount = (int) amount;
        params.add("token", PaxApp.PF.getToken());
        params.add("rechargeAmount", String.valueOf(curAmount));
        params.add("cityId", cityId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url, params, callback);
    }

    /**
     * Fixed 1080 by 460 size with ad code "10017"; the city id is derived like the header and a
     * null userBean throws.
     */
    public static void getRechargeAds(RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/ad/getAdInfo";
        String w = "1080";
        String h = "460";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.instance.userBean.token);
        params.add("cityId", MyHelper.getCurCityId(PaxApp.PFLocation.getCity()));
        params.add("clientType","0");
        params.add("resolutionWidth", w);
        params.add("resolutionHeight", h);
        params.add("adCode", "10017");
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void goodOrderReservationInfo(String orderNo, RequestCallback callback) {
        // Token from PaxApp.PF with the order number.
        String url = Constants.URL_BASE + "/passenger/goodOrderReservationInfo";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void queryQualityOrderstastus(String orderNo, RequestCallback callback) {
        // Same form as goodOrderReservationInfo against the status endpoint.
        String url = Constants.URL_BASE + "/passenger/queryQualityOrderstastus";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("orderNo", orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void linkOfShare(RequestCallback callback) {
        // Empty form; only the common headers go with it.
        String url = Constants.URL_BASE + "/passenger/linkOfShare";
        RequestParams params = new RequestParams();
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void linkOftaxiAndCompany(RequestCallback callback) {
        // Empty form, like linkOfShare.
        String url = Constants.URL_BASE + "/h5link";
        RequestParams params = new RequestParams();
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void getMyWallet(String cityId, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/mywallet";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        params.add("cityId", cityId);
        params.add("version",PaxApp.PF.getVersion());
        // A car-pf form field carrying the token is sent besides the car-pf header from setUp.
        params.add("car-pf",PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //设置圈圈关联
    public static void getHobbies(RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/hobbies";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        // customerId comes from userBean, so a null userBean throws before any request.
        params.add("customerId", PaxApp.instance.userBean.customerId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void saveHobbies(RequestCallback callback, String ids) {
        String url = Constants.URL_BASE + "/passenger/savehobbies";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        // ids is forwarded as one string under the key id.
        params.add("id",ids);
        params.add("customerId", PaxApp.instance.userBean.customerId);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    // 查询充值功能信息
    public static void getRechargeSwitch(RequestCallback callback) {
        // Only the token is sent.
        String url = Constants.URL_BASE + "/rechargeSwitch";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void getNavigation(RequestCallback callback) {
        // Only the token is sent.
        String url = Constants.URL_BASE + "/passenger/navigation/group";
        RequestParams params = new RequestParams();
        params.add("token", PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void overseasAliPay(String amount, String billData,String operation, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/alipay/partner/prepay";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("payAmount",amount);
        params.add("orderNo",billData);
        // operation is sent under the key channel.
        params.add("channel",operation);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void overseasWXPay(String amount, String billData,String operation, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/wxpay/partner/prepay";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("payAmount",amount);
        params.add("orderNo",billData);
        // The phone from PaxApp.PF is added here, unlike overseasAliPay.
        params.add("phone",PaxApp.PF.getPhone());
        params.add("channel",operation);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    public static void querySetting(RequestCallback callback) {
        String url = Constants.URL_BASE + "/carsys/params/query/5.0.8";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        AsyncHttpClient client = getAsyncHttpClient();
        // The only GET here: the token is placed in the query string, which setUp's encoding flag
        // percent-encodes.
        client.get(url,params,callback);
    }

    public static void getRecommendAddr(LatLng latLng, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/gaode/recommendBoardingPoint";
        RequestParams params = new RequestParams();
        // Coordinates become text by String.valueOf, so 31.2 is sent as "31.2"; no token is sent.
        params.add("lat",String.valueOf(latLng.latitude));
        params.add("lng",String.valueOf(latLng.longitude));
        AsyncHttpClient client = getOwnClient(1000);
        // 1 s limits for this request, on a client of its own, so other requests keep their
        // own limits.
        client.setTimeout(1000);
        client.setConnectTimeout(1000);
        client.setResponseTimeout(1000);
        client.post(url,params,callback);
    }

    //补款页面相关的接口
    //查询行程费用待补款总额信息
    public static void queryPostPay(String orderNo, RequestCallback callback) {
        // Order number and token only; the callback gets the raw reply.
        String url = Constants.URL_BASE + "/postpay";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("orderNo",orderNo);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //支付宝付款 for Delay Inpayment
    public static void postPayAlipay(String billData, String discountAmount, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/pay/aliPayForDelayInpayment";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("orderNo",billData);
        params.add("phone",PaxApp.PF.getPhone());
        params.add("payAmount",discountAmount);
        // With no location set both coordinates are sent as empty strings.
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //补款微信 wechat For Delay Inpayment
    public static void postPayWxPay(String billData, String discountAmount, RequestCallback callback) {
        String url = Constants.URL_BASE + "/passenger/pay/wechatForDelayInpayment";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("orderNo",billData);
        params.add("phone",PaxApp.PF.getPhone());
        params.add("payAmount",discountAmount);
        // Same form as postPayAlipay, posted to the endpoint for the other payment channel.
        if (PaxApp.instance.mBDLocation != null) {
            params.add("longitude", String.valueOf(PaxApp.instance.mBDLocation.getLongitude()));
            params.add("latitude", String.valueOf(PaxApp.instance.mBDLocation.getLatitude()));
        } else {
            params.add("longitude", "");
            params.add("latitude", "");
        }
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

    //重新校验补款金额
    public static void recheckPostPay(String billData,RequestCallback callback){
        // billData is sent as orderNo with the token.
        String url = Constants.URL_BASE + "/dueInRecheck";
        RequestParams params = new RequestParams();
        params.add("token",PaxApp.PF.getToken());
        params.add("orderNo",billData);
        AsyncHttpClient client = getAsyncHttpClient();
        client.post(url,params,callback);
    }

}
