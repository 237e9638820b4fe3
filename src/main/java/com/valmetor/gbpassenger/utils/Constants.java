/*
 * Holds app-wide public static fields for session, device and server settings and broadcast
 * actions, plus static helpers that turn codes into text. returnCode maps a server result code to
 * a user message, and for "-100" opens the login screen at most once per 50 minutes, using the
 * shared currentTime field. The order-tracking methods build an event name with getmoderType and a
 * label with getServerType, then send both through TCAgent.onEvent. Other helpers map order and
 * bus status codes to string resources, open a ShareSDK share dialog, and draw digits in text as
 * red underlined runs.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.domain.bean.HotTime;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.valmetor.gbpassenger.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 静态数据管理
 */
public class Constants {

    /**
     * 临时订单号
     */
    public static String tmpOrderNo = "";
    /**
     * 登录账号
     */
    public static String phone = "";
    /**
     * 登录用户名
     */
    public static String uname = "";
    /**
     * app手机识别id(imei)
     */
    public static String APP_IMEI = "";
    /**
     * app_Pf
     */
    public static String APP_PF = "ANDROID";
    /**
     * app版本号
     */
    public static String APP_VERSION = "";
    /**
     * 手机型号
     */
    public static String APP_MOBLE_VERSION = "";
    /**
     * android系统语言版本
     */
    public static String APP_OS_LANGUAGE = "zh";
    /**
     * mac地址
     */
    public static String APP_MAC = "";
    /**
     * appkey
     */
    public static String APP_KEY = "YOUR_APP_KEY";
    /**
     * 系统版本号
     */
    public static String APP_SYSTEM_VERSIOB = "";
    /**
     * 分享订单号
     */
    public static String CURRENT_SHARE_ORDERNO = "";
    /**
     * 分享平台
     */
    public static String CURRENT_SHARE_PLATFORM = "";
    /**
     * 更新 常用地址 广播intent的action
     */
    public static String UPDATE_FREQADDR = "com.valmetor.gbpassenger.action.updateFreqaddr";
    /**
     * 关闭选择支付方式
     */
    public static String CLOSE_CHOOSE_CLOOSE_PAGE = "com.dalrelin.paxapp.activity.closepage";
    /**
     * 登录广播
     */
    public static String LOGIN_IN = "com.dalrelin.paxapp.activity.login";
    /**
     * Logout broadcast action, the counterpart of LOGIN_IN; its value is the LOGIN_IN string with
     * ".out" added.
     */
    public static String LOGIN_OUT = "com.dalrelin.paxapp.activity.login.out";
    /**
     * app 错误上传 url
     */
    public static String UPLOAD_ERROR_REPORT_URL = "http://alog.rideco.example:8081/logAcqu?";

    /**
     * 海外微信支付广播
     */
    public static String OVERSEAS_WX_PAY = "com.dalrelin.paxapp.webView.OverseasWebViewActivity";

    /**
     * 海外后支付微信支付成功关闭后支付界面
     */
    public static String POST_WX_PAY = "com.dalrelin.paxapp.activity.PostPayActivity";

    /**
     * 微信充值预支付接口
     */
    public static String URL_PAY = "https://passenger.rideco.example/car-rest/recharge/wechat/prepay";
    /**
     * 接口前缀,与服务器交互时的所有接口都以此方法开头,但是双向绑定接口(回调)以及公用接口不能使用此常量
     */
    public static String URL_BASE = "https://passenger.rideco.example/car-rest/webservice";
    /**
     * 专车接口前缀
     */
    public static String BUS_URL_BASE = "http://192.168.0.8:8088";
    /**
     * 巴士协议页面
     */
    public static String BUS_PROTOCOL = "http://m.rideco.example/touch/special?tpl=sq&bgmusic=bus";
    /**
     * 以后所有的请求都默认带上此参数,绝大部分参数此值为空,但是有的接口需要不是空
     */
    public static String URL_TOKEN = "";
    /**
     * 用户选择的城市
     */
    public static String CITY_ID = "-1";
    /**
     * 用户定位的城市
     */
    public static String CITY_ID_LOCATED = "-1";

    //统一请求提示信息
    public static String MESSAGE_PROGRESS = "请稍候...";
    /**
     * None of these fields are final, so any caller can replace a message or key for the whole
     * process, and every later reader sees the new value.
     */
    public static String MESSAGE_REQUEST_ERROR = "请求失败，请稍后重试!";

    /*发票页面请求码*/
    public static String INTENT_INVOICE_AMOUNT = "intent_invoice_amount";
    public static String INTEnT_INVOICE_CONTENT = "intent_invoice_content";
    /**
     * Intent extra keys for the invoice screen, used next to INTENT_INVOICE_AMOUNT; senders and
     * receivers must use the exact same field so the key strings match.
     */
    public static String INTENT_INVOICE_MORE = "intent_invoice_more";
    /*信用卡跳转页*/
    public static String INTENT_CREDITCARD = "intent_creditcard";


    /**
     * 防止返回登录重复弹登录页
     */
    private static long currentTime = 0;

    /**
     * @param e 返回错误码
     * @return 错误信息
     */
    public static String returnCode(String e) {
        // A null code is treated as empty, and an empty string matches no branch, so it ends in
        // the final else and returns the network-error text.
        if (null == e) {
            e = "";
        }
        // Stays empty for "0", "-100" and "211", so callers get an empty message for those codes
        // and must test for it before showing anything.
        String code = "";
        if (e.equals("0")) {
        } else if (e.equals("1")) {
            code = "网络异常，请检查您的网络设置";
        } else if (e.equals("-100")) {

            // 3,000,000 ms is 50 minutes. currentTime starts at 0, so the first "-100" always
            // opens login. Any later "-100" inside the window only returns the empty message,
            // which keeps a burst of expired-session replies from stacking login screens.
            if (System.currentTimeMillis() - currentTime > 3000000) {
                currentTime = System.currentTimeMillis();
                try {
                    // A failure to open the login screen is caught and printed here, so returnCode
                    // still returns normally with an empty message.
                    relogin();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (e.equals("21")) {
            code = "操作失败，超出拉黑司机数量上限。";
        } else if (e.equals("101")) {
            code = "该用户已存在，请直接登录。";
        } else if (e.equals("102")) {
            code = "您是首约司机，不能注册为乘客。";
        } else if (e.equals("103")) {
            code = "登录的司机不存在";
        } else if (e.equals("104")) {
            code = "请输入正确的手机号码";
        } else if (e.equals("105")) {
            code = "请输入正确的验证码";
        } else if (e.equals("106")) {
            code = "数据查询失败";
        } else if (e.equals("107")) {
            code = "异议申请提交成功";
        } else if (e.equals("108")) {
            code = "验证码已过期，请重新获取";
        } else if (e.equals("109")) {
            code = "信用卡信息输入错误，请重试";
        } else if (e.equals("110")) {
            code = "订单请求过期";
        } else if (e.equals("111")) {
            code = "订单申请处理中";
        } else if (e.equals("112")) {
            code = "兑换码错误，请重新输入";
        } else if (e.equals("113")) {
            code = "该订单当前状态不支持取消";
        } else if (e.equals("114")) {
            code = "请输入正确的手机号码";
        } else if (e.equals("115")) {
            code = "抱歉，该航班到达城市暂未开通服务";
        } else if (e.equals("116")) {
            code = "该订单已被确认，不支持修改优惠券";
        } else if (e.equals("117")) {
            code = "账户存在异常，请联系客服";
        } else if (e.equals("119")) {
            code = "账户未获得机构授权，请联系机构负责人。";
        } else if (e.equals("121")) {
            code = "您的订单已确认，不能选择其他支付方式";
        } else if (e.equals("122")) {
            code = "网络异常，请检查您的网络设置";
        } else if (e.equals("123")) {
            code = "评价成功，请勿重复提交";
        } else if (e.equals("133")) {
            code = "机构合同已到期，请续约后重试";
        } else if (e.equals("134")) {
            code = "机构账户余额不足，请联系机构负责人";
        } else if (e.equals("135")) {
            code = "您的用车费用已超出您的限制金额，是否继续约车？";
        } else if (e.equals("136")) {
            code = "账户余额不足，请及时充值";
        } else if (e.equals("138")) {
            code = "下单数量超过最大限额，请检查并重试";
        } else if (e.equals("139")) {
            code = "该手机号码暂不支持注册，请联系客服";
        } else if (e.equals("140")) {
            code = "账户余额不足，请及时充值。是否继续下单？";
        } else if (e.equals("141")) {
            code = "机构账户余额不足，请联系机构负责人";
        } else if (e.equals("143")) {
            code = "储值卡兑换码错误";
        } else if (e.equals("144")) {
            code = "该储值卡已被使用";
        } else if (e.equals("145")) {
            code = "该储值卡兑换时间未到或已过期";
        } else if (e.equals("146")) {
            // The N in this text is literal and is not filled in by this method.
            code = "您的机构账户限额为N元，继续使用将超出限额，是否继续？";
        } else if (e.equals("147")) {
            code = "账户余额不足，请选择乘车人付款或充值后重试";
        } else if (e.equals("148")) {
            code = "订单状态已被变更/订单无法更改状态";
        } else if (e.equals("149")) {
            code = "账户余额不足，请选择乘车人付款或充值后重试";
        } else if (e.equals("150")) {
            code = "异步取消订单是此订单已被后台服务筛选司机时没有筛选到司机取消";
        } else if (e.equals("151")) {
            code = "账户余额不足且未绑定信用卡";
        } else if (e.equals("152")) {
            code = "账户余额不足或信用卡预授权失败";
        } else if (e.equals("153")) {
            code = "日租/半日租当前行程取消订单扣违约金";
        } else if (e.equals("154")) {
            code = "日租/半日租派车中轮询司机数量已经符合预订信息";
        } else if (e.equals("155")) {
            code = "为了您的账户安全，请重新登录";
        } else if (e.equals("156")) {
            code = "储值卡密码输入错误次数超限，请稍后重试";
        } else if (e.equals("157")) {
            code = "请重新下单";
        } else if (e.equals("158")) {
            code = "储值卡密码输入错误次数超限，请稍后重试";
        } else if (e.equals("159")) {
            code = "15分钟内未付款系统已自动取消该订单";
        } else if (e.equals("160")) {
            // Contains %1$s and %2$s placeholders, so the caller must pass the result through
            // String.format with two arguments before showing it.
            code = "您已连续取消%1$s次，请您%2$s小时之后再重试";
        } else if (e.equals("161")) {
            code = "未筛选到司机";
        } else if (e.equals("162")) {
            code = "订单已受理, 请勿重复提交";
        } else if (e.equals("164")) {
            code = "订单已过期，请重新下单";
        } else if (e.equals("165")) {
            code = "信用卡有效期为空,需要补全信息";
        } else if (e.equals("179")) {
            code = "操作失败，超出收藏地址个数上限";
        } else if (e.equals("180")) {
            code = "正在删除的收藏地址不存在";
        } else if (e.equals("181")) {
            code = "您输入正确的身份证号码";
        } else if (e.equals("185")) {
            code = "验证码输入错误次数超限，请稍后重试";
        } else if (e.equals("186")) {
            code = "请90s后重新获取验证码";
        } else if (e.equals("189")) {
            code = "输入内容含有特殊字符";
        } else if (e.equals("202")) {
            code = "获取图片验证码";
        } else if (e.equals("203")) {
            code = "获取验证码次数超限，请稍后重试";
        } else if (e.equals("208")) {
            code = "此身份证已与其他账号绑定";
        } else if (e.equals("211")) {

        } else if (e.equals("300")) {
            code = "余额不足，请支付剩余金额";
        } else if (e.equals("999")) {
            // Codes "1", "122", "999" and every unlisted code all return the same network-error
            // text, so callers cannot tell these cases apart from the message.
            code = "网络异常，请检查您的网络设置";
        } else {
            code = "网络异常，请检查您的网络设置";
        }
        return code;
    }

    /**
     * Starts the login screen from the application object, not an Activity. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity context.
     */
    private static void relogin() {
        //重新登录
        Intent intent = new Intent(PaxApp.instance, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PaxApp.instance.startActivity(intent);
    }

    /**
     * 下单统计
     */
    public static void countMkorder(Context context, String type, boolean moderType) {
        // Action "1" gives the event name "机构下单" when moderType is true and "下单" otherwise.
        String Event_Id = getmoderType(moderType, "1");
        String EVENT_LABEL = getServerType(type, false);
        // Every branch sends the same event name and label, so only the label differs by type. The
        // switch dereferences type, so a null type throws NullPointerException here, even though
        // getServerType accepts null.
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "5":
            case "6":
            case "7":
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;
            default:
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;
        }
    }

    /**
     * 取消订单 根据订单类型来定义type *
     */


    public static void cancelMkOrder(Context context, String type, boolean moderType) {
        // Action "2" gives the cancel event name for either mode.
        String Event_Id = getmoderType(moderType, "2");
        // Replacing null or empty with "8" before the switch avoids a NullPointerException. "8"
        // has no case in getServerType, so the label becomes "其他用车".
        if (type == null || "".equals(type)) {
            type = "8";
        }
        String EVENT_LABEL = getServerType(type, false);
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "5":
            case "6":
            case "7":
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;
            default:
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;

        }
    }

    /**
     * 取消订单 根据订单类型来定义type *
     */

    public static void cancelMkOrder(Context context, String type, boolean moderType, boolean isTheInterstifialOrder) {
        String Event_Id = "";
        // When the flag is set, action "4" is used, and getmoderType returns "日租单取消" for both
        // modes. Otherwise this behaves like the three-argument overload, except that type is not
        // defaulted, so a null type throws at the switch.
        if (isTheInterstifialOrder) {
            Event_Id = getmoderType(moderType, "4");
        } else {
            Event_Id = getmoderType(moderType, "2");
        }

        String EVENT_LABEL = getServerType(type, false);
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "5":
            case "6":
            case "7":
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;
            default:
                TCAgent.onEvent(context, Event_Id, EVENT_LABEL);
                break;
        }
    }


    /**
     * 根据服务类型返回统计标签
     */
    public static String getServerType(String type, boolean test) {
        String serverType = "";
        // Null or empty becomes "99", which falls to the default case, so any missing type yields
        // the generic "其他用车" label.
        if (type == null || "".equals(type)) {
            type = "99";
        }
        // The condition is the constant true, so labels always come from this first switch. The
        // test argument does not affect the result.
        if (true) {   //非测试版
            switch (type) {
                case "1":
                    serverType = "即时用车";
                    break;
                case "2":
                    serverType = "预约用车";
                    break;
                case "3":
                    serverType = "接机";
                    break;
                case "5":
                    serverType = "送机";
                    break;
                case "6":
                    serverType = "日租";
                    break;
                case "7":
                    serverType = "半日租";
                    break;
                // Only this first switch has a case for "10", so type "10" gives "多日接送".
                case "10":
                    serverType = "多日接送";
                    break;
                default:
                    serverType = "其他用车";
                    break;
            }
        } else {
            switch (type) {
                case "1":
                    serverType = "测试即时用车";
                    break;
                case "2":
                    serverType = "测试预约用车";
                    break;
                case "3":
                    serverType = "测试接机";
                    break;
                case "5":
                    serverType = "测试送机";
                    break;
                case "6":
                    serverType = "测试日租";
                    break;
                case "7":
                    serverType = "测试半日租";
                    break;
                default:
                    serverType = "测试其他用车";
                    break;
            }
        }
        return serverType;
    }

    /**
     * @param type 1下单   2 取消订单  3完成订单  4日租单取消
     * @return 统计事件名
     */
    private static String getmoderType(boolean moderType, String type) {
        // Actions other than "1" to "4" leave modeName empty, and TCAgent then receives an empty
        // event name.
        String modeName = "";
        if (moderType) {    //机构
            switch (type) {
                case "1":
                    modeName = "机构下单";
                    break;
                case "2":
                    modeName = "机构取消订单";
                    break;
                case "3":
                    modeName = "机构完成订单";
                    break;
                case "4":
                    modeName = "日租单取消";
                    break;
            }
        } else {    //乘客
            switch (type) {
                case "1":
                    modeName = "下单";
                    break;
                case "2":
                    modeName = "取消订单";
                    break;
                case "3":
                    modeName = "完成订单";
                    break;
                case "4":
                    modeName = "日租单取消";
                    break;
            }

        }
        return modeName;
    }

    public static void showShare(Context context, String title, String text, String shareUrl, String imgUrl, String platform, int invitetype) {
        // The SDK is initialised on every call, before the dialog is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        //分享链接
        oks.setUrl(shareUrl);
        //QQ使用
        if (platform.equals(QQ.NAME)) {
            oks.setTitleUrl(shareUrl);
        }
        oks.setImageUrl(imgUrl);
        oks.setPlatform(platform);
        // The dialog is locked to the given platform, and invitetype is passed straight to show.
        oks.show(context, invitetype);
    }

    /**
     * 分享成功提示
     */
    public static String shareSuccessNotify(String couponsStatus) {
        String content = "";
        // Switching on a null String throws NullPointerException, so couponsStatus must be
        // non-null. "0" returns the network-error text, and unknown values fall back to "分享成功".
        switch (couponsStatus) {
            case "1":
                content = "恭喜分享（推荐）成功，您的优惠券已发放至个人中心，请注意查看";
                break;
            case "2":
                content = "分享成功";
                break;
            case "3":
                content = "恭喜分享（推荐）成功";
                break;
            case "0":
                content = "网络异常,请检查您的网络设置";
                break;
            default:
                content = "分享成功";
                break;
        }
        return content;
    }

    public static String getStatus(Context context, String status) {
        String stavus = "";
        // Each order status code maps to one string resource; any unlisted code, for example "12",
        // returns an empty string. A null status throws at the switch.
        switch (status) {
            case "10":
                stavus = context.getResources().getString(R.string.str_order_status_reserve);
                break;
            case "13":
                stavus = context.getResources().getString(R.string.str_order_status_AlreadyProcess);
                break;
            case "15":
                stavus = context.getResources().getString(R.string.str_order_status_wait);
                break;
            case "20":
                stavus = context.getResources().getString(R.string.str_order_status_alreadystart);
                break;
            case "25":
                stavus = context.getResources().getString(R.string.str_order_status_alreadyarrive);
                break;
            case "30":
                stavus = context.getResources().getString(R.string.str_order_status_service);
                break;
            case "35":
                stavus = context.getResources().getString(R.string.str_order_status_ServiceEnd);
                break;
            case "40":
                stavus = context.getResources().getString(R.string.str_order_status_WaitAccount);
                break;
            case "43":
                stavus = context.getResources().getString(R.string.str_order_status_Chargeing);
                break;
            case "42":
                stavus = context.getResources().getString(R.string.str_order_status_paying);
                break;
            case "44":
                // This string comes from the com.valmetor.gbpassenger R class, not the imported R
                // used by the other cases.
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.str_order_status_pending_paying);
                break;
            case "45":
                stavus = context.getResources().getString(R.string.str_order_status_AlreadyAccount);
                break;
            case "50":
                stavus = context.getResources().getString(R.string.str_order_status_AlreadyComplete);
                break;
            case "55":
                stavus = context.getResources().getString(R.string.str_order_status_OrderDissent);
                break;
            case "60":
                stavus = context.getResources().getString(R.string.str_order_status_OrderCancel);
                break;
            case "14":
                stavus = context.getResources().getString(R.string.str_order_status_prePay);
                break;

        }
        return stavus;
    }

    public static String getBusStatus(Context context, int status) {
        String stavus = "";
        // Bus status codes are ints here, unlike getStatus. Codes 42 and 43 both show the
        // in-service text, and any code without a case returns an empty string.
        switch (status) {
            case 10:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_waiting);
                break;
            case 20:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_pre_payment);
                break;
            case 30:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_waiting_service);
                break;
            case 40:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_setout);
                break;
            case 41:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_arrived);
                break;
            case 42:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_service);
                break;
            case 43:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_service);
                break;
            case 44:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_service_finish);
                break;
            case 50:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_waiting_payment);
                break;
            case 60:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_paymented);
                break;
            case 70:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_finish);
                break;
            case 80:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_exception);
                break;
            case 90:
                stavus = context.getResources().getString(com.valmetor.gbpassenger.R.string.text_bus_status_cancel);
                break;

        }
        return stavus;
    }

    /**
     * 专车服务ID对应的服务名称
     */
    public static String getBusServerType(int serviceTypeId) {
        String serverType = "";
        // Only service IDs 10 and 20 have names; any other ID returns an empty string.
        switch (serviceTypeId) {
            case 10:
                serverType = "日租";
                break;
            case 20:
                serverType = "半日租";
                break;
        }
        return serverType;
    }

    /**
     * 热门时段
     */
    public static ArrayList<HotTime> hotTimeArrayList = new ArrayList<>();
    /**
     * 定位城市在列表中不存在
     */
    public static String CURRENT_CITY_NOT_OPEN = "当前城市未开通服务,或地址校验失败";
    public static String DOWN_CITY_NOT_OPEN = "当前下车地点未开通服务";
    public static boolean locationServiceTag = false;


    public static SpannableStringBuilder getSpannableString(String str) {
        // Matches one digit followed by any character other than 座. In "共2辆车" it matches "2辆", but
        // a digit followed by 座 is never matched, so that digit stays black.
        Pattern p = Pattern.compile("(\\d{1}[^座])");
        // Matches a single digit; it is used to pull the digit out of a match and to split off the
        // character after it.
        Pattern num = Pattern.compile("(\\d{1})");
        Matcher matcher = p.matcher(str);
        // Split pieces and matches are interleaved by index: piece i is followed by match i.
        // The negative limit keeps trailing empty pieces, so text ending in a match still yields
        // that match after the last piece.
        String[] s = p.split(str, -1);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        List<String> list = new ArrayList<>();
        // Collects every match in order, so list.get(i) is the match that came between piece i and
        // piece i+1.
        while (matcher.find()) {//此处find（）每次被调用后，会偏移到下一个匹配
            list.add(matcher.group());//获取当前匹配的值
        }
        // Example trace for "共2辆车": the pieces are "共" and "车", and list holds "2辆". At i=0, "共"
        // is appended in black, then "2" in red underline and "辆" in black. At i=1, "车" is
        // appended in black and there is no match left, which rebuilds the full text.
        for (int i = 0; i < s.length; i++) {
            ForegroundColorSpan spanss = new ForegroundColorSpan(Color.BLACK);//设置颜色
            ForegroundColorSpan spanxx = new ForegroundColorSpan(Color.RED);//设置颜色
            SpannableString ss = new SpannableString(s[i]);
            // Each piece gets its own black span object, because one span instance cannot be
            // attached to several SpannableStrings at once.
            ss.setSpan(spanss, 0, (s[i]).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.append(ss);
            // The last piece has no match after it, so this check stops the loop from reading past
            // the end of the list.
            if (list.size() > i) {
                // A match holding 辆 or 位 is a digit plus that character, so only the digit is
                // highlighted and the character is appended after it in black.
                if (list.get(i).contains("辆") || list.get(i).contains("位")) {
                    // Splitting "2辆" on the digit gives ["", "辆"], so contains[1] is always the
                    // single trailing character.
                    String[] contains = num.split(list.get(i));
                    Matcher matcherNum = num.matcher(list.get(i));
                    while (matcherNum.find()) {//对被辆字分割的再进行匹配，主要分割出来的有那些是需要标红的如：1位子女，不是
                        String number = matcherNum.group();
                        // Html.fromHtml wraps the digit in an underline span. The red span is then
                        // added over the whole text, so the digit ends up both red and underlined.
                        Spanned fromHtml = Html.fromHtml("<u>" + number + "</u>");
                        SpannableString xx = new SpannableString(fromHtml);
                        xx.setSpan(spanxx, 0, (xx).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.append(xx);
                    }
                    SpannableString contains1 = new SpannableString(contains[1]);
                    ForegroundColorSpan spanxs = new ForegroundColorSpan(Color.BLACK);//设置颜色
                    // The span covers index 0 to 1 because contains[1] holds exactly one
                    // character.
                    contains1.setSpan(spanxs, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.append(contains1);
                } else {   //单独处理下划线的
                    // Any other match, for example "3人", has both its digit and the character
                    // after it underlined and coloured red.
                    Spanned fromHtml = Html.fromHtml("<u>" + list.get(i) + "</u>");
                    SpannableString xx = new SpannableString(fromHtml);
                    xx.setSpan(spanxx, 0, (xx).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.append(xx);
                }
            }
        }
        // The builder holds the original text in its original order, with only the matched digits
        // (and, in the plain case, the character after them) restyled.
        return spannableString;
    }

    /**
     * 根据订单类型确定是否为dailylike
     */
    public static boolean dailyTrip(String str) {
        boolean flag = false;
        // Types "6" and "7" return true, and every other value, including "1", "2", "3", "5" and
        // unknown codes, returns false. A null str throws NullPointerException at the switch.
        switch (str) {
            case "6":
            case "7":
                flag = true;
                break;
            case "1":
            case "2":
            case "3":
            case "5":
                flag = false;
                break;
        }
        return flag;
    }


}
