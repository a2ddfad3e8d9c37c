/*
 * Loads a project list from the server and shows it with pull-to-refresh, keyword search and an
 * empty-state image, in a mode picked by the OPEN_TYPE argument. In the default mode the right
 * title text opens a map of the loaded projects and rows open the device list. The manage mode
 * adds an add button and two radio tabs whose choice, kept in manageType, goes into the request,
 * and rows open the project manager for a result. The report mode hides the right text, and rows
 * open a report. bindEvents sets the mode before the first loadData, which picks the request for
 * that mode and fills mList; mList backs the adapter and is indexed by row taps.
 */
package com.bramelix.efairy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.request.GetManageProjectListRequest;
import com.bramelix.efairy.model.request.GetProjectListRequest;
import com.bramelix.efairy.model.response.ProjectListResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.ui.activity.dev.DeviceListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectAddorEditActivity;
import com.bramelix.efairy.ui.activity.project.ProjectManagerActivity;
import com.bramelix.efairy.ui.activity.project.ProjectMapLocationActivity;
import com.bramelix.efairy.ui.activity.report.ReportActivity;
import com.bramelix.efairy.ui.adapter.ProjectListAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.base.BaseFragment;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;

import java.util.ArrayList;

/**
 * 项目展示列表页面
 */
public class ProjectFragment extends BaseFragment {
    public static final String OPEN_TYPE = "open_type";
    public static final int OPEN_TYPE_REPORT = 1;
    public static final int OPEN_TYPE_PROJECT_MANAGE = 2;

    /**
     * Request codes for the add screen (0x10, that is 16) and the project manager screen (0x11,
     * that is 17); onActivityResult reloads the list for either.
     */
    public static final int REQUEST_CODE_ADD = 0x10;
    public static final int REQUEST_CODE_PRO_DETAIL = REQUEST_CODE_ADD + 1;

    private RecyclerView mRecyclerView;
    private TitleView mTitleView;
    private SearchTittleView searchTittleView;
    private ProjectListAdapter mAdapter;
    /**
     * Holds the rows from the last load; the adapter is refreshed from it, and row taps and the
     * map button read from it, so it must stay in step with what is shown.
     */
    private ArrayList<ProjectItem> mList;
    private SwipeRefreshLayout layoutRefresh;
    private ImageView tipView;

    /**
     * 0 is the default browse mode; bindEvents sets it from the OPEN_TYPE argument.
     */
    private int openType = 0;
    /**
     * Stays -1 outside manage mode; in manage mode it is 0 or 1 for the selected tab and is sent
     * with the manage request.
     */
    private int manageType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        initView(view);
        // bindEvents must run before loadData. It sets openType and, in manage mode,
        // manageType, and both pick the request.
        bindEvents();
        setDefaultValues();
        loadData("");
        // The spinner is turned on by hand for the first load, because SwipeRefreshLayout turns it
        // on by itself only for a swipe; both listener paths turn it off.
        layoutRefresh.setRefreshing(true);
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
        // Without arguments openType stays 0; a value other than 0, 1 or 2 leaves the title as it
        // is, and row taps then open the device list.
        if (getArguments() != null) {
            openType = getArguments().getInt(OPEN_TYPE, 0);
        }
        final TextView textRight = mTitleView.getmTextRight();
        if (openType == 0) {
            textRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProjectMapLocationActivity.class);
                    Bundle bundle = new Bundle();
                    // The map screen gets the list as it is at tap time, so it shows the projects
                    // from the latest load or search.
                    bundle.putSerializable("key_map_items", mList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (openType == OPEN_TYPE_PROJECT_MANAGE) {
            mTitleView.getmTextRight().setBackgroundDrawable(null);
            mTitleView.getmTextRight().setText(R.string.add);
            mTitleView.getmBack().setVisibility(View.VISIBLE);
            mTitleView.getmRadioGroup().setVisibility(View.VISIBLE);
            // The left tab is checked before the listener is attached below, so this does not
            // trigger a load; the first load comes from onCreateView.
            mTitleView.getmRbnLeft().setChecked(true);
            mTitleView.getmTextCenter().setVisibility(View.GONE);
            manageType = 0;
            mTitleView.getmRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (checkedId == R.id.title_radio_btn_left) {
                        // Each tab switch sets manageType before loadData, which reads it both for
                        // the request and for the stale-answer check.
                        manageType = 0;
                        mTitleView.getmRbnLeft().setTextColor(getResources().getColor(R.color.white));
                        mTitleView.getmRbnRight().setTextColor(getResources().getColor(R.color.main_color));
                        layoutRefresh.setRefreshing(true);
                        loadData("");
                    } else if (checkedId == R.id.title_radio_btn_right) {
                        manageType = 1;
                        mTitleView.getmRbnLeft().setTextColor(getResources().getColor(R.color.main_color));
                        mTitleView.getmRbnRight().setTextColor(getResources().getColor(R.color.white));
                        layoutRefresh.setRefreshing(true);
                        loadData("");
                    }
                }
            });
            mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mTitleView.getmTextRight().setTextColor(getContext().getResources().getColor(R.color.main_color));
            mTitleView.getmTextRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProjectAddorEditActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                }
            });
        } else if (openType == OPEN_TYPE_REPORT) {
            mTitleView.getmTextRight().setVisibility(View.GONE);
            mTitleView.getmBack().setVisibility(View.VISIBLE);
            mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Swipe refresh and cancelling the search both load with an empty keyword, so the full
        // list comes back.
        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData("");
            }
        });
        searchTittleView.setSearchListener(new SearchTittleView.OnSearchListener() {
            @Override
            public void onStartQuery(String keywork, boolean isSubmit) {
                // The keyboard is hidden only when the search is submitted.
                if (isSubmit) {
                    hideSoftInput();
                }
                // Each query replaces the list with the server's results for the keyword; the
                // keyword is not kept, so a later refresh drops it.
                loadData(keywork);
            }

            @Override
            public void onCancalBackClick() {
                mTitleView.setVisibility(View.VISIBLE);
                hideSoftInput();
                loadData("");
            }

            @Override
            public void onEnterInputKeyWork() {
                // The title bar hides while the search input is in use and comes back on cancel.
                mTitleView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setDefaultValues() {
        mList = new ArrayList<>();

        mAdapter = new ProjectListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A line between rows of the vertical list: the divider's height comes from the drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(getContext().getResources().getColor(R.color.general_grey_line));
        // Width 0 and height 1 pixel: a horizontal divider one pixel high.
        divider.setSize(0, 1);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                if (holder != null) {
                    int position = mRecyclerView.getChildLayoutPosition(holder.itemView);
                    // The tapped row is highlighted before navigating; a later successful load
                    // clears it with setSelectPosition(-1).
                    mAdapter.setSelectPosition(position);
                    mAdapter.notifyDataSetChanged();
                    // The index into mList matches the adapter rows because refreshData was given
                    // mList in the same order.
                    final ProjectItem item = mList.get(position);
                    if (openType == OPEN_TYPE_PROJECT_MANAGE) {
                        Intent intent = new Intent(getActivity(), ProjectManagerActivity.class);
                        // The id is sent as a String, for example 7 becomes "7".
                        intent.putExtra(ProjectManagerActivity.KEY_PROJECT_ITEM_ID, item.efairyproject_id + "");
                        startActivityForResult(intent, REQUEST_CODE_PRO_DETAIL);
                    } else if (openType == OPEN_TYPE_REPORT) {
                        //跳转报告页面
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtra(ReportActivity.KEY_PROJECT_ID, item.efairyproject_id + "");
                        intent.putExtra(ReportActivity.KEY_PROJECT_NAME, item.efairyproject_name);
                        startActivity(intent);
                    } else {
                        //跳转设备列表页面
                        Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                        // The whole ProjectItem is passed here, while the manage and report
                        // screens get only its id as a String.
                        intent.putExtra(DeviceListActivity.PROJECT_ITEM, item);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadData(String key) {
        Request<ProjectListResponse> request = null;
        // The tab is captured at send time; outside manage mode manageType stays -1, so the check
        // below always passes.
        final int tab = manageType;
        Response.Listener<ProjectListResponse> listener = new Response.Listener<ProjectListResponse>() {
            @Override
            protected void onSuccess(ProjectListResponse result) {
                // An answer for the other manage tab, sent before the switch, is not shown.
                if (tab != manageType) {
                    return;
                }
                layoutRefresh.setRefreshing(false);
                // A null result or a null list keeps the rows already shown; only a full list
                // replaces them, and the old highlight index is reset because it pointed into the
                // old rows.
                if (result != null && result.project_list != null) {
                    mList.clear();
                    mList.addAll(result.project_list);
                    mAdapter.setSelectPosition(-1);
                    mAdapter.refreshData(mList);
                }
                showTip();
            }

            @Override
            protected void onFail(NetworkException ex) {
                layoutRefresh.setRefreshing(false);
                // On failure the spinner stops, the error goes to doException, and the rows from
                // the last success stay.
                doException(ex);
                showTip();
            }
        };

        // Manage mode sends the keyword together with manageType; every other mode sends only the
        // keyword.
        if (openType == OPEN_TYPE_PROJECT_MANAGE) {
            request = new GetManageProjectListRequest(key, manageType, listener);
        } else {
            request = new GetProjectListRequest(key, listener);
        }
        HttpManager.getInstance().sendRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the add or manage screens triggers a reload, with the spinner shown
        // and the keyword cleared.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                case REQUEST_CODE_PRO_DETAIL:
                    layoutRefresh.setRefreshing(true);
                    loadData("");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands key events to the search view and returns its answer; it takes effect only when the
     * host calls it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event);
    }

    /**
     * The image shows only when the adapter's data is null or empty, as in the conversation list.
     */
    private void showTip() {
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }
}
