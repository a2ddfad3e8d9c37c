package com.bramelix.efairy.ui.activity.maintain;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.maintain.MaintainItem;
import com.bramelix.efairy.model.request.GetDevMaintainListRequest;
import com.bramelix.efairy.model.request.GetMaintainListRequest;
import com.bramelix.efairy.model.response.MaintainListResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.adapter.maintain.MaintainRecordeAdapter;
import com.bramelix.efairy.ui.base.SwipeBackTipBaseActivity;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 维保记录：全部记录，或带key_dev_id时该设备的记录，按last_id分页
 */
public class MaintainRecordeListActivity extends SwipeBackTipBaseActivity {

    public static final String KEY_DEV_ID = "key_dev_id";

    private TitleView mTitleView;
    private SearchTittleView searchTittleView;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView mRecyclerView;
    private MaintainRecordeAdapter mAdapter;
    private List<MaintainItem> mList = new ArrayList<>();

    private boolean isDevice;
    private long deviceId;
    private String keyword = "";
    private boolean isLoading = false;
    private boolean canLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_list);
        isDevice = getIntent().hasExtra(KEY_DEV_ID);
        deviceId = getIntent().getLongExtra(KEY_DEV_ID, 0);
        initView();
        bindEvents();
        refresh();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initView() {
        mTitleView = (TitleView) findView(R.id.title_view);
        searchTittleView = (SearchTittleView) findView(R.id.view_tittle_search);
        layoutRefresh = (SwipeRefreshLayout) findView(R.id.layout_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.rcyc_view);
    }

    @Override
    protected void bindEvents() {
        mTitleView.getmTextCenter().setText(R.string.app_record);
        mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new MaintainRecordeAdapter(this);
        mAdapter.refreshData(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1.0F), getResources().getColor(R.color.main_line_gray)));
        // 滑到底部且上一页是满页时加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && canLoadMore && !recyclerView.canScrollVertically(1)) {
                    loadData(true);
                }
            }
        });

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        searchTittleView.setSearchListener(new SearchTittleView.OnSearchListener() {
            @Override
            public void onStartQuery(String keywork, boolean hideInput) {
                if (hideInput) {
                    hideSoftInput();
                }
                keyword = keywork;
                refresh();
            }

            @Override
            public void onCancalBackClick() {
                mTitleView.setVisibility(View.VISIBLE);
                hideSoftInput();
                keyword = "";
                refresh();
            }

            @Override
            public void onEnterInputKeyWork() {
                mTitleView.setVisibility(View.GONE);
            }
        });
    }

    private void refresh() {
        layoutRefresh.setRefreshing(true);
        loadData(false);
    }

    /**
     * more为true时从当前最后一条的id之后取下一页
     */
    private void loadData(final boolean more) {
        isLoading = true;
        long lastId = more ? mList.get(mList.size() - 1).efairymtrecord_id : 0;
        Response.Listener<MaintainListResponse> listener = new Response.Listener<MaintainListResponse>() {
            @Override
            protected void onSuccess(MaintainListResponse response) {
                layoutRefresh.setRefreshing(false);
                isLoading = false;
                if (response != null && response.mtrecord_list != null) {
                    if (!more) {
                        mList.clear();
                    }
                    mList.addAll(response.mtrecord_list);
                    canLoadMore = response.mtrecord_list.size() == GetMaintainListRequest.size;
                    mAdapter.notifyDataSetChanged();
                }
                showTip(mList);
            }

            @Override
            protected void onFail(NetworkException exception) {
                layoutRefresh.setRefreshing(false);
                isLoading = false;
                doException(exception);
            }
        };
        if (isDevice) {
            HttpManager.getInstance().sendRequest(new GetDevMaintainListRequest(lastId, deviceId, keyword, listener));
        } else {
            HttpManager.getInstance().sendRequest(new GetMaintainListRequest(lastId, keyword, listener));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }
}
