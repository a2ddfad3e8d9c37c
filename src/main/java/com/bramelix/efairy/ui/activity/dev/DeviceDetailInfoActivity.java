/*
 * Shows one device's details as a pull-to-refresh list. onRefresh requests the detail for the
 * DeviceItem passed in the intent, and the success callback stores device_info, merges its contact
 * lists and rebuilds the real-time rows. It then tells the UI handler to redraw, and hands the
 * chart series to the processing handler, which turns them into DevLineData and posts them back
 * for a second redraw. Every redraw rebuilds the list in one fixed order: device info, optional
 * images, real-time rows, then charts. A call button offers the merged contacts in a dialog and
 * opens the dialer.
 */
package com.bramelix.efairy.ui.activity.dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.business.dev.DeviceDrawHelper;
import com.bramelix.efairy.model.dev.DeviceDetailInfo;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.dev.DeviceRealTimeDataItem;
import com.bramelix.efairy.model.dev.ImgAssistInfo;
import com.bramelix.efairy.model.report.DevLineData;
import com.bramelix.efairy.model.request.GetDeviceDetailRequest;
import com.bramelix.efairy.model.response.DeviceDetailInfoResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.activity.maintain.MaintainRecordeListActivity;
import com.bramelix.efairy.ui.adapter.dev.DeviceInfoCidRealViewBinder;
import com.bramelix.efairy.ui.adapter.dev.DeviceInfoImgViewBinder;
import com.bramelix.efairy.ui.adapter.dev.DeviceInfoReportViewBinder;
import com.bramelix.efairy.ui.adapter.dev.DeviceInfoViewBinder;
import com.bramelix.efairy.ui.adapter.dev.SelectUserToCallAdapter;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.utils.DateUtils;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class DeviceDetailInfoActivity extends SwipeBackBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra holding the Serializable DeviceItem; if it is absent, deviceItem is null and
     * loadDeviceDetail sends no request.
     */
    public static final String DEVICE_ITEM = "device_item";
    private DeviceItem deviceItem;

    private SwipeRefreshRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter once; MultiTypeAdapter picks a binder by each element's
     * class, so only the four registered classes may be put here.
     */
    private List<Object> dataList;
    private MultiTypeAdapter mAdapter;

    /**
     * DEVICE_DRAW_LINE_DATA is used on both handlers with different payloads: a list of
     * RealtimeData series on the processing handler, and a list of DevLineData on the UI handler.
     */
    public static final int DEVICE_DRAW_LINE_DATA = 16;
    public static final int DEVICE_CHATTING = 17;
    public static final int DEVICE_INFO_DATA = 18;
    public static final int DEVICE_MAINTAIN = 19;

    /**
     * Colour table from pie_colors, passed to every chart built in procHandlerCallback.
     */
    private int[] colors;

    /**
     * Real-time rows rebuilt by doproceesRealTimeDatas on each successful load and kept between
     * messages, so both UI cases can re-add them after clearing dataList.
     */
    private List<DeviceRealTimeDataItem> realTimeDataItemList;

    /**
     * Null until the first response with device_info arrives; the call button and the
     * DEVICE_INFO_DATA case check for this.
     */
    public DeviceDetailInfo device_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_info);
        initView();
        setDefaultValues();
    }

    @Override
    protected void initView() {
        mRecyclerView = (SwipeRefreshRecyclerView) findView(R.id.swipe_recyce_view);
    }

    @Override
    public void initTitte() {
        setCenterTitleName(R.string.dev_info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 104 and 102 are matched literally in onOptionsItemSelected, so changing one
        // here means changing it there too.
        MenuItem maintainItem = menu.add(100, 104, 0, R.string.maintain)
                .setIcon(
                        R.drawable.btn_maintain_bg);
        MenuItemCompat.setShowAsAction(maintainItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem controlItem = menu.add(100, 102, 0, R.string.control).setIcon(
                R.drawable.btn_control_selector_);
        MenuItemCompat.setShowAsAction(controlItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 104) {
            Intent intent = new Intent(this, MaintainRecordeListActivity.class);
            intent.putExtra(MaintainRecordeListActivity.KEY_DEV_ID, deviceItem.efairydevice_id);
            // Launched for a result with request code DEVICE_MAINTAIN.
            startActivityForResult(intent, DEVICE_MAINTAIN);
        } else if (item.getItemId() == 102) {
            Intent intent = new Intent(this, DevChattingActivity.class);
            intent.putExtra(DevChattingActivity.KEY_DEV_ITEM, deviceItem);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setDefaultValues() {
        colors = getContext().getResources().getIntArray(R.array.pie_colors);
        deviceItem = (DeviceItem) getIntent().getSerializableExtra(
                DEVICE_ITEM);
        dataList = new ArrayList<>();
        realTimeDataItemList = new ArrayList<>();
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(DeviceDetailInfo.class, new DeviceInfoViewBinder(getContext()));
        mAdapter.register(DeviceRealTimeDataItem.class, new DeviceInfoCidRealViewBinder(getContext()));
        mAdapter.register(DevLineData.class, new DeviceInfoReportViewBinder(getContext()));
        mAdapter.register(ImgAssistInfo.class,new DeviceInfoImgViewBinder(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        mRecyclerView.setEnabledLoad(false);
        // The adapter keeps this same list object, which is why later code clears and refills
        // dataList instead of assigning a new list.
        mAdapter.setItems(dataList);
        // Shows the spinner; both the success and failure callbacks switch it off.
        mRecyclerView.setRefreshing(true);

        findView(R.id.btn_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load device_info is null, so a tap does nothing.
                if (device_info != null && device_info.efairyproject_user_info_list != null) {
                   openSelecteDialog(device_info.efairyproject_user_info_list);
                }
            }
        });
    }

    @Override
    protected boolean useHandleThread() {
        return true;
    }

    /**
     * Sends one detail request for the given date and day count; with a null deviceItem nothing is
     * sent at all.
     */
    private void loadDeviceDetail(String date, int day_count) {
        if (deviceItem != null) {
            HttpManager.getInstance().sendRequest(
                    new GetDeviceDetailRequest(deviceItem.efairydevice_id,
                            date, day_count,
                            new Response.Listener<DeviceDetailInfoResponse>() {
                                @Override
                                protected void onSuccess(DeviceDetailInfoResponse response) {
                                    if (response != null && response.device_info != null) {
                                        device_info = response.device_info;
                                        // Both branches append every device user to the project
                                        // user list as a ProjectUserInfo. For example, 2 project
                                        // users and 3 device users give 5 dialog entries; 0
                                        // project users and 1 device user give 1. No ids are
                                        // compared, so a user in both lists appears twice.
                                        if (device_info.efairyproject_user_info_list == null || device_info.efairyproject_user_info_list.size() == 0) {
                                            if (device_info.efairydevice_user_info_list != null && device_info.efairydevice_user_info_list.size() != 0) {
                                                // The list is created only when null; an empty
                                                // existing list is reused.
                                                if (device_info.efairyproject_user_info_list == null) {
                                                    device_info.efairyproject_user_info_list = new ArrayList<>();
                                                }
                                                for (DeviceDetailInfo.DeviceUserInfo info : device_info.efairydevice_user_info_list) {
                                                    DeviceDetailInfo.ProjectUserInfo pInfo = new DeviceDetailInfo.ProjectUserInfo();
                                                    pInfo.efairyuser_id = info.efairyuser_id;
                                                    pInfo.efairyuser_nickname = info.efairyuser_nickname;
                                                    pInfo.efairyuser_phonenumber = info.efairyuser_phonenumber;
                                                    device_info.efairyproject_user_info_list.add(pInfo);
                                                }
                                            }
                                        } else {
                                            if (device_info.efairydevice_user_info_list != null && device_info.efairydevice_user_info_list.size() != 0) {
                                                for (DeviceDetailInfo.DeviceUserInfo info : device_info.efairydevice_user_info_list) {
                                                    DeviceDetailInfo.ProjectUserInfo pInfo = new DeviceDetailInfo.ProjectUserInfo();
                                                    pInfo.efairyuser_id = info.efairyuser_id;
                                                    pInfo.efairyuser_nickname = info.efairyuser_nickname;
                                                    pInfo.efairyuser_phonenumber = info.efairyuser_phonenumber;
                                                    device_info.efairyproject_user_info_list.add(pInfo);
                                                }
                                            }
                                        }
                                        // The real-time rows are rebuilt before DEVICE_INFO_DATA
                                        // is sent, so the UI handler reads the new rows.
                                        if (response.realtime_data != null) {
                                            doproceesRealTimeDatas(response.realtime_data.data,  response.realtime_data.ts);
                                        }
                                        getUiHandler().sendEmptyMessage(DEVICE_INFO_DATA);
                                        if (response.deviceReltimeDataList != null) {
                                            // Chart building is handed to the processing handler;
                                            // its result returns to the UI handler as a second
                                            // DEVICE_DRAW_LINE_DATA message.
                                            Message msg = getProcHandler().obtainMessage();
                                            msg.what = DEVICE_DRAW_LINE_DATA;
                                            msg.obj = response.deviceReltimeDataList;
                                            getProcHandler().sendMessage(msg);
                                        }
                                    } else {
                                        // With no device_info, the earlier device_info and rows
                                        // stay as they are and the list is not redrawn.
                                        showToast("设备暂无数据");
                                    }
                                    mRecyclerView.setRefreshing(false);
                                }

                                @Override
                                protected void onFail(
                                        NetworkException exception) {
                                    mRecyclerView.setRefreshing(false);
                                    // The list keeps whatever it showed before the failed refresh.
                                    doException(exception);
                                }
                            }));
        }
    }

    @Override
    protected boolean procHandlerCallback(Message msg) {
        switch (msg.what) {
            case DEVICE_DRAW_LINE_DATA:
                // Payload set in loadDeviceDetail: one inner list per series.
                List<List<DeviceDetailInfoResponse.RealtimeData>> realtimeDataListList = (List<List<DeviceDetailInfoResponse.RealtimeData>>) msg.obj;
                List<DevLineData> devLineDatas = new ArrayList<>();
                // For a null or empty payload no UI message is sent, so the list keeps the info
                // rows without charts.
                if (realtimeDataListList != null && realtimeDataListList.size() > 0) {
                    for (List<DeviceDetailInfoResponse.RealtimeData> realtimeDataList : realtimeDataListList) {
                        // Each key of the returned map yields one chart for that series, in the
                        // map's insertion order. For example, two series whose maps hold 3 and 1
                        // keys give 4 DevLineData entries.
                        LinkedHashMap<Integer, Integer> firstChannelByPt = DeviceDrawHelper.getFirstChannelByPt(realtimeDataList);
                        if (firstChannelByPt != null && firstChannelByPt.size() > 0) {
                            for (Map.Entry<Integer, Integer> entry : firstChannelByPt.entrySet()) {
                                devLineDatas.add(DeviceDrawHelper.getDrawerableLineData(getContext(), realtimeDataList, colors, entry.getKey()));
                            }
                        }
                    }
                    // Results go back to the UI handler, which alone touches dataList and the
                    // adapter.
                    Message uimsg = getUiHandler().obtainMessage();
                    uimsg.what = DEVICE_DRAW_LINE_DATA;
                    uimsg.obj = devLineDatas;
                    getUiHandler().sendMessage(uimsg);
                }
                break;
            default:
                break;
        }
        return super.procHandlerCallback(msg);
    }

    @Override
    protected boolean uiHandlerCallback(Message msg) {
        // Both cases clear and rebuild dataList, so a later message replaces the earlier content
        // rather than adding to it; DEVICE_INFO_DATA shows no charts, DEVICE_DRAW_LINE_DATA
        // appends them last.
        switch (msg.what) {
            case DEVICE_INFO_DATA:
                if (device_info != null) {
                    dataList.clear();
                    dataList.add(device_info);
                    if (device_info.efairydevice_imgurl_list != null && device_info.efairydevice_imgurl_list.size() != 0) {
                        dataList.add(new ImgAssistInfo(device_info.efairydevice_imgurl_list));
                    }
                    dataList.addAll(realTimeDataItemList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case DEVICE_DRAW_LINE_DATA:
                List<DevLineData> entryList = (List<DevLineData>) msg.obj;
                if (entryList != null) {
                    dataList.clear();
                    // device_info was set in onSuccess before this message's chain was started.
                    dataList.add(device_info);
                    if (device_info.efairydevice_imgurl_list != null && device_info.efairydevice_imgurl_list.size() != 0) {
                        dataList.add(new ImgAssistInfo(device_info.efairydevice_imgurl_list));
                    }
                    dataList.addAll(realTimeDataItemList);
                    dataList.addAll(entryList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
        return super.uiHandlerCallback(msg);
    }

    @Override
    public void onRefresh() {
        // Requests today's date string with a day count of 2.
        loadDeviceDetail(DateUtils.getCurrentDateStr(), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //拼装实时数据
    private void doproceesRealTimeDatas(List<DeviceRealTimeDataItem> list, long timeStamp) {
        // Turns the response's real-time items into rows. The first item with cid 0 is expanded
        // into clones marked by localType: a timestamp row (only when the timestamp exceeds
        // 10000), then rows with localType 1 and 2, and the original is dropped. For example, [cid
        // 0, cid 3, cid 5] with a large timestamp becomes [time, 1, 2, cid 3, cid 5]. Without a
        // cid 0 item, the list is copied as is. A null list leaves the previous rows untouched.
        if (list != null) {
            DeviceRealTimeDataItem cid0 = null;
            for (DeviceRealTimeDataItem dataItem: list) {
                // Only the first cid 0 item is expanded; any later cid 0 item stays in the list.
                if (dataItem.cid == 0) {
                    cid0 = dataItem;
                    break;
                }
            }
            // Cleared once a list is given, even if it has no cid 0 item, so old rows never
            // survive a refresh.
            realTimeDataItemList.clear();
            if (cid0 != null) {
                //加个时间上去
                if (timeStamp > 10000L) {
                    // The timestamp itself is stored in localType; timestamps of 10000 or less get
                    // no time row.
                    DeviceRealTimeDataItem timeItem = cid0.clone();
                    timeItem.localType = timeStamp;
                    realTimeDataItemList.add(timeItem);
                }

                //添加基本硬件信息
                DeviceRealTimeDataItem heartbeatItem = cid0.clone();
                heartbeatItem.localType = 1L;
                realTimeDataItemList.add(heartbeatItem);
                DeviceRealTimeDataItem soundModeItem = cid0.clone();
                soundModeItem.localType = 2L;
                realTimeDataItemList.add(soundModeItem);

                // This removes the item from the response's own list so that addAll below does not
                // add it a second time.
                list.remove(cid0);
            }
            // Remaining items follow in their original order.
            realTimeDataItemList.addAll(list);
        }
    }

    /**
     * A null or empty contact list opens no dialog.
     */
    private void openSelecteDialog(final List<DeviceDetailInfo.ProjectUserInfo> userInfoArray) {
        if (userInfoArray != null && userInfoArray.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            SelectUserToCallAdapter userAdapter = new SelectUserToCallAdapter(getContext(), userInfoArray);
            builder.setAdapter(userAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The adapter is built from this same list, so the tapped position indexes
                    // straight into it.
                    DeviceDetailInfo.ProjectUserInfo info = userInfoArray.get(which);
                    if (info != null) {
                        call(info.efairyuser_phonenumber);
                    }
                }
            });
            builder.setTitle("请选择联系人");
            builder.show();
        }
    }

    private void call(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
