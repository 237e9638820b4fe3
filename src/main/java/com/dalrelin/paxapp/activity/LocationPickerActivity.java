/*
 * Picks a pickup or drop-off place from four sources: the home and company rows, favourites,
 * history and an AMap keyword search. A chosen place is sent out as a SelectPoiInfo event on
 * EventBus and the screen closes. Tapping a home or company row that has no address switches to a
 * set mode held in mSetType, where the next pick is saved as that address and the screen stays
 * open. mFavorBean holds the favourite POI ids that markCollected uses to star matching history
 * and search rows. mPois is the one list instance bound to mPoiAdapter, refilled in place from
 * history or results.
 */
package com.dalrelin.paxapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.HomeAndComPanyAdapter;
import com.valmetor.gbpassenger.adapter.PoiItemCollectAdapter;
import com.valmetor.gbpassenger.adapter.PoiSearchAdapter;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.FavorAddressBean;
import com.dalrelin.paxapp.bean.FavoriteAddressInfo;
import com.dalrelin.paxapp.bean.FavoriteAddressResponse;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.data.SelectPoiInfo;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: LocationPickerActivity
 * @Description: 选择上车或下车地点：家和公司、收藏地址、历史地址和关键字搜索，选中后发送 SelectPoiInfo
 */
@NBSInstrumented
public class LocationPickerActivity extends BaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Not used for lookup here; it is only carried through into the SelectPoiInfo event.
     */
    private String serviceType;
    /**
     * true: 下车地点 false: 上车地点
     */
    private boolean downLoc;
    /**
     * Kept without the trailing "市", and used both as the search city and as the fallback city of
     * every chosen place.
     */
    private String cityName;

    private EditText mSearchEdit;
    private ListView mHomeCompanyList;
    private ListView mCollectList;
    private ListView mPoiList;

    /**
     * After a successful favourites load it holds exactly two rows, home first and company second,
     * with a placeholder for either that is not set.
     */
    private List<FavoriteAddressInfo> mHomeCompany = new ArrayList<FavoriteAddressInfo>();
    private List<FavoriteAddressInfo> mCollects = new ArrayList<FavoriteAddressInfo>();
    /**
     * History as PoiInfoBean rows, kept apart so clearing the search box can restore it.
     */
    private List<PoiInfoBean> mHistory = new ArrayList<PoiInfoBean>();
    /**
     * The list shown in mPoiList: the history while the search box is empty, else the results.
     */
    private List<PoiInfoBean> mPois = new ArrayList<PoiInfoBean>();
    private HomeAndComPanyAdapter mHomeCompanyAdapter;
    private PoiItemCollectAdapter mCollectAdapter;
    private PoiSearchAdapter mPoiAdapter;
    /**
     * The same bean instance is given to mPoiAdapter once; queryCollects only swaps its list
     * field.
     */
    private FavorAddressBean mFavorBean = new FavorAddressBean();
    /**
     * "4" 家 / "5" 公司: 点了未设置的一行, 下一个选中的地点存为该地址
     */
    private String mSetType;

    /**
     * The three middle flags are passed as false by every caller and are not used here.
     */
    public static void show(Context context, boolean downLoc, boolean unused1, boolean unused2, boolean unused3,
                            String serviceType, String cityName, PoiInfoBean startPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", serviceType);
        bundle.putBoolean("DOWNICON", downLoc);
        bundle.putString("cityName", cityName);
        // Only the city of this position is read, and only when cityName is empty.
        bundle.putParcelable("startPosition", startPosition);
        IntentUtil.redirect(context, LocationPickerActivity.class, false, bundle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        serviceType = getIntent().getStringExtra("serviceType");
        downLoc = getIntent().getBooleanExtra("DOWNICON", false);
        // "上海市" is stored as "上海", and a missing extra as "".
        cityName = trimCity(getIntent().getStringExtra("cityName"));
        PoiInfoBean startPosition = getIntent().getParcelableExtra("startPosition");
        // Without a city from the caller the search runs in the pickup's city.
        if (TextUtils.isEmpty(cityName) && startPosition != null) {
            cityName = trimCity(startPosition.city);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_location_picker);
        ImageButton back = (ImageButton) findViewById(R.id.top_view_btn_left);
        TextView title = (TextView) findViewById(R.id.top_view_title);
        TextView city = (TextView) findViewById(R.id.tv_location_city);
        mSearchEdit = (EditText) findViewById(R.id.et_location_search);
        mHomeCompanyList = (ListView) findViewById(R.id.lv_location_home_company);
        mCollectList = (ListView) findViewById(R.id.lv_location_collect);
        mPoiList = (ListView) findViewById(R.id.lv_location_poi);

        title.setText(downLoc ? "选择下车地点" : "选择上车地点");
        city.setText(cityName);
        mSearchEdit.setHint(downLoc ? "你要去哪儿" : "你在哪儿上车");
        back.setOnClickListener(this);

        mHomeCompanyAdapter = new HomeAndComPanyAdapter(this, mHomeCompany);
        mHomeCompanyList.setAdapter(mHomeCompanyAdapter);
        mCollectAdapter = new PoiItemCollectAdapter(this, mCollects);
        mCollectList.setAdapter(mCollectAdapter);
        mPoiAdapter = new PoiSearchAdapter(this, mPois, true);
        mPoiAdapter.setBean(mFavorBean);
        mPoiList.setAdapter(mPoiAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new asynchronous search, so replies can arrive out
                // of order; onPoiSearched drops the stale ones.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    // An empty or blank box shows the history again at once, without a request.
                    showPois(mHistory);
                } else {
                    PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityName);
                    PoiSearch poiSearch = new PoiSearch(LocationPickerActivity.this, query);
                    poiSearch.setOnPoiSearchListener(LocationPickerActivity.this);
                    poiSearch.searchPOIAsyn();
                }
            }
        });
        mPoiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position indexes mPois, the list currently shown, so history and results
                // need no separate handling.
                select(mPois.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mCollectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                select(toPoi(mCollects.get(position)));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mHomeCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FavoriteAddressInfo info = mHomeCompany.get(position);
                // A home or company row that was never set: the next place picked is saved as it.
                if (TextUtils.isEmpty(info.addrName)) {
                    mSetType = info.type;
                    MyHelper.showToastNomal(mContext, "请选择要设置的地址");
                } else {
                    select(toPoi(info));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        queryCollects();
        queryHistory();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.top_view_btn_left) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 常用地址：类型 "4" 家、"5" 公司、"3" 收藏
     */
    private void queryCollects() {
        HttpRequestHelper.queryFrequentlyUsedAddrs(PaxApp.PF.getToken(), "0", new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                FavoriteAddressResponse response = new Gson().fromJson(result.toString(), FavoriteAddressResponse.class);
                if (response == null || !"0".equals(response.returnCode) || response.list == null) {
                    return;
                }
                FavoriteAddressInfo home = null;
                FavoriteAddressInfo company = null;
                mCollects.clear();
                // A new list on every load, so favourites removed on the server disappear from it.
                mFavorBean.list = new ArrayList<FavorAddressBean.ListEntity>();
                for (FavoriteAddressInfo info : response.list) {
                    // A second row of the same type replaces the first; only the last home and the
                    // last company shown by the server are kept.
                    if ("4".equals(info.type)) {
                        home = info;
                    } else if ("5".equals(info.type)) {
                        company = info;
                    } else {
                        // Every type other than "4" and "5" counts as a favourite here, not only
                        // "3".
                        mCollects.add(info);
                        FavorAddressBean.ListEntity entity = new FavorAddressBean.ListEntity();
                        entity.poiId = info.poiId;
                        // Also remembered for each POI id so markCollected can attach the server
                        // record's id to a matching row.
                        entity.addrId = ConvertUtils.convert2Int(info.addrId);
                        mFavorBean.list.add(entity);
                    }
                }
                mHomeCompany.clear();
                mHomeCompany.add(home != null ? home : emptyAddress("4"));
                mHomeCompany.add(company != null ? company : emptyAddress("5"));
                mHomeCompanyAdapter.notifyDataSetChanged();
                mCollectAdapter.notifyDataSetChanged();
                // History may have loaded first, so it is re-marked now that the favourite ids are
                // known.
                markCollected(mHistory);
                mPoiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * 历史地址，上车地点只取当前城市的
     */
    private void queryHistory() {
        // "2" asks for drop-off history and "1" for pickup history.
        HttpRequestHelper.queryHistoryAddr(PaxApp.PF.getToken(), downLoc ? "2" : "1", downLoc, cityName, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                FavoriteAddressResponse response = new Gson().fromJson(result.toString(), FavoriteAddressResponse.class);
                if (response == null || !"0".equals(response.returnCode) || response.list == null) {
                    return;
                }
                mHistory.clear();
                for (FavoriteAddressInfo info : response.list) {
                    mHistory.add(toPoi(info));
                }
                markCollected(mHistory);
                // Filled only while the box is empty, so a late reply does not overwrite search
                // results the user is reading.
                if (TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                    showPois(mHistory);
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A reply for a keyword that is no longer in the box is dropped.
        if (rCode != 1000 || poiResult == null || poiResult.getQuery() == null
                || !TextUtils.equals(poiResult.getQuery().getQueryString(), mSearchEdit.getText().toString().trim())) {
            // Any result code other than 1000 is also dropped silently.
            return;
        }
        List<PoiInfoBean> results = new ArrayList<PoiInfoBean>();
        if (poiResult.getPois() != null) {
            for (PoiItem item : poiResult.getPois()) {
                PoiInfoBean bean = new PoiInfoBean(item);
                // Result cities are trimmed the same way as cityName, falling back to it when the
                // POI carries none.
                bean.city = trimCity(TextUtils.isEmpty(bean.city) ? cityName : bean.city);
                results.add(bean);
            }
        }
        // An empty result still replaces the list below, so older rows do not stay visible under
        // the toast.
        if (results.isEmpty()) {
            MyHelper.showToastNomal(mContext, "没有找到相关地点");
        }
        markCollected(results);
        showPois(results);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    private void showPois(List<PoiInfoBean> list) {
        // When mPois itself is passed, clearing it first would empty the source before addAll, so
        // the copy is skipped.
        if (list != mPois) {
            mPois.clear();
            mPois.addAll(list);
        }
        mPoiAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the star of the places that are already favourites.
     */
    private void markCollected(List<PoiInfoBean> list) {
        // Nothing is starred until queryCollects has replaced the list with the loaded favourites.
        if (mFavorBean.list == null) {
            return;
        }
        for (PoiInfoBean bean : list) {
            for (FavorAddressBean.ListEntity entity : mFavorBean.list) {
                // Compares each row's uid with every favourite poiId; a row without a uid is never
                // starred.
                if (bean.uid != null && bean.uid.equals(entity.poiId)) {
                    bean.isSelect = true;
                    bean.addrId = entity.addrId;
                }
            }
        }
    }

    private void select(PoiInfoBean poi) {
        // A place with no location or name is ignored, so a tap on such a row does nothing.
        if (poi == null || poi.location == null || TextUtils.isEmpty(poi.name)) {
            return;
        }
        if (TextUtils.isEmpty(poi.city)) {
            poi.city = cityName;
        }
        if (poi.address == null) {
            poi.address = "";
        }
        if (mSetType != null) {
            // In set mode the place is saved as home or company instead of being returned; a
            // successful save reloads the rows so the new address appears.
            HttpRequestHelper.addFrequentlyUsedAddrsBaidu(PaxApp.PF.getToken(), poi, mSetType, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object result) {
                    String code = ((JSONObject) result).optString("returnCode");
                    if ("0".equals(code)) {
                        queryCollects();
                    } else {
                        MyHelper.showToastNomal(mContext, Constants.returnCode(code));
                    }
                }

                @Override
                public void onFailed(String message) {
                    MyHelper.showToastNomal(mContext, "设置地址失败");
                }
            });
            // Cleared as soon as the request starts, so whether it succeeds or fails the next pick
            // returns a place normally.
            mSetType = null;
            return;
        }
        // Recorded in history fire-and-forget: replies are ignored and do not delay closing.
        HttpRequestHelper.addHistoryAddrBaidu(PaxApp.PF.getToken(), poi, downLoc ? "2" : "1", new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // The event is posted before finish, so the listener receives the place before this screen
        // goes away.
        EventBus.getDefault().post(new SelectPoiInfo(poi, serviceType, downLoc));
        finish();
    }

    private PoiInfoBean toPoi(FavoriteAddressInfo info) {
        // Builds the LatLng from the la and lo strings in that order, parsed as doubles.
        LatLng latLng = new LatLng(ConvertUtils.convert2Double(info.addressPointLa), ConvertUtils.convert2Double(info.addressPointLo));
        PoiInfoBean bean = new PoiInfoBean(info.poiId, latLng, info.address, info.addrName);
        // Falls back to cityName when the saved record has no city.
        bean.city = trimCity(TextUtils.isEmpty(info.cityName) ? cityName : info.cityName);
        return bean;
    }

    private FavoriteAddressInfo emptyAddress(String type) {
        FavoriteAddressInfo info = new FavoriteAddressInfo();
        // With only the type set its addrName stays empty, which is what makes a tap on it enter
        // set mode.
        info.type = type;
        return info;
    }

    /**
     * 城市名去掉 "市"，与 getCityIdMap 的键一致
     */
    private static String trimCity(String city) {
        // Cuts at the last "市": "上海市" gives "上海", a name without it is returned unchanged and null
        // gives "".
        if (city != null && city.lastIndexOf("市") >= 0) {
            return city.substring(0, city.lastIndexOf("市"));
        }
        return city == null ? "" : city;
    }
}
