/*
 * Shared base for a project's paged sub-lists: it reads the project id and item from the intent,
 * builds the title bar and adapter, and pages through the list with the id of the last loaded item
 * as cursor. Subclasses supply the request and map each reply through PageListener into
 * onPageLoaded, which clears the list for the first page and appends otherwise. Add and delete
 * requests report through changeListener. Any successful change, made here or on an edit page
 * opened with REQUEST_CODE_EDIT, runs onChanged, which sets RESULT_OK and reloads from the first
 * page.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.base.PageListBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目的设备/用户/管理员列表共用部分：按总数分页(last_id)、添加入口、删除确认、增删改后刷新。
 * 列表有增删改时 setResult(RESULT_OK)，让项目详情页重新加载。
 */
public abstract class ProjectPageListActivity<T> extends PageListBaseActivity {

    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_PROJECT_ITEM = "key_project_item";

    /**
     * 打开添加/编辑页，保存后(RESULT_OK)重新加载
     */
    protected static final int REQUEST_CODE_EDIT = 17;

    protected String projectId;
    protected ProjectItem projectItem;
    protected BaseRecyclerAdapter<T> mAdapter;

    /**
     * This list is owned here and only changed in place: the adapter receives it once in
     * bindEvents, and onPageLoaded calls notifyDataSetChanged after each change.
     */
    private final List<T> mList = new ArrayList<>();
    /**
     * 服务器上的总数，已加载数小于它时滑到底加载下一页
     */
    private int total;

    protected abstract int getTitleRes();

    protected abstract BaseRecyclerAdapter<T> createAdapter(boolean isCreateByOthers);

    /**
     * 请求一页(lastId 为 0 是第一页)，回调用 PageListener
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
        // Both extras are read before initView and bindEvents because bindEvents calls
        // isCreateByOthers and createAdapter; refresh runs last, once the adapter is attached.
        projectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        projectItem = (ProjectItem) getIntent().getSerializableExtra(KEY_PROJECT_ITEM);
        initView();
        bindEvents();
        refresh();
    }

    /**
     * 项目不是自己创建的只能查看，和列表适配器隐藏编辑删除的规则一致
     */
    protected boolean isCreateByOthers() {
        // A missing project item counts as someone else's project, so the list is read-only. The
        // creator id is turned into a string before it is compared with the cached user id.
        return projectItem == null
                || !String.valueOf(projectItem.efairyproject_creator_id).equals(CacheManager.getUserId());
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTitleView.getmTextCenter().setText(getTitleRes());
        // For read-only lists the add entry in the title bar is hidden instead of being given a
        // listener.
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
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshData(mList);
    }

    @Override
    protected boolean canLoadMore() {
        // An empty list never loads more, because the first page comes from a refresh. For
        // example, with a total of 25, 20 loaded rows allow another page and 25 do not.
        return mList.size() > 0 && mList.size() < total;
    }

    @Override
    protected void loadData(boolean more) {
        // A refresh passes 0, which requestPage treats as the first page; loading more reads the
        // last row's id, so it needs a non-empty list.
        requestPage(more ? getItemId(mList.get(mList.size() - 1)) : 0, keyword);
    }

    /**
     * 一页的回调：成功时交给 onPage(response 为 null 时按空列表)，失败时提示错误
     */
    protected abstract class PageListener<R> extends Response.Listener<R> {

        /**
         * Kept so that a null reply can still be reported for this cursor, which lets an empty
         * first page clear the list.
         */
        private final long lastId;

        protected PageListener(long lastId) {
            this.lastId = lastId;
        }

        /**
         * 从回复里取总数和本页，交给 onPageLoaded
         */
        protected abstract void onPage(R response);

        /**
         * Within PageListener, R is the reply type parameter, so resource ids cannot be written as
         * R.x here.
         */
        @Override
        protected void onSuccess(R response) {
            if (response == null) {
                onPageLoaded(lastId, 0, null);
            } else {
                onPage(response);
            }
        }

        @Override
        protected void onFail(NetworkException exception) {
            onLoadFail(exception);
        }
    }

    protected void onPageLoaded(long lastId, int total, List<T> items) {
        onLoadFinish();
        // Every page's reply replaces the total, so a count that changed on the server takes
        // effect at once.
        this.total = total;
        // A cursor of 0 means the first page, so the old rows are dropped before the new ones are
        // added; later pages append.
        if (lastId == 0) {
            mList.clear();
        }
        if (items != null) {
            mList.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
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
     * 增删请求的回调(请求前 showSingleDialog)：关闭等待框，成功时 onChanged
     */
    protected Response.Listener<String> changeListener() {
        return new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                // The dialog is closed on both outcomes because every add and delete opens the
                // waiting dialog before sending.
                closeSingleDialog();
                onChanged();
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        };
    }

    /**
     * 增删改成功：通知上一页重新加载，并刷新本页
     */
    protected void onChanged() {
        // RESULT_OK tells the opening page to reload, and refresh reloads this list.
        setResult(RESULT_OK);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a page opened with REQUEST_CODE_EDIT that returns OK counts as a change; a cancel
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            onChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
