/*
 * Lists a project's users through the shared paging base and hands editing and adding to
 * ProjectEditUserActivity. That page is opened with REQUEST_CODE_EDIT, so a saved result reloads
 * the list through the base class's onActivityResult. Deleting asks for confirmation first and
 * sends the user's id as a one-element list, with the reply going through changeListener like the
 * other changes.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.request.DeleteUserFromProjectReqeust;
import com.bramelix.efairy.model.request.GetUserListRequest;
import com.bramelix.efairy.model.response.ProjectManageResponse.UserItem;
import com.bramelix.efairy.model.response.ProjectManageResponse.UserItems;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.project.ProjectUserAdapter;

import java.util.Collections;

/**
 * 项目的用户列表：添加用户(及分配设备)、修改用户的设备、删除用户
 */
public class ProjectUserListActivity extends ProjectPageListActivity<UserItem> {

    @Override
    protected int getTitleRes() {
        return R.string.project_users_title;
    }

    @Override
    protected BaseRecyclerAdapter<UserItem> createAdapter(boolean isCreateByOthers) {
        // The adapter gets the read-only flag so that rows of another person's project show no
        // edit or delete.
        ProjectUserAdapter adapter = new ProjectUserAdapter(isCreateByOthers);
        adapter.setListener(new OnItemClickEditorListener<UserItem>() {
            @Override
            public void onEdit(UserItem item, int position) {
                Intent intent = new Intent(getContext(), ProjectEditUserActivity.class);
                // Editing passes the row along with the project id, while onAddClick passes only
                // the project id.
                intent.putExtra(ProjectEditUserActivity.KEY_ITEM_USER, item);
                intent.putExtra(ProjectEditUserActivity.KEY_PROJECT_ID, projectId);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }

            @Override
            public void onDelete(final UserItem item, int position) {
                confirmDelete(item.efairyuser_nickname, () -> deleteUser(item));
            }

            @Override
            public void onItemClick(UserItem item, int position) {
            }
        });
        return adapter;
    }

    @Override
    protected void requestPage(final long lastId, String keyword) {
        HttpManager.getInstance().sendRequest(new GetUserListRequest(projectId, lastId, keyword, new PageListener<UserItems>(lastId) {
            @Override
            protected void onPage(UserItems response) {
                // The user total from the reply decides whether more pages are fetched.
                onPageLoaded(lastId, response.efairyproject_total_users, response.user_list);
            }
        }));
    }

    @Override
    protected long getItemId(UserItem item) {
        // The user id serves as the paging cursor and is passed as lastId when more rows are
        // needed.
        return item.efairyuser_id;
    }

    @Override
    protected void onAddClick() {
        Intent intent = new Intent(getContext(), ProjectEditUserActivity.class);
        intent.putExtra(ProjectEditUserActivity.KEY_PROJECT_ID, projectId);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    private void deleteUser(UserItem item) {
        DeleteUserFromProjectReqeust.UpLoadEntry entry = new DeleteUserFromProjectReqeust.UpLoadEntry();
        entry.efairyproject_id = projectId;
        // One confirmation deletes a single user, wrapped as a one-item list for the request.
        entry.efairyproject_user_id_list = Collections.singletonList(item.efairyuser_id);
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new DeleteUserFromProjectReqeust(entry, changeListener()));
    }
}
