/*
 * Inflates fragment_black_list, wires the back control and requests the list at once. The request
 * callback is the only place the adapter is built, and it hands over this fragment so the adapter
 * can call setViewEmpty. Every callback checks getActivity first, because the reply may arrive
 * after the fragment is detached.
 */
package com.dalrelin.paxapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.dalrelin.paxapp.adapter.DriverBlackListAdapter;
import com.dalrelin.paxapp.bean.DriverBlackListBean;
import com.dalrelin.paxapp.helper.MyHelper;

import org.json.JSONException;

/**
 * 司机黑名单: 列出拉黑的司机(/passenger/searchBanDriver), 左滑"删除"即取消拉黑(DriverBlackListAdapter);
 * 列表删空后 setViewEmpty 显示空页。返回键弹出本页。
 */
public class BlackListFragment extends Fragment implements View.OnClickListener {

    private ListView mLvBlackList;
    private View mTvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_black_list, container, false);
        mLvBlackList = (ListView) view.findViewById(R.id.lv_black_list);
        mTvEmpty = view.findViewById(R.id.tv_black_empty);
        view.findViewById(R.id.tv_black_back).setOnClickListener(this);
        // Runs on every onCreateView, so each time the view is recreated the list is fetched
        // again.
        getBlackList();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_black_back && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    private void getBlackList() {
        HttpRequestHelper.getBlackList(new IRequestJsonCallback<DriverBlackListBean>() {
            @Override
            protected DriverBlackListBean parseResponse(String response) throws JSONException {
                return DriverBlackListBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, DriverBlackListBean result, String raw) {
                // A detached fragment has no activity for toasts or the adapter, so a late reply
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (code != 0) {
                    // A nonzero code is turned into its message text by Constants.returnCode, and
                    // the list stays unset.
                    MyHelper.showToastNomal(getActivity(), Constants.returnCode(String.valueOf(code)));
                    return;
                }
                mLvBlackList.setAdapter(new DriverBlackListAdapter(getActivity(), result.blackDriverList, BlackListFragment.this));
                // An empty first reply shows the empty page at once, without waiting for a delete.
                if (result.blackDriverList.isEmpty()) {
                    setViewEmpty();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getActivity() != null) {
                    MyHelper.showToastNomal(getActivity(), message);
                }
            }
        });
    }

    /** 没有拉黑的司机时显示空页 */
    public void setViewEmpty() {
        // Nothing here makes the list visible again, so once shown, the empty page stays until the
        // view is recreated.
        mLvBlackList.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }
}
