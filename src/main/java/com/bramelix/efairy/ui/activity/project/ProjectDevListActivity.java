/*
 * Lists a project's devices on top of ProjectPageListActivity. This class supplies the title, an
 * adapter with edit, delete and click actions, the page request, and the id used to ask for the
 * next page. A row click opens ProjectAddDeviceActivity read-only, edit opens it editable, and the
 * add button opens it with only the project id. All three use REQUEST_CODE_EDIT.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.request.DeleteDevFromProjectReqeust;
import com.bramelix.efairy.model.request.GetDevMoreRequest;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItem;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItems;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.project.ProjectDevAdapter;

import java.util.Collections;

/**
 * 项目的设备列表：添加、查看、编辑(ProjectAddDeviceActivity)、删除
 */
public class ProjectDevListActivity extends ProjectPageListActivity<DevItem> {

    @Override
    protected int getTitleRes() {
        return R.string.project_devices_title;
    }

    @Override
    protected BaseRecyclerAdapter<DevItem> createAdapter(boolean isCreateByOthers) {
        // isCreateByOthers is passed to the adapter unchanged.
        ProjectDevAdapter adapter = new ProjectDevAdapter(isCreateByOthers);
        adapter.setListener(new OnItemClickEditorListener<DevItem>() {
            @Override
            public void onEdit(DevItem item, int position) {
                openDevice(item, false);
            }

            @Override
            public void onDelete(final DevItem item, int position) {
                // The device is deleted only after the confirm callback runs.
                confirmDelete(item.efairydevice_name, () -> deleteDevice(item));
            }

            @Override
            public void onItemClick(DevItem item, int position) {
                openDevice(item, true);
            }
        });
        return adapter;
    }

    @Override
    protected void requestPage(final long lastId, String keyword) {
        // lastId goes to the request, to the PageListener, and on to onPageLoaded along with the
        // page.
        HttpManager.getInstance().sendRequest(new GetDevMoreRequest(projectId, lastId, keyword, new PageListener<DevItems>(lastId) {
            @Override
            protected void onPage(DevItems response) {
                // Passes the project's total device count together with this page's devices.
                onPageLoaded(lastId, response.efairyproject_total_devices, response.device_list);
            }
        }));
    }

    @Override
    protected long getItemId(DevItem item) {
        // The device id serves as the cursor for the next page, matching the lastId that
        // GetDevMoreRequest takes.
        return item.efairydevice_id;
    }

    @Override
    protected void onAddClick() {
        Intent intent = new Intent(getContext(), ProjectAddDeviceActivity.class);
        intent.putExtra(ProjectAddDeviceActivity.KEY_PROJECT_ID, projectId);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    /**
     * @param detail true 先以查看模式打开
     */
    private void openDevice(DevItem item, boolean detail) {
        Intent intent = new Intent(getContext(), ProjectAddDeviceActivity.class);
        intent.putExtra(ProjectAddDeviceActivity.KEY_DEV_ITEM, item);
        // opentype must be true, or ProjectAddDeviceActivity ignores the item.
        intent.putExtra(ProjectAddDeviceActivity.KEY_OPEN_TYPE, true);
        intent.putExtra(ProjectAddDeviceActivity.KEY_PROJECT_ID, projectId);
        intent.putExtra(ProjectAddDeviceActivity.KEY_DETAIL, detail);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    private void deleteDevice(DevItem item) {
        DeleteDevFromProjectReqeust.UpLoadEntry entry = new DeleteDevFromProjectReqeust.UpLoadEntry();
        entry.efairyproject_id = projectId;
        // A single device is sent as a one-element id list.
        entry.efairydevice_id_list = Collections.singletonList(item.efairydevice_id);
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new DeleteDevFromProjectReqeust(entry, changeListener()));
    }
}
