/*
 * Collects the strings sent as analytics events through TCAgent, plus two lookups that turn a tab
 * position or a service code into a readable Chinese name. Callers pick a constant or a looked-up
 * name and pass it with a Context to one of the onEvent overloads. The class keeps no state, so
 * any method can be called at any time.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class TDHelper {
    /**
     * Constants ending in LABLE are group labels and those ending in EVENT are event ids. The
     * string value itself is what reaches TCAgent, so renaming a constant changes nothing sent,
     * but editing its value changes the recorded id.
     */
    public static final String HOME_PAGE_ADS_LABLE = "首页广告";
    public static final String HOME_PAGE_TAB_LABLE = "首页标签切换";
    public static final String HOME_PAGE_TAB_ABOUT_EVENT = "约车";
    public static final String HOME_PAGE_TAB_PICK_SEND_EVENT = "接送机";
    public static final String HOME_PAGE_TAB_BOOKING_EVENT = "预约";
    public static final String HOME_PAGE_TAB_DAILY_EVENT = "日租";
    public static final String HOME_PAGE_TAB_TAXI_EVENT = "出租车";
    public static final String HOME_PAGE_TAB_SEND_EVENT = "送机";
    public static final String HOME_PAGE_ADS_CLOSE_EVENT = "关闭首页广告";
    /**
     * Holds a %s placeholder for the picture number, so callers must fill it first. For example,
     * String.format(HOME_PAGE_ADS_CLICK_EVENT, 2) gives the id for the second picture; if it is
     * passed unformatted, the literal %s becomes part of the id.
     */
    public static final String HOME_PAGE_ADS_CLICK_EVENT = "点击首屏第%s张图片次数";
    public static final String RECOMMEND_ADS_LABLE = "开屏广告";
    public static final String RECOMMEND_ADS_JUMP_EVENT = "跳过广告";
    public static final String RECOMMEND_ADS_EVENT = "点击开屏广告图片";
    public static final String CHOOSE_CITY_EVENT = "切换城市";
    public static final String CHOOSE_UP_EVENT = "选择出发地名称";
    /**
     * Has the same text as CHOOSE_DOWN_HISTORY_EVENT, so both produce an identical event id, and
     * only a label or parameters can tell start picks from destination picks.
     */
    public static final String CHOOSE_UP_HISTORY_EVENT = "选择历史地址";
    public static final String CHOOSE_UP_IMPUT_EVENT = "输入出发地名称";
    public static final String COMMON_HOME_ADDRESS = "常用家庭地址";
    public static final String COMMON_COMPANY_ADDRESS = "常用公司地址";
    public static final String CHOOSE_UP_DRAG_EVENT = "手动拖动地址";
    public static final String CHOOSE_COLLECT_EVENT = "收藏地址";
    public static final String CHOOSE_DOWN_LABLE = "选择目的地地址";
    public static final String CHOOSE_DOWN_HISTORY_EVENT = "选择历史地址";
    public static final String CHOOSE_DOWN_IMPUT_EVENT = "输入目的地名称";
    public static final String CHOOSE_TIME_EVENT = "时间";
    public static final String CHOOSE_PAYTYPE_EVENT = "支付方式";
    public static final String CHOOSE_PASSENGER_EVENT = "乘车人";
    public static final String CHOOSE_DRIVER_EVENT = "指定司机";
    public static final String CHOOSE_DETAIL_FEE_EVENT = "详细价格说明";
    public static final String CHOOSE_ESTIMATE_EVENT = "车费预估";
    public static final String CHOOSE_AIRLINE_NUM_EVENT = "航班号";
    public static final String CHOOSE_TERMINAL_EVENT = "出发航站楼";
    public static final String CHOOSE_TRAVEL_DATE_EVENT = "行程日期";
    public static final String CHOOSE_TRAVEL_TIME_EVENT = "每日出发时间";
    public static final String MY_ACCOUNT = "我的账户";
    public static final String GO_CHARGE = "立即充值";
    public static final String CHARGE_NUM = "充值金额";
    public static final String LOOK_MESSAGE = "查看信息";
    public static final String CREDIT_CARD = "信用卡";
    public static final String ADD_CREDIT_CARD = "添加信用卡";
    public static final String CREDIT_CARD_LIST = "信用卡支持列表";
    public static final String USER_HEAD = "首汽用户头像";
    /**
     * Same text as CHOOSE_TRAVEL_DATE_EVENT, so both constants yield one event id.
     */
    public static final String HISTORY_TRIP = "行程日期";
    public static final String COUPON = "优惠券";
    public static final String RECHARGEABLE_CARD = "储值卡充值";
    public static final String RECHARGEABLE_CARD_PASSWORD = "储值卡密码";
    public static final String QULITY_VIP = "品质会员";
    public static final String COUPON_EXCHANGE = "兑换";
    public static final String ACCOUNT_DETAIL = "帐户明细";
    public static final String VISIT_FRIEND_HISTORY = "查看邀请好友记录";
    public static final String BLACK_DRIVER_LIST = "司机黑名单";
    public static final String ONLINE_SERVICE = "在线咨询客服";
    public static final String FEEDBACK = "意见反馈";
    public static final String CONNECT_SHOUYUE = "电话联系首汽约车";
    public static final String PUSH_MESSAGE = "推送信息";
    public static final String SHARE_WECHART = "分享到微信";
    public static final String SHARE_WECHART_FRIEND = "分享到朋友圈";
    public static final String SHARE_QQ = "分享到QQ";

    /**
     * None of the three overloads adds logic: each forwards its arguments unchanged to the
     * matching TCAgent.onEvent.
     */
    public static void onEvent(Context context, String event_id) {
        TCAgent.onEvent(context, event_id);
    }

    public static void onEvent(Context context, String event_id, String label) {
        TCAgent.onEvent(context, event_id, label);
    }

    public static void onEvent(Context context, String event_id, String label, Map<String, String> params) {
        TCAgent.onEvent(context, event_id, label, params);
    }

    /**
     * Maps 0 to 约车, 1 to 接机, 2 to 多日, 3 to 日租 and 4 to 出租车. Any other position, negative ones
     * included, matches no case and returns the empty string it started with.
     */
    public static String getPageType(int position){
        String pagename = "";
        switch (position) {
            case 0:
                pagename = "约车";
                break;
            case 1:
                pagename = "接机";
                break;
            case 2:
                pagename = "多日";
                break;
            case 3:
                pagename = "日租";
                break;
            case 4:
                pagename = "出租车";
                break;
        }
        return pagename;
    }

    public static String getServerType(String serverType){
        // A String switch throws NullPointerException on null, so null and empty codes are first
        // rewritten to "99", which no case matches and so lands in the default.
        if (serverType == null || "".equals(serverType)){
            serverType = "99";
        }
        String pagename;
        // Matching is exact string equality, so "05" does not match "5". For example, "5" returns
        // 送机, while unlisted codes such as "4" or "8" return 其他用车.
        switch (serverType) {
            case "1":
                pagename = "即时用车";
                break;
            case "2":
                pagename = "预约用车";
                break;
            case "3":
                pagename = "接机";
                break;
            case "5":
                pagename = "送机";
                break;
            case "6":
                pagename = "日租";
                break;
            case "7":
                pagename = "半日租";
                break;
            case "10":
                pagename = "多日接送";
                break;
            default:
                pagename = "其他用车";
                break;
        }
        return pagename;
    }
}
