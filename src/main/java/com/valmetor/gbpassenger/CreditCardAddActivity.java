package com.valmetor.gbpassenger;

import com.dalrelin.paxapp.activity.BaseActivity;

/**
 * Adds no behaviour of its own; everything comes from BaseActivity.
 */
public class CreditCardAddActivity extends BaseActivity {
}
