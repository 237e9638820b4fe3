/*
 * Persists passenger settings and session values as key-value pairs through a PfUtil instance
 * named "_config". Its backing store is chosen by the id given to the constructor,
 * "passenger_config" by default. Each setter writes one fixed key and each getter reads it back
 * with its own fallback, so a key's spelling must match exactly between the pair. Phone and token
 * are read back through AES decryption with the app-wide key, while their setters write the
 * argument unchanged. clearUserInfo drops the per-user keys but keeps connection, version, payment
 * and display settings.
 */
package com.dalrelin.paxapp.config;

import android.content.Context;
import android.text.TextUtils;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.PfUtil;

public class PfConfig {

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by this object.
     */
    private Context mContext;

    /**
     * Store used by every accessor below; it is set once in the constructor and never replaced.
     */
    private PfUtil mPfUtil;

    /**
     * Delegates to the two-argument constructor with the default store id, so the store is
     * initialised before this body runs.
     */
    public PfConfig(Context context) {
        this(context, "passenger_config");
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
    }

    public PfConfig(Context context, String id) {
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
        // init is called on the named instance before it is kept in mPfUtil, so all accessors use
        // the store opened for id.
        PfUtil.getInstance("_config").init(context, id);
        mPfUtil  = PfUtil.getInstance("_config");
    }


    /**
     * socket地址
     *
     * @param socketAdd
     */
    public void setSocketAdd(String socketAdd) {
        mPfUtil.putString("socket_add", socketAdd);
    }

    /**
     * Returns "" when no address was saved, so callers cannot tell an unset value from an empty
     * one.
     */
    public String getSocketAdd() {
        return mPfUtil.getString("socket_add", "");
    }

    /**
     * socket端口
     *
     * @param socketPort
     */
    public void setSocketPort(String socketPort) {
        mPfUtil.putString("socket_port", socketPort);
    }

    public String getSocketPort() {
        return mPfUtil.getString("socket_port", "");
    }

    /**
     * 设置用户手机号
     *
     * @param socketPort
     */
    public void setPhone(String socketPort) {
        mPfUtil.putString("phone", socketPort);
    }

    /**
     * Reads the raw value and decrypts it with PaxApp.instance.AESKey; any exception during
     * decryption makes it return "" instead of throwing. setPhone writes its argument unchanged,
     * so it must be given the encrypted text for this method to return the number.
     */
    public String getPhone() {
        String str = mPfUtil.getString("phone", "");
        try {
            return AESEncryptor.decrypt(PaxApp.instance.AESKey,str);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设置版本号
     *
     * @param socketPort
     */
    public void setVersion(String socketPort) {
        mPfUtil.putString("version", socketPort);
    }

    public String getVersion() {
        return mPfUtil.getString("version", "");
    }

    /**
     * 设置用户Id
     *
     * @param socketPort
     */
    public void setUserId(String socketPort) {
        mPfUtil.putString("user_id", socketPort);
    }

    public String getUserId() {
        return mPfUtil.getString("user_id", "");
    }
    /**
     * 设置token
     *
     * @param socketPort
     */
    public void setToken(String socketPort) {
        mPfUtil.putString("token", socketPort);
    }

    /**
     * Follows the same rule as getPhone: the stored value is decrypted with the app key and any
     * failure returns "", so setToken must be passed encrypted text.
     */
    public String getToken() {
        String str = mPfUtil.getString("token", "");
        try {
            return AESEncryptor.decrypt(PaxApp.instance.AESKey,str);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设置是否为企业用户
     *
     * @param isCompany
     */
    public void setIsCompany(String isCompany) {
        // Only the exact text "1" stores true; "0", " 1", "true" and null all store false, because
        // TextUtils.equals treats null as unequal to "1".
        boolean is = false;
        if (TextUtils.equals("1", isCompany)) {
            is = true;
        }
        mPfUtil.putBoolean("is_biz_auth", is);
    }

    /**
     * 返回是否为企业用户
     * @return
     */
    public boolean getIsCompany() {
        return mPfUtil.getBoolean("is_biz_auth", false);
    }

    /**
     * 设置是否为随时用车
     *
     * @param isCompany
     */
    public void setIsDoorman(int isCompany) {
        // Maps the int to a stored boolean: 1 gives true, while 0, 2 or -1 give false.
        boolean is = false;
        if (isCompany == 1) {
            is = true;
        }
        mPfUtil.putBoolean("is_door_man", is);
    }

    /**
     * 返回是否为随时用车
     * @return
     */
    public boolean getIsDoorman() {
        return mPfUtil.getBoolean("is_door_man", false);
    }

    public void setDiscountMessage(String discountMessage) {
        mPfUtil.putString("discount_message", discountMessage);
    }

    public void setDiscountRate(String discountRate) {
        mPfUtil.putString("discount_rate", discountRate);
    }

    public void setDiscountSwitch(int discountRate) {
        // Same mapping as setIsDoorman: only 1 turns the switch on.
        boolean is = false;
        if (discountRate == 1) {
            is = true;
        }
        mPfUtil.putBoolean("discount_switch", is);
    }


    public String getDiscountMessage() {
        return mPfUtil.getString("discount_message", "");
    }

    public String getDiscountRate() {
        return mPfUtil.getString("discount_rate", "");
    }

    public boolean getDiscountSwitch() {
        return mPfUtil.getBoolean("discount_switch", false);
    }


    /**
     * 设置userName
     *
     * @param discountRate
     */
    public void setUserName(String discountRate) {
        // Stored under "User_name" with a capital U; clearUserInfo removes it by that same
        // spelling.
        mPfUtil.putString("User_name", discountRate);
    }

    public String getUserName() {
        return mPfUtil.getString("User_name", "");
    }

    /**
     * 设置acttime
     *
     * @param discountRate
     */
    public void setActtime(String discountRate) {
        mPfUtil.putString("actTime", discountRate);
    }

    public String getActtime() {
        return mPfUtil.getString("actTime", "");
    }

    /**
     * 设置actshow
     *
     * @param discountRate
     */
    public void setActshow(String discountRate) {
        mPfUtil.putString("actShow", discountRate);
    }

    public String getActshow() {
        return mPfUtil.getString("actShow", "");
    }

    public void setIsExit(boolean isExit) {
        mPfUtil.putBoolean("is_exit", isExit);
    }

    /**
     * Returns a Boolean auto-boxed from the stored boolean, false when unset, so it is never null
     * here.
     */
    public Boolean getIsExit() {
        return mPfUtil.getBoolean("is_exit", false);
    }

    /**
     * 设置是否每日开关处于关闭状态
     */
    public void setIsDailySwitchClose(boolean isOpen) {
        mPfUtil.putBoolean("daily_switch", isOpen);
    }

    public void setMainStopTime(long time) {
        mPfUtil.putLong("main_stop_time", time);
    }

    /**
     * 获取主页停止的时间
     *
     * @return
     */
    public long getMainStopTime() {
        // Returns 0 when no stop time has been saved.
        return mPfUtil.getLong("main_stop_time", 0l);
    }

    /**
     * 设置心跳间隔
     *
     * @param time
     */
    public void setHeartTime(int time) {
        mPfUtil.putInt("heart_time", time);
    }

    /**
     * Falls back to 3000 when no interval has been saved.
     */
    public int getHeartTime() {
        return mPfUtil.getInt("heart_time", 3000);
    }

    /**
     * Each of the six recharge amounts has its own key; unset ones default to 100, 300, 500, 1000,
     * 2000 and 5000 for buttons one to six.
     */
    public void setRechargeBtn1(int money) {
        mPfUtil.putInt("recharge_btn1", money);
    }

    public int getRechargeBtn1() {
        return mPfUtil.getInt("recharge_btn1", 100);
    }

    public void setRechargeBtn2(int money) {
        mPfUtil.putInt("recharge_btn2", money);
    }

    public int getRechargeBtn2() {
        return mPfUtil.getInt("recharge_btn2", 300);
    }

    public void setRechargeBtn3(int money) {
        mPfUtil.putInt("recharge_btn3", money);
    }

    public int getRechargeBtn3() {
        return mPfUtil.getInt("recharge_btn3", 500);
    }

    public void setRechargeBtn4(int money) {
        mPfUtil.putInt("recharge_btn4", money);
    }

    public int getRechargeBtn4() {
        return mPfUtil.getInt("recharge_btn4", 1000);
    }

    public void setRechargeBtn5(int money) {
        mPfUtil.putInt("recharge_btn5", money);
    }

    public int getRechargeBtn5() {
        return mPfUtil.getInt("recharge_btn5", 2000);
    }

    public void setRechargeBtn6(int money) {
        mPfUtil.putInt("recharge_btn6", money);
    }

    public int getRechargeBtn6() {
        return mPfUtil.getInt("recharge_btn6", 5000);
    }

    /**
     * The three payment order numbers are kept under separate keys, so setting one never
     * overwrites another; each reads back as "" when unset.
     */
    public void setWXOrderNo(String WXorderNo) {
        mPfUtil.putString("wx_order_no", WXorderNo);
    }

    public String getWXOrderNo() {
        return mPfUtil.getString("wx_order_no", "");
    }

    public void setUnOrderNo(String WXorderNo) {
        mPfUtil.putString("un_order_no", WXorderNo);
    }

    public String getUnOrderNo() {
        return mPfUtil.getString("un_order_no", "");
    }

    public void setJDOrderNo(String WXorderNo) {
        mPfUtil.putString("jd_order_no", WXorderNo);
    }

    public String getJDOrderNo() {
        return mPfUtil.getString("jd_order_no", "");
    }

    /**
     * Stored as an int and read back as 0 when unset.
     */
    public void setWxSucPage(int WXorderNo) {
        mPfUtil.putInt("wx_suc_page", WXorderNo);
    }

    public int getWxSucPage() {
        return mPfUtil.getInt("wx_suc_page", 0);
    }

    public String getOverseasUrl() {
        return mPfUtil.getString("overseas_url", "");
    }

    public void setOverSeasUrl(String overSeasUrl) {
        mPfUtil.putString("overseas_url", overSeasUrl);
    }

    public String getOverseasListUrl() {
        return mPfUtil.getString("overseas_list_url", "");
    }

    public void setOverSeasListUrl(String overSeasListUrl) {
        mPfUtil.putString("overseas_list_url", overSeasListUrl);
    }

    /**
     * Unlike the other string getters, this one defaults to "0" rather than "", so an unset switch
     * reads as "0".
     */
    public String getOverseasSwitch() {
        return mPfUtil.getString("overseas_switch", "0");
    }

    public void setOverseasSwitch(String overseas) {
        mPfUtil.putString("overseas_switch", overseas);
    }


    public void setConfigFilePath(String path){
        mPfUtil.putString("map_config_file_path",path);
    }

    public String getConfigFilePath(){
        return mPfUtil.getString("map_config_file_path","");
    }







    /**
     * Removes phone, token, both account flags, user id, user name and the three overseas values.
     * Socket, version, discount, recharge, payment order number, activity, exit, heart and
     * map-path keys survive. After this call getIsCompany and getIsDoorman return false and
     * getOverseasSwitch returns "0".
     */
    public void clearUserInfo() {
        mPfUtil.remove("phone");
        mPfUtil.remove("token");
        mPfUtil.remove("is_biz_auth");
        mPfUtil.remove("is_door_man");
        mPfUtil.remove("user_id");
        mPfUtil.remove("User_name");
        mPfUtil.remove("overseas_switch");
        mPfUtil.remove("overseas_url");
        mPfUtil.remove("overseas_list_url");
    }

}
