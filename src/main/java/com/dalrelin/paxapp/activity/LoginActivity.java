/*
 * Signs a rider in with a phone number and an SMS code. getCode asks the server for an SMS code
 * through getVal. A 202 reply switches the screen into picture-code mode (mNeedPicCode). After
 * that, getCode first has validateCodeImage check the typed picture code, and only on "0" leaves
 * that mode and requests the SMS code again. A successful send locks the code button for a
 * 60-second countdown. login posts the phone and code; on an accepted reply, saveLogin stores the
 * user in the application object, the preferences and the shared preferences before the screen
 * closes.
 */
package com.dalrelin.paxapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 验证码登录: 手机号 + 短信验证码(要求时先校验图片验证码)。登录成功后保存用户(同 RootActivity.relogin),
 * 再用 LocalBroadcastManager 发送 Constants.LOGIN_IN(login=true, returnCode), 首页据此刷新。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPicCode;
    private View mLlPicCode;
    private ImageView mIvPicCode;
    private Button mBtnGetCode;
    /**
     * Countdown of the code button, kept so onDestroy can cancel it, because its callbacks write
     * to the button.
     */
    private CountDownTimer mTimer;
    /** getVal 返回 202 后, 需先校验图片验证码 */
    private boolean mNeedPicCode = false;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login);
        mEtPhone = (EditText) findViewById(R.id.et_login_phone);
        mEtCode = (EditText) findViewById(R.id.et_login_code);
        mEtPicCode = (EditText) findViewById(R.id.et_login_pic_code);
        mLlPicCode = findViewById(R.id.ll_login_pic_code);
        mIvPicCode = (ImageView) findViewById(R.id.iv_login_pic_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_login_get_code);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_login_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mIvPicCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_back:
                finish();
                break;
            case R.id.btn_login_get_code:
                getCode();
                break;
            case R.id.iv_login_pic_code:
                loadPicCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private String getPhone() {
        // Trimmed so stray spaces don't fail the 11-character check that getCode, loadPicCode and
        // login each apply.
        return mEtPhone.getText().toString().trim();
    }

    private String getCityId() {
        // City id sent with the code and login requests, worked out by MyHelper from the city held
        // in PaxApp.PFLocation.
        return MyHelper.getCurCityId(PaxApp.PFLocation.getCity());
    }

    private void getCode() {
        final String phone = getPhone();
        // Only the length is checked, not the characters: any 11-character entry passes, anything
        // else shows the message for code 104 and sends nothing.
        if (phone.length() != 11) {
            MyHelper.showToastNomal(this, Constants.returnCode("104"));
            return;
        }
        // Until a 202 reply has set the flag, the SMS code is requested directly.
        if (!mNeedPicCode) {
            getVal(phone);
            return;
        }
        String picCode = mEtPicCode.getText().toString().trim();
        if (TextUtils.isEmpty(picCode)) {
            MyHelper.showToastNomal(this, "请输入图片验证码");
            return;
        }
        showProgress();
        // The progress shown above is dismissed in both callbacks, on success and on failure
        // alike.
        HttpRequestHelper.validateCodeImage(phone, picCode, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                String code = ((JSONObject) result).optString("returnCode");
                // On "0" the picture step is done: the flag is cleared and the row hidden before
                // the SMS request, so the next tap on the button goes straight to getVal.
                if ("0".equals(code)) {
                    mNeedPicCode = false;
                    mLlPicCode.setVisibility(View.GONE);
                    getVal(phone);
                } else {
                    MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode(code));
                    // A rejected picture code loads a new image, so the next attempt is made
                    // against a fresh one.
                    loadPicCode();
                }
            }

            @Override
            public void onFailed(String message) {
                dismissProgress();
                // A network failure shows the message for code 1; the flag and the current image
                // stay as they were.
                MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode("1"));
            }
        });
    }

    /** 获取短信验证码 */
    private void getVal(String phone) {
        showProgress();
        // Sends the phone and the city id; the second argument is always empty here.
        HttpRequestHelper.getVal(phone, "", getCityId(), new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                String code = ((JSONObject) result).optString("returnCode");
                // "0" starts the lock, "202" sets up getCode's picture path (flag, visible row,
                // new image), and any other code only shows its message.
                if ("0".equals(code)) {
                    MyHelper.showToastNomal(LoginActivity.this, "验证码已发送");
                    startCountDown();
                } else if ("202".equals(code)) {
                    mNeedPicCode = true;
                    mLlPicCode.setVisibility(View.VISIBLE);
                    loadPicCode();
                    MyHelper.showToastNomal(LoginActivity.this, "请输入图片验证码");
                } else {
                    MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode(code));
                }
            }

            @Override
            public void onFailed(String message) {
                dismissProgress();
                MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode("1"));
            }
        });
    }

    /** 图片验证码 */
    private void loadPicCode() {
        String phone = getPhone();
        // Without an 11-character phone no image is requested, so tapping the image then does
        // nothing.
        if (phone.length() != 11) {
            return;
        }
        HttpRequestHelper.createValidateCodeImage(phone, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                // The result is raw image bytes. A null result leaves the old image, and bytes
                // that don't decode give a null bitmap, which clears it.
                byte[] bytes = (byte[]) result;
                if (bytes != null) {
                    mIvPicCode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    private void startCountDown() {
        // Disabled first, so a second tap can't start another timer while this one runs.
        mBtnGetCode.setEnabled(false);
        // 60000 ms in 1000 ms ticks; the label uses integer seconds, e.g. 45300 ms left shows 45秒.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Only the finished countdown re-enables the button and restores its label.
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText("获取验证码");
            }
        }.start();
    }

    private void login() {
        String phone = getPhone();
        String code = mEtCode.getText().toString().trim();
        // Same length rule as getCode, checked before the code so the phone message comes first.
        if (phone.length() != 11) {
            MyHelper.showToastNomal(this, Constants.returnCode("104"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            MyHelper.showToastNomal(this, "请输入验证码");
            return;
        }
        showProgress();
        // Posts phone, code, app version and city id; the third and sixth arguments are always
        // empty here.
        HttpRequestHelper.postLoginV_40(phone, code, "", Constants.APP_VERSION, getCityId(), "", new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                String returnCode = ((JSONObject) result).optString("returnCode");
                // 同 relogin: 0、136(余额不足)、117(账户异常) 都算登录成功, 首页按 returnCode 提示
                if ("0".equals(returnCode) || "136".equals(returnCode) || "117".equals(returnCode)) {
                    try {
                        // The reply's JSON text is parsed into a UserBean; a parse error keeps the
                        // screen open and shows the message for code 999.
                        saveLogin(UserBean.parseJson(result.toString()), returnCode);
                        // The screen closes only after saveLogin has stored everything and sent
                        // the broadcast.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode("999"));
                    }
                } else {
                    MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode(returnCode));
                }
            }

            @Override
            public void onFailed(String message) {
                dismissProgress();
                MyHelper.showToastNomal(LoginActivity.this, Constants.returnCode("1"));
            }
        });
    }

    /** 保存登录信息, 手机号和token加密保存 */
    private void saveLogin(UserBean user, String returnCode) {
        // The application object and Constants.URL_TOKEN are set first, so in-process code reading
        // these fields sees the new login at once.
        PaxApp.instance.userBean = user;
        PaxApp.instance.isShowForce = false;
        Constants.URL_TOKEN = user.token;

        String userPhone = user.userName;
        String userToken = user.token;
        // Phone and token are stored only in encrypted form under the application's AESKey; if
        // either encryption throws, both are stored as empty strings instead.
        try {
            userPhone = AESEncryptor.encrypt(PaxApp.instance.AESKey, userPhone);
            userToken = AESEncryptor.encrypt(PaxApp.instance.AESKey, userToken);
        } catch (Exception e) {
            userPhone = "";
            userToken = "";
        }
        PaxApp.PF.setPhone(userPhone);
        PaxApp.PF.setToken(userToken);
        PaxApp.PF.setUserName(user.name);
        PaxApp.PF.setUserId(user.customerId);
        PaxApp.PF.setIsCompany(user.isBizAuth);
        PaxApp.PF.setIsDoorman(user.doorman);

        // 长连接地址 "host:port"
        List<String> socketHosts = user.socketHosts;
        if (socketHosts != null && socketHosts.size() > 0) {
            // Only the first entry is used, e.g. "h:9000" sets host h and port 9000; an entry
            // without a colon sets the host and leaves the stored port unchanged.
            String[] hostPort = socketHosts.get(0).split(":");
            PaxApp.PF.setSocketAdd(hostPort[0]);
            if (hostPort.length > 1) {
                PaxApp.PF.setSocketPort(hostPort[1]);
            }
        }

        // The same encrypted phone and token also go into the package-named shared preferences;
        // commit writes them synchronously, before the broadcast.
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putString("phone", userPhone);
        editor.putString("token", userToken);
        editor.commit();
        // Reports the login, with the plain user name, to the analytics library.
        TalkingDataAppCpa.onLogin(user.userName);

        // Sent last, after every store above, so a receiver that reads the stored login finds it
        // already written.
        Intent intent = new Intent(Constants.LOGIN_IN);
        intent.putExtra("login", true);
        intent.putExtra("returnCode", returnCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only once a code was sent; cancelling it stops ticks writing to a
        // destroyed screen's button.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
