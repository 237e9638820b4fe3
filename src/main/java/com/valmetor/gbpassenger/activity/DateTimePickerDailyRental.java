package com.valmetor.gbpassenger.activity;

import android.os.Bundle;

import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;

/**
 * 包车用车时间选择：日、时、分滚轮，最早为 现在 + limitTime 分钟，确定后发送 NormalSelectTime
 */
public class DateTimePickerDailyRental extends DatePickerDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared picker reads the lead time from default_order_time.
        getIntent().putExtra("default_order_time", getIntent().getIntExtra("limitTime", 0));
        super.onCreate(savedInstanceState);
    }
}
