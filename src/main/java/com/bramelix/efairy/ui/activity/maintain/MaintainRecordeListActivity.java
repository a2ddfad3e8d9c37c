/*
 * Paged list of maintenance records: all of them, or one device's when started with KEY_DEV_ID.
 * The mode is fixed in onCreate from the intent. loadData then builds one listener and sends it
 * with one of two requests, both paged by the last loaded record's id and filtered by the base
 * class keyword. Results in both modes go to PageListBaseActivity's showPage with the general
 * request's page size.
 */
package com.bramelix.efairy.ui.activity.maintain;

import android.os.Bundle;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.maintain.MaintainItem;
import com.bramelix.efairy.model.request.GetDevMaintainListRequest;
import com.bramelix.efairy.model.request.GetMaintainListRequest;
import com.bramelix.efairy.model.response.MaintainListResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.maintain.MaintainRecordeAdapter;
import com.bramelix.efairy.ui.base.PageListBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 维保记录：全部记录，或带key_dev_id时该设备的记录，按last_id分页
 */
public class MaintainRecordeListActivity extends PageListBaseActivity {

    public static final String KEY_DEV_ID = "key_dev_id";

    private List<MaintainItem> mList = new ArrayList<>();

    private boolean isDevice;
    private long deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_list);
        // The mode depends on whether the extra is present, not on its value, so a device id of 0
        // still selects the device list.
        isDevice = getIntent().hasExtra(KEY_DEV_ID);
        deviceId = getIntent().getLongExtra(KEY_DEV_ID, 0);
        initView();
        bindEvents();
        refresh();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTitleView.getmTextCenter().setText(R.string.app_record);

        MaintainRecordeAdapter adapter = new MaintainRecordeAdapter(this);
        adapter.refreshData(mList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(final boolean more) {
        // 0 asks for the first page; on load-more the last record's id is sent, e.g. after records
        // 12, 9 and 5 the next call sends 5.
        long lastId = more ? mList.get(mList.size() - 1).efairymtrecord_id : 0;
        Response.Listener<MaintainListResponse> listener = new Response.Listener<MaintainListResponse>() {
            @Override
            protected void onSuccess(MaintainListResponse response) {
                onLoadFinish();
                // GetMaintainListRequest.size is used even when the device request was sent, so
                // both modes treat a page as that size.
                showPage(mList, response == null ? null : response.mtrecord_list, more, GetMaintainListRequest.size);
            }

            @Override
            protected void onFail(NetworkException exception) {
                onLoadFail(exception);
            }
        };
        if (isDevice) {
            HttpManager.getInstance().sendRequest(new GetDevMaintainListRequest(lastId, deviceId, keyword, listener));
        } else {
            HttpManager.getInstance().sendRequest(new GetMaintainListRequest(lastId, keyword, listener));
        }
    }
}
