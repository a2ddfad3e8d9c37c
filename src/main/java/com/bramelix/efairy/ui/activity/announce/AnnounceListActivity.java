/*
 * Paged announcement list built on PageListBaseActivity, which supplies the recycler, title view,
 * keyword and refresh and paging hooks. loadData asks for the first page with id 0, or for the
 * page after the last loaded item's id, and passes the result to showPage with the request's page
 * size. Tapping an unread item marks it read on the server and updates it in place. Delete asks
 * for confirmation, deletes on the server and then removes the item locally. mList is the one list
 * shared by the adapter and all three flows, so each change is followed by notifyDataSetChanged.
 */
package com.bramelix.efairy.ui.activity.announce;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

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
import com.bramelix.efairy.ui.base.PageListBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公告列表：按last_id分页、关键字搜索、下拉刷新；点击标为已读，长按删除
 */
public class AnnounceListActivity extends PageListBaseActivity {

    private AnnounceListAdapter mAdapter;
    /**
     * The adapter is given this same list in bindEvents, so changes to it show once notified;
     * replacing the field with a new list would detach it from the adapter.
     */
    private List<AnnounceItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce_list);
        initView();
        bindEvents();
        refresh();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        mTitleView.getmTextCenter().setText(R.string.app_notice);

        mAdapter = new AnnounceListAdapter(this);
        mAdapter.refreshData(mList);
        mAdapter.setListener(new OnItemClickEditorListener<AnnounceItem>() {
            // Editing has no action on this screen; only delete and item click do anything.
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
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(final boolean more) {
        // Paging is by id, not page number: a refresh sends 0, and a load-more sends the last
        // item's id, e.g. 57 when the list ends with announcement 57.
        long lastId = more ? mList.get(mList.size() - 1).efairyannouncement_id : 0;
        HttpManager.getInstance().sendRequest(new GetAnnounceListRequest(lastId, keyword, new Response.Listener<AnnounceListRespnse>() {
            @Override
            protected void onSuccess(AnnounceListRespnse response) {
                // onLoadFinish runs before showPage on every success, including a null response,
                // which is passed on as a null list.
                onLoadFinish();
                showPage(mList, response == null ? null : response.announcement_list, more, GetAnnounceListRequest.size);
            }

            @Override
            protected void onFail(NetworkException exception) {
                onLoadFail(exception);
            }
        }));
    }

    /**
     * 未读的公告点击后标为已读
     */
    private void markRead(final AnnounceItem item) {
        // An item that is already read sends no request, so tapping it again costs nothing.
        if (item.efairyuserhasannouncement_is_read == AnnounceItem.IS_READ) {
            return;
        }
        HttpManager.getInstance().sendRequest(new PostAnnounceIsReadRequest(item.efairyannouncement_id, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                // The flag is set on the tapped object, which is the same one held in mList, so
                // the row redraws as read without a reload; if the request fails the item stays
                // unread.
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
        // The delete request takes a list of ids; here it is a one-element list.
        HttpManager.getInstance().sendRequest(new DeleteAnnounceReqeust(Collections.singletonList(item.efairyannouncement_id), new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                closeSingleDialog();
                // remove takes out the first element equal to item, and showTip then gets the
                // shortened list, which is empty after the last announcement is deleted.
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
}
