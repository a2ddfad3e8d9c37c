/*
 * Lets the user tick projects from a server list, optionally filtered by a search keyword, and
 * hands the ticked ones back to the caller. hasSelectedList is the lasting record of choices,
 * while mList only holds the rows of the latest load. Each successful load empties and refills
 * mList, re-ticks rows whose efairyproject_id is in hasSelectedList, and then refreshes the
 * adapter. Pull-to-refresh, search and search-cancel all go through loadData, and the title's
 * right button returns the record.
 */
package com.bramelix.efairy.ui.activity.announce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.request.GetProjectListRequest;
import com.bramelix.efairy.model.response.ProjectListResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.announce.SelectProjectAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.widget.SearchTittleView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 选择项目Activity<br>
 */
public class SelectProjectActivity extends SwipeBackBaseActivity {

    /**
     * Used both for the input extra and for the result extra, so a caller reads the result with
     * the same key it used to send.
     */
    public static final String KEY_PROJECT_ITEMS = "key_project_items";

    private SelectProjectAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TitleView mTitleView;
    private SearchTittleView searchTittleView;
    private ArrayList<ProjectItem> mList;
    /**
     * Unlike mList, this list is not cleared by a load, so a choice survives a search that hides
     * its row.
     */
    private ArrayList<ProjectItem> hasSelectedList;
    private SwipeRefreshLayout layoutRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_project);
        if (getIntent() != null) {
            // A caller passes the projects it already holds under KEY_PROJECT_ITEMS. They tick
            // matching rows after each load and are returned unless unticked.
            hasSelectedList = (ArrayList<ProjectItem>) getIntent().getSerializableExtra(KEY_PROJECT_ITEMS);
        }
        // With no extra, start from an empty list so the loops and add calls below need no null
        // checks.
        if (hasSelectedList == null) {
            hasSelectedList = new ArrayList<>();
        }
        initView();
        bindEvents();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.rcyc_view);
        mTitleView = (TitleView) findView(R.id.title_view);
        layoutRefresh = (SwipeRefreshLayout) findView(R.id.layout_refresh);
        searchTittleView = (SearchTittleView) findView(R.id.view_tittle_search);
    }

    @Override
    protected void bindEvents() {
        mList = new ArrayList<ProjectItem>();
        mAdapter = new SelectProjectAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1.0F), getResources().getColor(R.color.main_line_gray)));
        // Click handling indexes mList by the row's layout position, so the adapter must show
        // mList in the same order.
        mAdapter.refreshData(mList);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                int position = mRecyclerView.getChildLayoutPosition(holder.itemView);
                ProjectItem item = mList.get(position);
                item.isSelected = !item.isSelected;
                // 记下选择，搜索或刷新换掉列表后仍保留
                for (int i = hasSelectedList.size() - 1; i >= 0; i--) {
                    // Drops every entry with the tapped id, then adds the item back only if it is
                    // now ticked. Example: tapping id 7 once adds it; tapping again removes it and
                    // adds nothing.
                    if (hasSelectedList.get(i).efairyproject_id == item.efairyproject_id) {
                        hasSelectedList.remove(i);
                    }
                }
                if (item.isSelected) {
                    hasSelectedList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        layoutRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any typed keyword is ignored here; a refresh always reloads the full list.
                loadData("");
            }
        });
        searchTittleView.setSearchListener(new SearchTittleView.OnSearchListener() {
            @Override
            public void onStartQuery(String keywork, boolean hideInput) {
                if (hideInput) {
                    hideSoftInput();
                }
                loadData(keywork);
            }

            @Override
            public void onCancalBackClick() {
                // Brings back the title bar hidden by onEnterInputKeyWork and reloads without a
                // filter.
                mTitleView.setVisibility(View.VISIBLE);
                hideSoftInput();
                loadData("");
            }

            @Override
            public void onEnterInputKeyWork() {
                mTitleView.setVisibility(View.GONE);
            }
        });

        mTitleView.getmTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every ticked project is returned, also those hidden by the current search. An
                // empty selection is refused with a toast and the activity stays open.
                ArrayList<ProjectItem> items = new ArrayList<ProjectItem>(hasSelectedList);
                if (items.size() == 0) {
                    showToast("请选择项目");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PROJECT_ITEMS, items);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        mTitleView.getmBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spinner is shown by hand for the first load; loadData's success and failure
        // callbacks both turn it off.
        layoutRefresh.setRefreshing(true);
        loadData("");
    }

    /**
     * Sends an async request for projects matching keyword, with an empty string meaning no
     * filter. A null response or null project_list leaves the shown rows unchanged, and a failure
     * is handed to doException.
     */
    private void loadData(String keyword) {
        HttpManager.getInstance().sendRequest(new GetProjectListRequest(keyword, new Response.Listener<ProjectListResponse>() {
            @Override
            protected void onSuccess(ProjectListResponse response) {
                layoutRefresh.setRefreshing(false);
                if (response != null && response.project_list != null) {
                    mList.clear();
                    mList.addAll(response.project_list);
                    doSlectedItems();
                    mAdapter.refreshData(mList);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                layoutRefresh.setRefreshing(false);
                doException(exception);
            }
        }));
    }

    /**
     * Only sets isSelected to true, marking the first row per remembered id, and never clears a
     * flag; it runs after mList is refilled and before the adapter refresh.
     */
    private void doSlectedItems() {
        for (ProjectItem selectItem : hasSelectedList) {
            for(ProjectItem item : mList){
                if (selectItem.efairyproject_id == item.efairyproject_id) {
                    item.isSelected = true;
                    break;
                }
            }
        }
    }
}
