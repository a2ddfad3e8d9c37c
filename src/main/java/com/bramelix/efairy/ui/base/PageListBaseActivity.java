package com.bramelix.efairy.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.List;

/**
 * 带搜索标题的分页列表共用部分：标题返回、分割线、滑到底加载下一页、下拉刷新、关键字搜索、返回键先收起搜索。
 * 布局里要有 title_view、view_tittle_search、layout_refresh、rcyc_view；子类设置标题和适配器。
 */
public abstract class PageListBaseActivity extends SwipeBackTipBaseActivity {

    protected TitleView mTitleView;
    protected RecyclerView mRecyclerView;
    private SearchTittleView searchTittleView;
    private SwipeRefreshLayout layoutRefresh;

    /**
     * 当前搜索关键字，空串为不搜索
     */
    protected String keyword = "";
    private boolean isLoading = false;
    private boolean canLoadMore = false;

    /**
     * 请求一页：more为false时取第一页，为true时从当前最后一条的id之后取下一页；
     * 结束时调用 onLoadFinish 或 onLoadFail
     */
    protected abstract void loadData(boolean more);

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

    @Override
    protected void bindEvents() {
        mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1.0F), getResources().getColor(R.color.main_line_gray)));
        // 滑到底部且还有下一页时加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                    load(true);
                }
            }
        });

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(false);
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

    /**
     * 显示刷新圈，从第一页重新加载
     */
    protected void refresh() {
        layoutRefresh.setRefreshing(true);
        load(false);
    }

    private void load(boolean more) {
        isLoading = true;
        loadData(more);
    }

    /**
     * 滑到底时是否还有下一页：默认看上一页是否满页
     */
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    /**
     * 一页请求结束(成功)，收起刷新圈
     */
    protected void onLoadFinish() {
        layoutRefresh.setRefreshing(false);
        isLoading = false;
    }

    protected void onLoadFail(NetworkException exception) {
        onLoadFinish();
        doException(exception);
    }

    /**
     * 一页到达：第一页替换列表，下一页追加；满页(pageSize条)时还可能有下一页。page为null时列表不变
     */
    protected <T> void showPage(List<T> list, List<T> page, boolean more, int pageSize) {
        if (page != null) {
            if (!more) {
                list.clear();
            }
            list.addAll(page);
            canLoadMore = page.size() == pageSize;
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        showTip(list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
