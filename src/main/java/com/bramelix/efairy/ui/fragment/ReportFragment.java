/*
 * Loads the report for one project and date range, then shows it as a list of typed rows.
 * setDefaultValues builds the adapter and calls loadData, which saves the range and sends the
 * request. A complete response is posted to the processing handler. procHandlerCallback turns it
 * into a new row list there and passes the list to the UI handler, where uiHandlerCallback copies
 * it into the adapter's list. The same EVENT_DATA code tags both messages.
 */
package com.bramelix.efairy.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.report.AlarmScaleMapEntity;
import com.bramelix.efairy.model.report.AnalyseDataType;
import com.bramelix.efairy.model.report.ReportNumberInfo;
import com.bramelix.efairy.model.report.WarnningDataType;
import com.bramelix.efairy.model.request.GetReportDataRequest;
import com.bramelix.efairy.model.response.ReportDataResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.activity.report.ReportActivity;
import com.bramelix.efairy.ui.activity.report.ReportFilterBaseFragment;
import com.bramelix.efairy.ui.adapter.report.ReportAnalyseDevViewBinder;
import com.bramelix.efairy.ui.adapter.report.ReportArcViewBinder;
import com.bramelix.efairy.ui.adapter.report.ReportInfoViewBinder;
import com.bramelix.efairy.ui.adapter.report.ReportWarnningViewBinder;
import com.bramelix.efairy.ui.adapter.report.ReportWavaAnalyseViewBinder;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.report.ColorTemplate;
import com.bramelix.efairy.utils.report.ReportUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 报表Fragment
 */
public class ReportFragment extends ReportFilterBaseFragment {
    /**
     * Holds one binder per row class; procHandlerCallback decides which rows it gets.
     */
    private MultiTypeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter's own list, handed over once in setDefaultValues; later loads change its
     * contents, never the reference.
     */
    private List<Object> items;
    /**
     * Used as the message code on both the processing handler and the UI handler.
     */
    private final int EVENT_DATA = 0x11;
    /**
     * Created once and filled again on each load, so every load adds this same instance as the
     * last row.
     */
    private ReportNumberInfo reportNumberInfo;
    private String projectId;
    /**
     * startDate and endDate are set in loadData just before the request is sent.
     */
    private String startDate;
    private String endDate;

    /**
     * initView runs before setDefaultValues because setDefaultValues attaches the adapter to
     * mRecyclerView and starts the first load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        initView(view);
        bindEvents();
        initData();
        setDefaultValues();
        return view;
    }


    /**
     * Kept true because loadData posts responses through getProcHandler and procHandlerCallback
     * handles them.
     */
    @Override
    protected boolean useHandleThread() {
        return true;
    }

    @Override
    protected void initView(View v) {
        // The list view is found before super.initView runs.
        mRecyclerView = (RecyclerView) findView(v, R.id.rcyc_list);
        super.initView(v);
    }

    @Override
    protected void setDefaultValues() {
        // Without arguments projectId stays null and is sent that way in the request.
        if (getArguments() != null) {
            projectId = getArguments().getString(ReportActivity.KEY_PROJECT_ID);
        }
        mAdapter = new MultiTypeAdapter();
        // The warning binder takes its colours from this resource array, while the arc binder uses
        // ColorTemplate.PIE_COLORS.
        int[] color = getContext().getResources().getIntArray(R.array.pie_colors);
        // Every row class that procHandlerCallback adds needs a binder registered here before the
        // list is shown.
        mAdapter.register(AnalyseDataType.class, new ReportWavaAnalyseViewBinder(getContext()));
        mAdapter.register(AnalyseDataType.OverviewAnalyze.class, new ReportAnalyseDevViewBinder(getContext()));
        mAdapter.register(AlarmScaleMapEntity.class, new ReportArcViewBinder(ColorTemplate.PIE_COLORS, getContext()));
        mAdapter.register(WarnningDataType.class, new ReportWarnningViewBinder(color, getContext()));
        mAdapter.register(ReportNumberInfo.class, new ReportInfoViewBinder(getContext()));
        items = new ArrayList<>();
        // From here on the adapter reads this list, which uiHandlerCallback clears and refills.
        mAdapter.setItems(items);
        mRecyclerView.setAdapter(mAdapter);
        reportNumberInfo = new ReportNumberInfo();
        // Runs last, after the adapter is attached, so the first result has a list to land in.
        loadData();
        super.setDefaultValues();
    }

    @Override
    protected boolean procHandlerCallback(Message msg) {
        // Runs on the processing handler, not the UI thread.
        switch (msg.what) {
            case EVENT_DATA:
                // onSuccess only sends responses whose alarm_data_list and alarm_scale_map_list
                // are non-null; a missing overview or analysis list adds no rows.
                ReportDataResponse response = (ReportDataResponse) msg.obj;
                if (response != null) {
                    // Uses the date range saved when the request was sent, not the filter's
                    // current range.
                    // Bounds in the device zone, like the alarm times ReportUtils parses; the end day
                    // is included, as in the request.
                    WarnningDataType warnningDataType = ReportUtils.getWarnningDatas(response.alarm_data_list, DateUtils.parseDate(startDate + " 00:00:00").getTime(), DateUtils.parseDate(endDate + " 00:00:00").getTime() + DateUtils.ONE_DAY, getCurrDateType());
                    // Item order sets the row order: overview, its analysis entries, scale
                    // entries, warning data, then the number summary.
                    // Built apart and swapped into the adapter's list on the UI thread.
                    List<Object> items = new ArrayList<>();
                    if (response.overview != null) {
                        items.add(response.overview);
                        if (response.overview.overview_analyze_list != null) {
                            items.addAll(response.overview.overview_analyze_list);
                        }
                    }
                    items.addAll(response.alarm_scale_map_list);
                    items.add(warnningDataType);
                    reportNumberInfo.setWeiDianNum(response.getDeviceInstallNum());
                    reportNumberInfo.setWarningNum(response.getDeviceAlarmNum());
                    // Normal count is installed minus alarming; for example, 10 installed and 3
                    // alarming gives 7.
                    int normal = reportNumberInfo.getWeiDianNum() - reportNumberInfo.getWarningNum();
                    reportNumberInfo.setNormalNum(normal);
                    reportNumberInfo.setTotalWarningNum(response.getDeviceTotalWarningNum());
                    // The date label is whatever txtCurrentDay shows when processing runs.
                    reportNumberInfo.setDate(txtCurrentDay.getText().toString());
                    items.add(reportNumberInfo);
                    // The new list travels as msg.obj under the same EVENT_DATA code.
                    getUiHandler().obtainMessage(EVENT_DATA, items).sendToTarget();
                }
                break;
        }
        return super.procHandlerCallback(msg);
    }

    @Override
    protected boolean uiHandlerCallback(Message msg) {
        switch (msg.what) {
            case EVENT_DATA:
                // Clearing and refilling the same list keeps the instance the adapter holds, and
                // notifyDataSetChanged then redraws every row.
                items.clear();
                items.addAll((List<Object>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
        }
        return super.uiHandlerCallback(msg);
    }

    @Override
    public void loadData() {
        // The dialog is closed in both onSuccess and onFail.
        showSingleDialog("正在加载数据..");
        // Saved here so procHandlerCallback bounds alarms by the range that was requested.
        startDate = getStartDateStr();
        endDate = getEndDateStr();
        HttpManager.getInstance().sendRequest(new GetReportDataRequest(projectId, startDate, endDate, new Response.Listener<ReportDataResponse>() {
            @Override
            protected void onSuccess(ReportDataResponse response) {
                closeSingleDialog();
                // A null response, or one lacking either list, is dropped once the dialog closes,
                // and the rows from the previous load stay shown.
                if (response != null && response.alarm_data_list != null && response.alarm_scale_map_list != null) {
                    Message msg = getProcHandler().obtainMessage();
                    msg.what = EVENT_DATA;
                    msg.obj = response;
                    getProcHandler().sendMessage(msg);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        }));
    }


}
