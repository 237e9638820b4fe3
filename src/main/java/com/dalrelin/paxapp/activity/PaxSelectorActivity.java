/*
 * Lets the user pick who rides: themselves, a past rider loaded from the server, or a new rider
 * typed in by name and phone. initView seeds mContacts with the user's own row, and the history
 * reply later replaces everything after that row while keeping it first. A row tap and a
 * successful add both end in select, which posts a SelectContact on the default EventBus carrying
 * the caller's type, then closes the screen. Only list position 0 is reported as the user, so the
 * order of mContacts matters.
 */
package com.dalrelin.paxapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.dalrelin.paxapp.adapter.PaxSelectorAdapter;
import com.dalrelin.paxapp.bean.BaseData;
import com.dalrelin.paxapp.bean.HistoryContacts;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: PaxSelectorActivity
 * @Description: 选择乘车人：本人、历史乘车人或新添加的乘车人，选中后发送 SelectContact
 */
@NBSInstrumented
public class PaxSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 调用方的服务类型，原样带回 SelectContact.serviceType
     */
    private String type;
    private ListView mListView;
    private EditText mNameEdit;
    private EditText mPhoneEdit;
    private PaxSelectorAdapter mAdapter;
    /**
     * Row 0 is the user; the history riders follow.
     */
    private List<HistoryContacts.HistoryContactsInfo> mContacts = new ArrayList<HistoryContacts.HistoryContactsInfo>();

    @Override
    protected void onInit() {
        super.onInit();
        // getStringExtra returns null when the caller set no "type"; the value, null or not, is
        // passed unchanged into every SelectContact this screen posts.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pax_selector);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        mListView = (ListView) findViewById(R.id.lv_pax);
        mNameEdit = (EditText) findViewById(R.id.et_pax_name);
        mPhoneEdit = (EditText) findViewById(R.id.et_pax_phone);
        Button add = (Button) findViewById(R.id.btn_pax_add);
        title.setText("选择乘车人");
        back.setOnClickListener(this);
        add.setOnClickListener(this);

        // The user's row is built locally before any request, so the list shows at least this row
        // even if the history request fails.
        HistoryContacts.HistoryContactsInfo me = new HistoryContacts.HistoryContactsInfo();
        me.psnName = "我";
        me.psnPhone = PaxApp.PF.getPhone();
        mContacts.add(me);
        // Later updates change mContacts in place and call notifyDataSetChanged rather than
        // building a new adapter.
        mAdapter = new PaxSelectorAdapter(this, mContacts);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Position 0 is the locally built user row, so it alone is sent with isMe true.
                // For example, tapping the third row sends isMe false with the second history
                // rider's phone and name.
                HistoryContacts.HistoryContactsInfo info = mContacts.get(position);
                select(position == 0, info.psnPhone, info.psnName);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        MyHelper.gethistoryPassenger(new IRequestJsonCallback<HistoryContacts>() {
            @Override
            protected HistoryContacts parseResponse(String json) throws JSONException {
                return HistoryContacts.parseJson(json);
            }

            @Override
            public void onResponse(int returnCode, HistoryContacts contacts, String json) {
                // The list is touched only on returnCode 0 with non-null data; any other reply
                // leaves just the user row (or the previous list) on screen.
                if (returnCode == 0 && contacts != null && contacts.data != null) {
                    // Row 0 is saved before clear and re-added first, so a repeated load keeps the
                    // user on top and does not stack duplicate history entries. This relies on
                    // initView having added row 0.
                    HistoryContacts.HistoryContactsInfo me = mContacts.get(0);
                    mContacts.clear();
                    mContacts.add(me);
                    mContacts.addAll(contacts.data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_pax_add:
                addContact();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 添加乘车人，成功后即选中该乘车人
     */
    private void addContact() {
        // Both inputs are trimmed, so a name of only spaces becomes empty and is rejected below.
        final String name = mNameEdit.getText().toString().trim();
        final String phone = mPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyHelper.showToastCenter(mContext, "请输入乘车人姓名");
            return;
        }
        // matches tests the whole string: exactly 11 digits starting with 1. A 10-digit number, or
        // one with a country prefix such as "+86", is refused with the message for code "114".
        if (!phone.matches("1\\d{10}")) {
            MyHelper.showToastCenter(mContext, Constants.returnCode("114"));
            return;
        }
        HttpRequestHelper.getAddHistoryPassenger(name, phone, new IRequestJsonCallback<BaseData>() {
            @Override
            protected BaseData parseResponse(String json) throws JSONException {
                // Nothing is parsed from the add reply; onResponse decides on returnCode alone.
                return null;
            }

            @Override
            public void onResponse(int returnCode, BaseData data, String json) {
                if (returnCode == 0) {
                    // A newly added rider is always sent with isMe false, even if the phone typed
                    // equals the user's own.
                    select(false, phone, name);
                } else {
                    // On a failed add the screen stays open with the inputs intact, so the user
                    // can correct them and tap add again.
                    MyHelper.showToastCenter(mContext, Constants.returnCode(String.valueOf(returnCode)));
                }
            }
        });
    }

    /**
     * Posts before finish so subscribers receive the choice as the screen closes; the caller's
     * type is attached so it can tell which request the choice answers.
     */
    private void select(boolean isMe, String phone, String name) {
        EventBus.getDefault().post(new SelectContact(isMe, phone, name, type));
        finish();
    }
}
