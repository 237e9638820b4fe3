/*
 * Tells the user the session ended because the account signed in elsewhere and sends them to the
 * login screen.
 */
package com.dalrelin.paxapp.activity;

import android.content.Intent;
import android.view.View;

import com.valmetor.gbpassenger.R;

/**
 * 被迫下线提示: 账号在其他设备登录后打开(调用方已清除登录信息), "重新登录"进入登录页。
 */
public class ForceOffActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_force_off);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_force_off_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_force_off_login) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing here keeps Back on the login screen from returning to this notice.
            finish();
        }
    }
}
