/*
 * Shows one of two paged lists chosen by the title bar's radio buttons: handled alarm records, or
 * devices that still have unhandled alarms. Each tab owns its adapter and list. Switching tabs
 * swaps the adapter on the shared RecyclerView and refreshes, and loadData picks the request for
 * the current tab. Replies go through onLoaded, which drops any reply for a tab that is no longer
 * shown before handing the page to showPage. Tapping an unhandled device opens its chat page, and
 * an OK result from there reloads the list.
 */
package com.bramelix.efairy.ui.activity.warn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.request.GetAlarmListRequest;
import com.bramelix.efairy.model.request.GetAlarmNodoListRequest;
import com.bramelix.efairy.model.response.AlarmListRespnse;
import com.bramelix.efairy.model.response.AlarmNodoResponse;
import com.bramelix.efairy.model.warn.AlarmItem;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.activity.dev.DevChattingActivity;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.warn.AlarmNodoAdapter;
import com.bramelix.efairy.ui.adapter.warn.AlarmRecordeAdapter;
import com.bramelix.efairy.ui.base.PageListBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警记录：已处理的报警记录 / 有未处理报警的设备，按last_id分页
 */
public class AlarmListActivity extends PageListBaseActivity {

    private static final int REQUEST_CODE_HANDLE = 100;

    private AlarmRecordeAdapter recordAdapter;
    private AlarmNodoAdapter nodoAdapter;
    private List<AlarmItem> recordList = new ArrayList<>();
    private List<AlarmNodoResponse.AlarmDev> nodoList = new ArrayList<>();
    // 当前显示未处理设备
    private boolean showNodo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_list);
        initView();
        bindEvents();
        showTab(false);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTitleView.getmTextCenter().setVisibility(View.GONE);
        mTitleView.getmRadioGroup().setVisibility(View.VISIBLE);
        mTitleView.getmRbnLeft().setText(R.string.alarm_tab_record);
        mTitleView.getmRbnRight().setText(R.string.alarm_tab_nodo);
        // The button is checked before the change listener is attached, so this does not call
        // showTab; onCreate makes the first load with showTab(false).
        mTitleView.getmRbnLeft().setChecked(true);
        mTitleView.getmRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId == R.id.title_radio_btn_right);
            }
        });

        recordAdapter = new AlarmRecordeAdapter(this);
        recordAdapter.refreshData(recordList);
        nodoAdapter = new AlarmNodoAdapter(this);
        nodoAdapter.refreshData(nodoList);
        // 点击未处理设备进入设备消息，在那里处理报警
        nodoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                // The holder's layout position indexes nodoList, which backs nodoAdapter.
                AlarmNodoResponse.AlarmDev dev = nodoList.get(mRecyclerView.getChildLayoutPosition(holder.itemView));
                // Only the device id and name are filled in for the chat page.
                DeviceItem item = new DeviceItem();
                item.efairydevice_id = dev.efairydevice_id;
                item.efairydevice_name = dev.efairydevice_name;
                Intent intent = new Intent(getContext(), DevChattingActivity.class);
                intent.putExtra(DevChattingActivity.KEY_DEV_ITEM, item);
                startActivityForResult(intent, REQUEST_CODE_HANDLE);
            }
        });
    }

    private void showTab(boolean nodo) {
        showNodo = nodo;
        // The selected tab's label gets white and the other gets the main color.
        int mainColor = getResources().getColor(R.color.main_color);
        int white = getResources().getColor(R.color.white);
        mTitleView.getmRbnLeft().setTextColor(nodo ? mainColor : white);
        mTitleView.getmRbnRight().setTextColor(nodo ? white : mainColor);
        // refresh() then asks the base class to reload for the newly chosen tab.
        mRecyclerView.setAdapter(nodo ? nodoAdapter : recordAdapter);
        refresh();
    }

    @Override
    protected void loadData(final boolean more) {
        // The tab is captured when the request is sent, so onLoaded can tell whether the reply
        // still belongs to the visible tab.
        final boolean nodo = showNodo;
        if (nodo) {
            // Cursors differ by tab: the device id of the last unhandled device here and the id of
            // the last alarm record below, with 0 asking for the first page.
            long lastId = more ? nodoList.get(nodoList.size() - 1).efairydevice_id : 0;
            HttpManager.getInstance().sendRequest(new GetAlarmNodoListRequest(lastId, keyword, new Response.Listener<AlarmNodoResponse>() {
                @Override
                protected void onSuccess(AlarmNodoResponse response) {
                    // A null reply is passed on as a null page rather than dropped.
                    onLoaded(nodo, nodoList, response == null ? null : response.unhandle_device_list, more);
                }

                @Override
                protected void onFail(NetworkException exception) {
                    onLoadFail(exception);
                }
            }));
        } else {
            long lastId = more ? recordList.get(recordList.size() - 1).efairyalarmrecord_id : 0;
            HttpManager.getInstance().sendRequest(new GetAlarmListRequest(lastId, keyword, new Response.Listener<AlarmListRespnse>() {
                @Override
                protected void onSuccess(AlarmListRespnse response) {
                    onLoaded(nodo, recordList, response == null ? null : response.alarmrecord_list, more);
                }

                @Override
                protected void onFail(NetworkException exception) {
                    onLoadFail(exception);
                }
            }));
        }
    }

    private <T> void onLoaded(boolean nodo, List<T> list, List<T> page, boolean more) {
        // This runs before the tab check so the loading state ends even when the reply is
        // discarded.
        onLoadFinish();
        // 请求期间切换了标签，丢弃结果
        if (nodo != showNodo) {
            return;
        }
        // showPage receives this tab's own list, the page, the more flag and the page size from
        // GetAlarmListRequest.
        showPage(list, page, more, GetAlarmListRequest.size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在设备消息里处理了报警后刷新
        if (requestCode == REQUEST_CODE_HANDLE && resultCode == RESULT_OK) {
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
