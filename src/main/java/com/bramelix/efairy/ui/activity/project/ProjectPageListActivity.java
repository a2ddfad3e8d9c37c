package com.bramelix.efairy.ui.activity.project;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.base.SwipeBackTipBaseActivity;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目的设备/用户/管理员列表共用部分：搜索、下拉刷新、滑到底加载下一页(last_id 分页)、添加入口。
 * 列表有增删改时 setResult(RESULT_OK)，让项目详情页重新加载。
 */
public abstract class ProjectPageListActivity<T> extends SwipeBackTipBaseActivity {

    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_PROJECT_ITEM = "key_project_item";

    protected String projectId;
    protected ProjectItem projectItem;
    protected BaseRecyclerAdapter<T> mAdapter;

    private TitleView mTitleView;
    private SearchTittleView searchTittleView;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView mRecyclerView;
    private final List<T> mList = new ArrayList<>();
    /**
     * 服务器上的总数，已加载数小于它时滑到底加载下一页
     */
    private int total;
    private boolean loading;
    private String keyword = "";

    protected abstract int getTitleRes();

    protected abstract BaseRecyclerAdapter<T> createAdapter(boolean isCreateByOthers);

    /**
     * 请求一页(lastId 为 0 是第一页)，结果交给 onPageLoaded / onPageFailed
     */
    protected abstract void requestPage(long lastId, String keyword);

    /**
     * 分页游标
     */
    protected abstract long getItemId(T item);

    protected abstract void onAddClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_sub_list);
        projectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        projectItem = (ProjectItem) getIntent().getSerializableExtra(KEY_PROJECT_ITEM);
        initView();
        bindEvents();
        reload();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initView() {
        mTitleView = findView(R.id.title_view);
        searchTittleView = findView(R.id.view_tittle_search);
        layoutRefresh = findView(R.id.layout_refresh);
        mRecyclerView = findView(R.id.rcyc_view);
    }

    /**
     * 项目不是自己创建的只能查看，和列表适配器隐藏编辑删除的规则一致
     */
    protected boolean isCreateByOthers() {
        return projectItem == null
                || !String.valueOf(projectItem.efairyproject_creator_id).equals(CacheManager.getUserId());
    }

    @Override
    protected void bindEvents() {
        mTitleView.getmTextCenter().setText(getTitleRes());
        mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isCreateByOthers()) {
            mTitleView.getmTextRight().setVisibility(View.GONE);
        } else {
            mTitleView.getmTextRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
        }

        mAdapter = createAdapter(isCreateByOthers());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1.0F), getResources().getColor(R.color.main_line_gray)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshData(mList);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && mList.size() > 0 && mList.size() < total
                        && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    requestPage(getItemId(mList.get(mList.size() - 1)), keyword);
                }
            }
        });

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        searchTittleView.setSearchListener(new SearchTittleView.OnSearchListener() {
            @Override
            public void onStartQuery(String keywork, boolean isShowKeyBoard) {
                if (isShowKeyBoard) {
                    hideSoftInput();
                }
                keyword = keywork;
                reload();
            }

            @Override
            public void onCancalBackClick() {
                mTitleView.setVisibility(View.VISIBLE);
                hideSoftInput();
                keyword = "";
                reload();
            }

            @Override
            public void onEnterInputKeyWork() {
                mTitleView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从第一页重新加载
     */
    protected void reload() {
        loading = true;
        layoutRefresh.setRefreshing(true);
        requestPage(0, keyword);
    }

    protected void onPageLoaded(long lastId, int total, List<T> items) {
        loading = false;
        layoutRefresh.setRefreshing(false);
        this.total = total;
        if (lastId == 0) {
            mList.clear();
        }
        if (items != null) {
            mList.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        showTip(mList);
    }

    protected void onPageFailed(NetworkException exception) {
        loading = false;
        layoutRefresh.setRefreshing(false);
        doException(exception);
        showTip(mList);
    }

    /**
     * 删除前确认
     */
    protected void confirmDelete(String name, final Runnable delete) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.project_confirm_delete, name))
                .setNegativeButton(R.string.cancal, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> delete.run())
                .show();
    }

    /**
     * 增删改成功：通知上一页重新加载，并刷新本页
     */
    protected void onChanged() {
        setResult(RESULT_OK);
        reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
