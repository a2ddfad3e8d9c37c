/*
 * Adds a user to a project with chosen devices, or shows and extends an existing user's devices.
 * With a user item, loadUserDevices fetches the user's devices first. In detail mode they are
 * listed read-only with an edit button; otherwise, or after that button is pressed,
 * showSelectDevices lists the project devices the user lacks. loadProjectDevices fetches the
 * project devices page by page and filters them by userDevList, so it has to run after userDevList
 * is loaded. save collects the ticked devices and picks one of three requests by whether a user
 * exists and whether any device is ticked.
 */
package com.bramelix.efairy.ui.activity.project;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.request.AddDevToUserRequest;
import com.bramelix.efairy.model.request.AddUserAndDevToProjectRequest;
import com.bramelix.efairy.model.request.AddUserToProjectRequest;
import com.bramelix.efairy.model.request.GetDevMoreRequest;
import com.bramelix.efairy.model.request.GetManageUserDevListRequest;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItem;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItems;
import com.bramelix.efairy.model.response.ProjectManageResponse.UserDevItems;
import com.bramelix.efairy.model.response.ProjectManageResponse.UserItem;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.adapter.project.ProjectSelectDevAdapter;
import com.bramelix.efairy.ui.adapter.project.ProjectUserDevAdapter;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 项目用户：添加用户并分配设备(无 key_item_user)；查看(key_detail)某用户的设备、给他添加设备。保存成功返回RESULT_OK
 */
public class ProjectEditUserActivity extends SwipeBackBaseActivity {

    public static final String KEY_ITEM_USER = "key_item_user";
    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_DETAIL = "key_detail";

    private EditText etPhone, etName;
    private Button btnSave;
    private RecyclerView mRecyclerView;

    private String projectId;
    /**
     * 修改的用户，添加时为null
     */
    private UserItem userItem;
    /**
     * true: 查看模式，按钮为"编辑"
     */
    private boolean detailMode;
    /**
     * 用户已有的设备
     */
    private List<DevItem> userDevList = new ArrayList<>();
    /**
     * 可选的设备：项目中该用户还没有的设备
     */
    private List<DevItem> projectDevList = new ArrayList<>();
    private ProjectSelectDevAdapter selectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_edit_user);
        projectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        userItem = (UserItem) getIntent().getSerializableExtra(KEY_ITEM_USER);
        // Detail mode needs a user; without one the key_detail flag is ignored.
        detailMode = userItem != null && getIntent().getBooleanExtra(KEY_DETAIL, false);
        initView();
        setDefaultValues();
    }

    @Override
    protected void initView() {
        etPhone = findView(R.id.et_phone);
        etName = findView(R.id.et_name);
        btnSave = findView(R.id.btn_save);
        mRecyclerView = findView(R.id.rcyc_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1.0F), getResources().getColor(R.color.main_line_gray)));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In detail mode the button only switches to the selection list; the next press
                // saves.
                if (detailMode) {
                    detailMode = false;
                    showSelectDevices();
                } else {
                    save();
                }
            }
        });
    }

    @Override
    protected void setDefaultValues() {
        if (userItem == null) {
            setCenterTitleName(R.string.project_add_user);
            btnSave.setText(R.string.save);
            showSelectDevices();
            return;
        }
        setCenterTitleName(R.string.project_user_devices);
        etPhone.setText(userItem.efairyuser_phonenumber);
        etName.setText(userItem.efairyuser_nickname);
        // An existing user's phone and name are locked; only device assignment can change.
        etPhone.setEnabled(false);
        etName.setEnabled(false);
        loadUserDevices();
    }

    /**
     * 用户已有的设备；查看模式列出它们，修改模式用来勾选
     */
    private void loadUserDevices() {
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new GetManageUserDevListRequest(projectId, String.valueOf(userItem.efairyuser_id),
                new Response.Listener<UserDevItems>() {
                    @Override
                    protected void onSuccess(UserDevItems response) {
                        closeSingleDialog();
                        // On a null response userDevList keeps its earlier value, which is empty
                        // on the first load.
                        if (response != null && response.device_list != null) {
                            userDevList = response.device_list;
                        }
                        if (detailMode) {
                            btnSave.setText(R.string.edit);
                            ProjectUserDevAdapter adapter = new ProjectUserDevAdapter();
                            mRecyclerView.setAdapter(adapter);
                            adapter.refreshData(userDevList);
                        } else {
                            showSelectDevices();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        closeSingleDialog();
                        doException(exception);
                    }
                }));
    }

    /**
     * 列出项目中用户还没有的设备供勾选(服务器只给用户添加设备)
     */
    private void showSelectDevices() {
        btnSave.setText(R.string.save);
        // Each call makes a new adapter and clears the list, so coming back here does not keep
        // rows from an earlier load.
        selectAdapter = new ProjectSelectDevAdapter();
        mRecyclerView.setAdapter(selectAdapter);
        projectDevList.clear();
        selectAdapter.refreshData(projectDevList);
        // Starts the paged load with lastId 0 and nothing loaded yet.
        loadProjectDevices(0, 0);
    }

    /**
     * 逐页取完项目的设备，loaded 为已取到的条数
     */
    private void loadProjectDevices(final long lastId, final int loaded) {
        // An empty keyword asks for all project devices.
        HttpManager.getInstance().sendRequest(new GetDevMoreRequest(projectId, lastId, "", new Response.Listener<DevItems>() {
            @Override
            protected void onSuccess(DevItems response) {
                if (response == null || response.device_list == null) {
                    return;
                }
                // The set of ids the user already has is rebuilt from userDevList for every page.
                Set<Long> userDevIds = new HashSet<>();
                for (DevItem item : userDevList) {
                    userDevIds.add(item.efairydevice_id);
                }
                for (DevItem item : response.device_list) {
                    if (!userDevIds.contains(item.efairydevice_id)) {
                        projectDevList.add(item);
                    }
                }
                // Later pages are appended to projectDevList, and the adapter is told to redraw.
                selectAdapter.notifyDataSetChanged();
                int count = loaded + response.device_list.size();
                // count includes devices filtered out for the user. Example: with a total of 25
                // and pages of 10, counts of 10 and 20 each request the next page from the last
                // device id, and 25 stops the loop. An empty page also stops it, even when count
                // is below the total.
                if (response.device_list.size() > 0 && count < response.efairyproject_total_devices) {
                    loadProjectDevices(response.device_list.get(response.device_list.size() - 1).efairydevice_id, count);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                // A failed page stops the loop; devices already listed stay.
                doException(exception);
            }
        }));
    }

    private void save() {
        List<Long> devIds = new ArrayList<>();
        // Only devices in projectDevList can be ticked, so devices the user already has are never
        // sent again.
        for (DevItem item : projectDevList) {
            if (item.isSelected) {
                devIds.add(item.efairydevice_id);
            }
        }
        Response.Listener<String> listener = savedListener();

        // For an existing user the ticked ids are sent even when none is ticked.
        if (userItem != null) {
            showSingleDialog(getString(R.string.loading));
            HttpManager.getInstance().sendRequest(new AddDevToUserRequest(projectId,
                    String.valueOf(userItem.efairyuser_id), devIds, listener));
            return;
        }
        String phone = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // Phone and name are required only when adding a new user.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
            showToast(R.string.project_hint_phone_name);
            return;
        }
        showSingleDialog(getString(R.string.loading));
        // A new user with no ticked device gets AddUserToProjectRequest. Otherwise the user and
        // the devices go in one AddUserAndDevToProjectRequest.
        if (devIds.isEmpty()) {
            HttpManager.getInstance().sendRequest(new AddUserToProjectRequest(projectId, phone, name, listener));
        } else {
            HttpManager.getInstance().sendRequest(new AddUserAndDevToProjectRequest(projectId, phone, name, devIds, listener));
        }
    }
}
