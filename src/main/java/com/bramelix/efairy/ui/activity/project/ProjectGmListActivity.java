/*
 * Shows a project's administrators through the shared paging base, adds one from a phone number
 * and name typed into a dialog, and removes one after confirmation. The base drives paging by
 * calling requestPage with the id of the last loaded administrator as cursor. This class unpacks
 * each GmItems reply into a total and a page for onPageLoaded. Adding and deleting both show a
 * waiting dialog first and report back through changeListener, whose success path sets the result
 * to OK and reloads the list.
 */
package com.bramelix.efairy.ui.activity.project;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.request.AddGmToProjectReqeust;
import com.bramelix.efairy.model.request.DeleteGmFromProjectReqeust;
import com.bramelix.efairy.model.request.GetGmListRequest;
import com.bramelix.efairy.model.response.ProjectManageResponse.GmItems;
import com.bramelix.efairy.model.response.ProjectManageResponse.GmItme;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.project.ProjectGmAdapter;

import java.util.Collections;

/**
 * 项目的管理员列表：按手机号和姓名添加、删除
 */
public class ProjectGmListActivity extends ProjectPageListActivity<GmItme> {

    @Override
    protected int getTitleRes() {
        return R.string.project_gms_title;
    }

    @Override
    protected BaseRecyclerAdapter<GmItme> createAdapter(boolean isCreateByOthers) {
        ProjectGmAdapter adapter = new ProjectGmAdapter();
        adapter.setListener(new OnItemClickEditorListener<GmItme>() {
            // Administrators have no edit page and rows have no tap action, so onEdit and
            // onItemClick do nothing.
            @Override
            public void onEdit(GmItme item, int position) {
            }

            @Override
            public void onDelete(final GmItme item, int position) {
                // The nickname fills the confirmation message, and the delete request is sent only
                // if the user confirms.
                confirmDelete(item.efairyuser_nickname, () -> deleteGm(item));
            }

            @Override
            public void onItemClick(GmItme item, int position) {
            }
        });
        return adapter;
    }

    @Override
    protected void requestPage(final long lastId, String keyword) {
        HttpManager.getInstance().sendRequest(new GetGmListRequest(projectId, lastId, keyword, new PageListener<GmItems>(lastId) {
            @Override
            protected void onPage(GmItems response) {
                // The reply's total replaces the stored total, which decides whether scrolling to
                // the end asks for another page.
                onPageLoaded(lastId, response.efairyproject_total_gms, response.gm_list);
            }
        }));
    }

    @Override
    protected long getItemId(GmItme item) {
        // The user id is the paging cursor: the next request passes the id of the last loaded
        // administrator as lastId.
        return item.efairyuser_id;
    }

    /**
     * 输入手机号和姓名添加管理员
     */
    @Override
    protected void onAddClick() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_gm, null);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        // Both buttons are built with null listeners, and the positive one is replaced only after
        // show(), because AlertDialog creates its buttons when shown and a builder listener would
        // always dismiss the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.project_add_gm)
                .setView(view)
                .setNegativeButton(R.string.cancal, null)
                .setPositiveButton(R.string.sure, null)
                .show();
        // 输入不全时不关闭对话框
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty and shows the
                // hint instead of sending a request.
                String phone = etPhone.getText().toString().trim();
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
                    showToast(R.string.project_hint_phone_name);
                    return;
                }
                // The dialog is dismissed only after both fields pass the check.
                dialog.dismiss();
                addGm(phone, name);
            }
        });
    }

    private void addGm(String phone, String name) {
        // changeListener closes this waiting dialog on both success and failure.
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new AddGmToProjectReqeust(projectId, phone, name, changeListener()));
    }

    private void deleteGm(GmItme item) {
        DeleteGmFromProjectReqeust.UpLoadEntry entry = new DeleteGmFromProjectReqeust.UpLoadEntry();
        entry.efairyproject_id = projectId;
        // The request takes a list of ids, so a single row is deleted as a one-element list.
        entry.efairyproject_gm_id_list = Collections.singletonList(item.efairyuser_id);
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new DeleteGmFromProjectReqeust(entry, changeListener()));
    }
}
