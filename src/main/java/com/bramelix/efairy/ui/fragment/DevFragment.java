/*
 * Lists devices fetched from the server, optionally limited to one project, with keyword search,
 * pull-to-refresh and a client-side filter by alarm id. onCreateView runs initView, bindEvents,
 * setDefaultValues and then an unfiltered load in that order, since each step uses views or lists
 * the one before it sets up. Each successful load replaces both mAllList, the full result, and
 * mList, the rows shown. The filter popup rebuilds mList from mAllList, and the map button and row
 * clicks read mList. Fragment arguments decide whether the title bar offers map and filter buttons
 * or an add label, and whether a back button and per-device detail action are enabled.
 */
package com.bramelix.efairy.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.request.GetDevListRequest;
import com.bramelix.efairy.model.response.DevListResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.activity.dev.DevMapLocationActivity;
import com.bramelix.efairy.ui.activity.dev.DeviceDetailInfoActivity;
import com.bramelix.efairy.ui.activity.project.ProjectAddDeviceActivity;
import com.bramelix.efairy.ui.adapter.DevListAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.base.BaseFragment;
import com.bramelix.efairy.ui.widget.PopWindowDevChatTypeView;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;

import java.util.ArrayList;

/**
 * 设备列表界面
 */
public class DevFragment extends BaseFragment implements PopWindowDevChatTypeView.OnViewItemClickLisenter {

    /**
     * Argument key for the boolean read into openInActivity.
     */
    public static final String KEY_OPEN_IN_ACTIVITY = "key_keyword";
    /**
     * Argument key for a Serializable ProjectItem; when present, loads are limited to that project
     * and device detail actions are enabled.
     */
    public static final String KEY_PROJECT_ITEM = "key_project_item";


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout layoutRefresh;
    private SearchTittleView searchTittleView;
    private DevListAdapter mAdapter;
    private ImageView tipView;
    private boolean openInActivity = false;
    private ProjectItem projectItem = null;

    /**
     * Created lazily by openFilterWindow and dropped after each successful load, so the popup is
     * rebuilt for new data.
     */
    private PopWindowDevChatTypeView mDevChatTypeView;
    private TitleView mTitleView;

    /**
     * 原始数据(筛选的基础)
     */
    private ArrayList<DeviceItem> mAllList;
    /**
     * Rows currently shown and indexed by row clicks; either a copy of mAllList or a filtered
     * subset of it.
     */
    private ArrayList<DeviceItem> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dev, container, false);
        initView(view);
        bindEvents();
        setDefaultValues();
        loadData("");
        return view;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcyc_view);
        mTitleView = (TitleView) findView(view, R.id.title_view);
        layoutRefresh = (SwipeRefreshLayout) findView(view, R.id.layout_refresh);
        searchTittleView = (SearchTittleView) findView(view, R.id.view_tittle_search);
        tipView = (ImageView) findView(view, R.id.iv_no_data);
    }

    @Override
    protected void bindEvents() {
        //进入该界面的入口(是否是设备图页面进入)
        if (getArguments() != null) {
            // The boolean stored under KEY_OPEN_IN_ACTIVITY sets openInActivity; a missing argument means
            // false.
            this.openInActivity = getArguments().getBoolean(KEY_OPEN_IN_ACTIVITY, false);
            projectItem = (ProjectItem) getArguments().getSerializable(KEY_PROJECT_ITEM);

            // Only when a project is given does the back button appear, finishing the host
            // activity.
            if (projectItem != null) {
                //项目需要
                mTitleView.getmBack().setVisibility(View.VISIBLE);
                mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }

        if (this.openInActivity) {
            //进入设备地图
            mTitleView.getmTextRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DevMapLocationActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes mList, so the map gets only the currently filtered devices.
                    bundle.putSerializable("key_map_items", mList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            //筛选
            mTitleView.getmTextRight1().setVisibility(View.VISIBLE);
            mTitleView.getmTextRight1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilterWindow();
                }
            });
        } else {
            // Without openInActivity the right title text becomes a plain Add label in the main
            // color; no click listener is set on it here.
            mTitleView.getmTextRight().setBackgroundDrawable(null);
            mTitleView.getmTextRight().setText(R.string.add);
            mTitleView.getmTextRight().setTextColor(getContext().getResources().getColor(R.color.main_color));
        }

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData("");
            }
        });

        searchTittleView.setSearchListener(new SearchTittleView.OnSearchListener() {
            @Override
            public void onStartQuery(String keywork, boolean hideInput) {
                // hideInput tells whether to close the keyboard before searching; the keyword is
                // sent to the server rather than matched locally.
                if (hideInput) {
                    hideSoftInput();
                }
                //开启查询
                loadData(keywork);
            }

            @Override
            public void onCancalBackClick() {
                mTitleView.setVisibility(View.VISIBLE);
                //取消查询，返回
                hideSoftInput();
                loadData("");
            }

            // Hides the title bar while the search box takes input; onCancalBackClick shows it
            // again and reloads with no keyword.
            @Override
            public void onEnterInputKeyWork() {
                //开启输入
                mTitleView.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void setDefaultValues() {
        mList = new ArrayList<>();
        mAllList = new ArrayList<>();
        mAdapter = new DevListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //drawable配置
        // A line between rows of the vertical list: the divider's height comes from the drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getContext().getResources().getColor(R.color.general_grey_line));
        // Width 0 and height 1 pixel, so each gap between rows gets a 1px grey line.
        drawable.setSize(0, 1);
        itemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);
        //监听点击事件
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                if (holder != null) {
                    // The layout position indexes mList, so this relies on mList holding the rows
                    // in the same order the adapter shows them.
                    int position = mRecyclerView.getChildLayoutPosition(holder.itemView);
                    //查看设备信息
                    DeviceItem deviceItem = mList.get(position);
                    Intent intent = new Intent(getActivity(), DeviceDetailInfoActivity.class);
                    intent.putExtra(DeviceDetailInfoActivity.DEVICE_ITEM, deviceItem);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setListener(new DevListAdapter.OnDevDetailClickListener() {
            @Override
            public void onDevDetailClickListener(DeviceItem item) {
                // Only in project mode does the detail action do anything; it opens
                // ProjectAddDeviceActivity for this device and project with KEY_OPEN_TYPE false
                // and KEY_DETAIL true, both ids passed as strings.
                if (projectItem != null) {
                    Intent intent = new Intent(mContext, ProjectAddDeviceActivity.class);
                    intent.putExtra(ProjectAddDeviceActivity.KEY_DEV_ID, "" + item.efairydevice_id);
                    intent.putExtra(ProjectAddDeviceActivity.KEY_OPEN_TYPE, false);
                    intent.putExtra(ProjectAddDeviceActivity.KEY_PROJECT_ID, "" + projectItem.efairyproject_id);
                    intent.putExtra(ProjectAddDeviceActivity.KEY_DETAIL, true);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Requests the device list for a keyword and for the current project id, or an empty string
     * without a project; an empty keyword is what refresh and cancel use to reload without a
     * search term. Results arrive through the listener callbacks, which stop the refresh spinner
     * in both outcomes.
     */
    private void loadData(String keyword) {
        String projectId = "";
        if (projectItem != null) {
            projectId = "" + projectItem.efairyproject_id;
        }
        HttpManager.getInstance().sendRequest(new GetDevListRequest(keyword, projectId, new Response.Listener<DevListResponse>() {
            @Override
            protected void onSuccess(DevListResponse response) {
                layoutRefresh.setRefreshing(false);
                // A null response or device list leaves both lists, the adapter and the tip
                // unchanged. Otherwise mAllList is filled from mList so later filters can always
                // start from the full result, and any active filter is discarded along with the
                // popup.
                if (response != null && response.device_list != null) {
                    mList.clear();
                    mAllList.clear();
                    mList.addAll(response.device_list);
                    mAllList.addAll(mList);

                    mAdapter.refreshData(mList);
                    mDevChatTypeView = null;
                    showTip();
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                layoutRefresh.setRefreshing(false);
                // On failure the old lists stay, and the tip reflects whatever the adapter already
                // holds.
                doException(exception);
                showTip();
            }
        }));
    }

    /**
     * Fragment has no key callback of its own, so this runs only when called explicitly; it
     * returns whatever the search title view returns for the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event);
    }

    private void openFilterWindow() {
        if (mDevChatTypeView == null) {
            mDevChatTypeView = new PopWindowDevChatTypeView(getContext());
            mDevChatTypeView.setOnViewItemClickLisenter(DevFragment.this);
            mDevChatTypeView.setText();
        }
        mDevChatTypeView.show(mTitleView);
    }

    @Override
    public void onViewItemClick(int type) {
        // Each type rebuilds mList from mAllList: -1 restores all devices, 1 keeps alarm ids 5 and
        // 6, 2 keeps 0 and 3, and 3 keeps 1, 2 and 4. Any other type leaves mList unchanged. For
        // example, devices with alarm ids 0, 5 and 4 under type 2 leave only the device with id 0.
        switch (type) {
            case -1:
                //重置
                mList.clear();
                mList.addAll(mAllList);
                mAdapter.notifyDataSetChanged();

                break;
            case 1:
                mList.clear();
                for (DeviceItem deviceItem : mAllList) {
                    if (deviceItem.efairydevice_alarm_id == 6 || deviceItem.efairydevice_alarm_id == 5) {
                        mList.add(deviceItem);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                mList.clear();
                for (DeviceItem deviceItem : mAllList) {
                    if (deviceItem.efairydevice_alarm_id == 0 || deviceItem.efairydevice_alarm_id == 3) {
                        mList.add(deviceItem);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                mList.clear();
                for (DeviceItem deviceItem : mAllList) {
                    if (deviceItem.efairydevice_alarm_id == 1 || deviceItem.efairydevice_alarm_id == 2 || deviceItem
                            .efairydevice_alarm_id == 4) {
                        mList.add(deviceItem);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;

        }
    }


    /**
     * Reads the adapter's data rather than mList, so the image follows what the adapter last
     * received.
     */
    private void showTip() {
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }
}
