package com.bramelix.efairy.ui.activity.announce;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.announce.AnnounceItem;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.request.DeleteAnnounceReqeust;
import com.bramelix.efairy.model.request.GetAnnounceListRequest;
import com.bramelix.efairy.model.request.PostAnnounceIsReadRequest;
import com.bramelix.efairy.model.response.AnnounceListRespnse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.announce.AnnounceListAdapter;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.base.SwipeBackTipBaseActivity;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公告列表：按last_id分页、关键字搜索、下拉刷新；点击标为已读，长按删除
 */
public class AnnounceListActivity extends SwipeBackTipBaseActivity {

    private TitleView mTitleView;
    private SearchTittleView searchTittleView;
    private SwipeRefreshLayout layoutRefresh;
    private RecyclerView mRecyclerView;
    private AnnounceListAdapter mAdapter;
    private List<AnnounceItem> mList = new ArrayList<>();

    private String keyword = "";
    private boolean isLoading = false;
    private boolean canLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce_list);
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
        mTitleView.getmTextCenter().setText(R.string.app_notice);
        mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new AnnounceListAdapter(this);
        mAdapter.refreshData(mList);
        mAdapter.setListener(new OnItemClickEditorListener<AnnounceItem>() {
            @Override
            public void onEdit(AnnounceItem item, int position) {
            }

            @Override
            public void onDelete(AnnounceItem item, int position) {
                confirmDelete(item);
            }

            @Override
            public void onItemClick(AnnounceItem item, int position) {
                markRead(item);
            }
        });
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
     * more为true时从当前最后一条的id之后取下一页；关键字已变的旧回复丢弃
     */
    private void loadData(final boolean more) {
        isLoading = true;
        final String kw = keyword;
        long lastId = more ? mList.get(mList.size() - 1).efairyannouncement_id : 0;
        HttpManager.getInstance().sendRequest(new GetAnnounceListRequest(lastId, kw, new Response.Listener<AnnounceListRespnse>() {
            @Override
            protected void onSuccess(AnnounceListRespnse response) {
                if (!kw.equals(keyword)) {
                    return;
                }
                layoutRefresh.setRefreshing(false);
                isLoading = false;
                if (response != null && response.announcement_list != null) {
                    if (!more) {
                        mList.clear();
                    }
                    mList.addAll(response.announcement_list);
                    canLoadMore = response.announcement_list.size() == GetAnnounceListRequest.size;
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
        }));
    }

    /**
     * 未读的公告点击后标为已读
     */
    private void markRead(final AnnounceItem item) {
        if (item.efairyuserhasannouncement_is_read == AnnounceItem.IS_READ) {
            return;
        }
        HttpManager.getInstance().sendRequest(new PostAnnounceIsReadRequest(item.efairyannouncement_id, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                item.efairyuserhasannouncement_is_read = AnnounceItem.IS_READ;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(NetworkException exception) {
                doException(exception);
            }
        }));
    }

    private void confirmDelete(final AnnounceItem item) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_notice_confirm, item.efairyannouncement_title))
                .setNegativeButton(R.string.cancal, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(item);
                    }
                })
                .show();
    }

    private void delete(final AnnounceItem item) {
        showSingleDialog("正在删除..");
        HttpManager.getInstance().sendRequest(new DeleteAnnounceReqeust(Collections.singletonList(item.efairyannouncement_id), new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                closeSingleDialog();
                mList.remove(item);
                mAdapter.notifyDataSetChanged();
                showTip(mList);
                showToast(R.string.delete_success);
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return searchTittleView.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }
}
