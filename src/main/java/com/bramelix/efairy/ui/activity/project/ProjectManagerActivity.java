/*
 * Shows one project's details screen as a single RecyclerView that holds the project card, then
 * admin, device and user sections, each with a title row, its item rows and an optional tail row.
 * setDefaultValues reads the project id and registers one view binder per row type, and loadData
 * fetches the first page of every section. updateData copies that page into three per-section
 * lists, and notifyDataSetChanged rebuilds the shared mList from them. Tail clicks either fetch
 * the next page of a section or cut it back to its first rows. Title, item and project-card clicks
 * open child screens for result, and any RESULT_OK reply triggers a full reload.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.OnItemTailClickListener;
import com.bramelix.efairy.model.project.OnitemTitleClickListener;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.project.ProjectManagerDetail.Tail;
import com.bramelix.efairy.model.project.ProjectManagerDetail.Title;
import com.bramelix.efairy.model.request.GetDevMoreRequest;
import com.bramelix.efairy.model.request.GetGmListRequest;
import com.bramelix.efairy.model.request.GetProjectManageRequest;
import com.bramelix.efairy.model.request.GetUserListRequest;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItem;
import com.bramelix.efairy.model.response.ProjectManageResponse.GmItme;
import com.bramelix.efairy.model.response.ProjectManageResponse.UserItem;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.project.ProjectInfoTypeViewBinder;
import com.bramelix.efairy.ui.adapter.project.ProjectManagerDevItemTypeViewBinder;
import com.bramelix.efairy.ui.adapter.project.ProjectManagerGmItemTypeViewBinder;
import com.bramelix.efairy.ui.adapter.project.ProjectManagerUserItemTypeViewBinder;
import com.bramelix.efairy.ui.adapter.project.ProjectMangagerTailTypeViewBinder;
import com.bramelix.efairy.ui.adapter.project.ProjectMangagerTitleTypeViewBinder;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ProjectManagerActivity extends SwipeBackBaseActivity {
    /**
     * Intent extra key under which the caller must pass a non-empty project id; without it the
     * screen shows a toast and finishes.
     */
    public static final String KEY_PROJECT_ITEM_ID = "key_project_item";
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    /**
     * Rows handed to the MultiTypeAdapter, mixing ProjectItem, Title, Tail and item objects; only
     * notifyDataSetChanged fills it, always in the same section order.
     */
    private List<Object> mList;
    private String projectId;
    /**
     * Latest project card received; it supplies the section totals and the creator id and is
     * forwarded to child screens.
     */
    private ProjectItem project_info;
    private List<GmItme> gm_list;
    private List<UserItem> user_list;
    private List<DevItem> device_list;

    /**
     * Section header rows; their count fields hold the project's totals, not the number of rows
     * loaded.
     */
    private Title devTitle;
    private Title userTitle;
    private Title gmTitle;

    /**
     * Section footer rows; hasMore is true until a load-more page brings the section up to its
     * total, then false so the tail acts as a collapse control.
     */
    private Tail devTail;
    private Tail userTail;
    private Tail gmTail;

    /**
     * Distinct codes for each child screen, although onActivityResult treats all four the same
     * way.
     */
    private static final int REQUEST_CODE_PRO_DETAIL = 16;
    private static final int REQUEST_CODE_USER = 17;
    private static final int REQUEST_CODE_DEV = 18;
    private static final int REQUEST_CODE_GM = 19;

    /**
     * A collapsed section keeps defaultListSize + 1 rows (6), and collapsing is offered only above
     * that size.
     */
    private int defaultListSize = 5;

    /**
     * Routes a tail click to the matching section by the class the tail was built with; isloadMore
     * picks between fetching a page and collapsing.
     */
    private OnItemTailClickListener onItemTailClickListener = new OnItemTailClickListener() {
        @Override
        public void onItemClickListener(Class<?> classType, boolean isloadMore) {
            if (classType == DevItem.class) {
                loadMoreDevices(isloadMore);
            } else if (classType == UserItem.class) {
                loadMoreUser(isloadMore);
            } else if (classType == GmItme.class) {
                loadMoreGm(isloadMore);
            }
        }
    };

    /**
     * Title clicks open the full list screen for that section, passing the project id and card;
     * each child's RESULT_OK reloads this screen.
     */
    private OnitemTitleClickListener onitemTitleClickListener = new OnitemTitleClickListener() {
        @Override
        public void onItemClickListener(Class<?> classType) {
            if (classType == DevItem.class) {
                Intent intent = new Intent(getContext(), ProjectDevListActivity.class);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ID, projectId);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ITEM, project_info);
                startActivityForResult(intent, REQUEST_CODE_DEV);
            } else if (classType == UserItem.class) {
                Intent intent = new Intent(getContext(), ProjectUserListActivity.class);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ID, projectId);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ITEM, project_info);
                startActivityForResult(intent, REQUEST_CODE_USER);
            } else if (classType == GmItme.class) {
                Intent intent = new Intent(getContext(), ProjectGmListActivity.class);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ID, projectId);
                intent.putExtra(ProjectPageListActivity.KEY_PROJECT_ITEM, project_info);
                startActivityForResult(intent, REQUEST_CODE_GM);
            }
        }
    };

    /**
     * Opens the user-project relation editor for the clicked user, with KEY_DETAIL set; the USER
     * request code makes a successful edit reload the page.
     */
    private ProjectManagerUserItemTypeViewBinder.OnItemClickListener usrItemClickListener = new ProjectManagerUserItemTypeViewBinder.OnItemClickListener() {

        @Override
        public void onItemClick(UserItem item) {
            //修改用户项目关系
            Intent intent = new Intent(getContext(), ProjectEditUserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ProjectEditUserActivity.KEY_ITEM_USER, item);
            bundle.putString(ProjectEditUserActivity.KEY_PROJECT_ID, projectId);
            bundle.putBoolean(ProjectEditUserActivity.KEY_DETAIL, true);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_USER);
        }

    };

    /**
     * Opens the device screen in edit mode for the clicked device; a successful save reloads
     * through REQUEST_CODE_DEV.
     */
    private ProjectManagerDevItemTypeViewBinder.OnItemClickListener devItemClickListener = new ProjectManagerDevItemTypeViewBinder.OnItemClickListener() {
        @Override
        public void onItemClick(DevItem item) {
            Intent intent = new Intent(getContext(), ProjectAddDeviceActivity.class);
            intent.putExtra(ProjectAddDeviceActivity.KEY_DEV_ITEM, item);
            intent.putExtra(ProjectAddDeviceActivity.KEY_OPEN_TYPE, true);
            intent.putExtra(ProjectAddDeviceActivity.KEY_PROJECT_ID, projectId);
            intent.putExtra(ProjectAddDeviceActivity.KEY_DETAIL, true);
            startActivityForResult(intent, REQUEST_CODE_DEV);
        }
    };

    private ProjectManagerGmItemTypeViewBinder.OnItemClickListener gmItemClickListener = new ProjectManagerGmItemTypeViewBinder.OnItemClickListener() {
        @Override
        public void onItemClick(GmItme item) {
            //do nothing
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_manager);
        initView();
        setDefaultValues();
        // 没有项目id时已finish，不再请求
        if (!isFinishing()) {
            loadData();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.rcyc_view);
    }

    @Override
    public void initTitte() {
        setCenterTitleName("项目详情");
    }

    @Override
    protected void setDefaultValues() {
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra(KEY_PROJECT_ITEM_ID);
        }
        // finish() does not return from this method, so the adapter setup below still runs before
        // the activity closes.
        if (TextUtils.isEmpty(projectId)) {
            showToast("项目id传入为空");
            finish();
        }
        // The adapter binds to mList by reference, so later mList.clear/add calls plus
        // notifyDataSetChanged refresh the screen without calling setItems again.
        mAdapter = new MultiTypeAdapter();
        mList = new ArrayList<Object>();
        gm_list = new ArrayList<>();
        user_list = new ArrayList<>();
        device_list = new ArrayList<>();

        devTitle = new Title(DevItem.class, "设备列表");
        userTitle = new Title(UserItem.class, "用户列表");
        gmTitle = new Title(GmItme.class, "管理员列表");

        devTail = new Tail(DevItem.class);
        userTail = new Tail(UserItem.class);
        gmTail = new Tail(GmItme.class);

        // Each registered class must match the exact runtime type of the objects put into mList,
        // or the adapter has no binder for that row.
        ProjectMangagerTitleTypeViewBinder titleTypeViewBinder = new ProjectMangagerTitleTypeViewBinder();
        titleTypeViewBinder.setOnItemClickListener(onitemTitleClickListener);
        mAdapter.register(Title.class, titleTypeViewBinder);

        ProjectMangagerTailTypeViewBinder tailTypeViewBinder = new ProjectMangagerTailTypeViewBinder();
        tailTypeViewBinder.setOnItemClickListener(onItemTailClickListener);
        mAdapter.register(Tail.class, tailTypeViewBinder);

        ProjectInfoTypeViewBinder projectInfoTypeViewBinder = new ProjectInfoTypeViewBinder(getContext());
        projectInfoTypeViewBinder.setOnItemClickListener(proItemClickListener);
        mAdapter.register(ProjectItem.class, projectInfoTypeViewBinder);

        ProjectManagerDevItemTypeViewBinder devItemTypeViewBinder = new ProjectManagerDevItemTypeViewBinder(getContext());
        devItemTypeViewBinder.setOnItemClickListener(devItemClickListener);
        mAdapter.register(DevItem.class, devItemTypeViewBinder);

        ProjectManagerUserItemTypeViewBinder userItemTypeViewBinder = new ProjectManagerUserItemTypeViewBinder(getContext());
        userItemTypeViewBinder.setOnItemClickListener(usrItemClickListener);
        mAdapter.register(UserItem.class, userItemTypeViewBinder);

        // The admin binder is registered without a click listener, unlike the device and user
        // binders.
        ProjectManagerGmItemTypeViewBinder gmItemTypeViewBinder = new ProjectManagerGmItemTypeViewBinder(getContext());
        mAdapter.register(GmItme.class, gmItemTypeViewBinder);

        mAdapter.setItems(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // A single loading dialog covers the request; both callbacks close it before doing
        // anything else.
        showSingleDialog(getResources().getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new GetProjectManageRequest(projectId, new Response.Listener<ProjectManageResponse>() {
            @Override
            protected void onSuccess(ProjectManageResponse response) {
                closeSingleDialog();
                // A null response leaves the screen as it was.
                if (response != null) {
                    updateData(response);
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
     * 更新数据
     *
     * @param response
     */
    public void updateData(ProjectManageResponse response) {
        // A card from the response replaces the stored one; a response without a card keeps the
        // previous project_info, so later section data can still be shown.
        if (response.project_info != null) {
            project_info = response.project_info;
            mList.add(project_info);
        }
        // Without project info, from this response or an earlier one, there is nothing to show.
        if (project_info == null) {
            return;
        }
        // Each section present in the response replaces that section's rows with the first page
        // and resets hasMore to true, which discards pages loaded earlier and undoes any collapse.
        // A null section keeps its previous rows.
        if (response.device_list != null) {
            device_list.clear();
            device_list.addAll(response.device_list);
            devTail.hasMore = true;
        }
        if (response.user_list != null) {
            user_list.clear();
            user_list.addAll(response.user_list);
            userTail.hasMore = true;
        }
        if (response.gm_list != null) {
            gm_list.clear();
            gm_list.addAll(response.gm_list);
            gmTail.hasMore = true;
        }
        // Totals come from the project card, so the tails compare loaded rows against these counts
        // rather than against any page size.
        gmTitle.count = project_info.efairyproject_total_gms;
        devTitle.count = project_info.efairyproject_total_devices;
        userTitle.count = project_info.efairyproject_total_users;
        // The creator id is compared as a string against the cached user id; users other than the
        // creator get the admin title without its label.
        if (!String.valueOf(project_info.efairyproject_creator_id).equals(CacheManager.getUserId())) {
            gmTitle.showLable = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole row list in a fixed order: project, admins, devices, users. Each tail row
     * appears when fewer items are loaded than the title's total (load more), or when all are loaded
     * and there are more than the collapsed rows (collapse).
     */
    private void notifyDataSetChanged() {
        mList.clear();

        // The order here fixes where each section appears on screen; tails always follow their own
        // section's items.
        mList.add(project_info);
        mList.add(gmTitle);
        mList.addAll(gm_list);
        // Example: 3 admins loaded with gmTitle.count 10 adds gmTail (load more). With 10 of 10
        // loaded after loading more, gmTail stays to collapse the list.
        if (gm_list.size() < gmTitle.count || (!gmTail.hasMore && gm_list.size() > defaultListSize + 1)) {
            mList.add(gmTail);
        }
        mList.add(devTitle);
        mList.addAll(device_list);
        // Example: 6 of 10 devices loaded adds the tail (6 < 10). After a page brings the list to
        // 10, hasMore is false and 10 > 6, so the tail stays as a collapse control. With 4 of 4
        // loaded, neither condition holds and no tail is shown.
        if (device_list.size() < devTitle.count || (!devTail.hasMore && device_list.size() > defaultListSize + 1)) {
            mList.add(devTail);
        }
        // Sets the user title's label on every rebuild, before the title is added.
        userTitle.lable = "用户管理&设备分配";
        mList.add(userTitle);
        mList.addAll(user_list);
        if (user_list.size() < userTitle.count || (!userTail.hasMore && user_list.size() > defaultListSize + 1)) {
            mList.add(userTail);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With loadMore false, keeps only the first defaultListSize + 1 devices and sets hasMore back
     * to true so the tail offers loading again. With loadMore true, fetches the next page after
     * the last loaded device.
     */
    private void loadMoreDevices(boolean loadMore) {
        if (!loadMore) {
            // A list of 6 or fewer rows is left untouched.
            if (device_list.size() > defaultListSize + 1) {
                List<DevItem> list = new ArrayList<DevItem>();
                // The inclusive bound copies indexes 0 to defaultListSize, i.e. 6 rows.
                for (int i = 0; i <= defaultListSize; i++) {
                    list.add(device_list.get(i));
                }
                device_list.clear();
                device_list.addAll(list);
                devTail.hasMore = true;
                notifyDataSetChanged();
            }
        } else {
            // An empty device list has no last item to page from, so no request is sent.
            if (device_list.size() > 0) {
                showSingleDialog("正在加载数据..");

                // The request carries the project id and the id of the last loaded device; the
                // third argument is passed as an empty string.
                HttpManager.getInstance().sendRequest(new GetDevMoreRequest(projectId, device_list.get(device_list.size() - 1).efairydevice_id, "", new Response.Listener<ProjectManageResponse.DevItems>() {
                    @Override
                    protected void onSuccess(ProjectManageResponse.DevItems response) {
                        closeSingleDialog();
                        if (response != null) {
                            if (response.device_list != null) {
                                // Returned items are appended, so the list grows page by page in
                                // server order.
                                device_list.addAll(response.device_list);
                            }
                            // Only an exact match between the loaded size and the reported total
                            // ends paging; any other size leaves hasMore true and the tail keeps
                            // offering more.
                            if (response.efairyproject_total_devices == device_list.size()) {
                                devTail.hasMore = false;
                            } else {
                                devTail.hasMore = true;
                            }
                            notifyDataSetChanged();
                        }
                    }

                    // A failed page closes the dialog and reports the error. The list and tail
                    // state keep their previous values.
                    @Override
                    protected void onFail(NetworkException exception) {
                        closeSingleDialog();
                        doException(exception);
                    }
                }));
            }
        }
    }

    /**
     * Same collapse/load-more logic as loadMoreDevices, applied to the user section and its total.
     */
    private void loadMoreUser(boolean loadMore) {
        if (!loadMore) {
            if (user_list.size() > defaultListSize + 1) {
                List<UserItem> list = new ArrayList<UserItem>();
                for (int i = 0; i <= defaultListSize; i++) {
                    list.add(user_list.get(i));
                }
                user_list.clear();
                user_list.addAll(list);
                userTail.hasMore = true;
                notifyDataSetChanged();
            }
        } else {
            if (user_list.size() > 0) {
                showSingleDialog("正在加载数据..");

                // Pages from the last loaded user's id.
                HttpManager.getInstance().sendRequest(new GetUserListRequest(projectId, user_list.get(user_list.size() - 1).efairyuser_id, "", new Response.Listener<ProjectManageResponse.UserItems>() {
                    @Override
                    protected void onSuccess(ProjectManageResponse.UserItems response) {
                        closeSingleDialog();
                        if (response != null) {
                            if (response.user_list != null) {
                                user_list.addAll(response.user_list);
                            }
                            if (response.efairyproject_total_users == user_list.size()) {
                                userTail.hasMore = false;
                            } else {
                                userTail.hasMore = true;
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        closeSingleDialog();
                        doException(exception);
                    }
                }));
            }
        }
    }

    /**
     * Same collapse/load-more logic as loadMoreDevices, applied to the admin section.
     */
    private void loadMoreGm(boolean loadMore) {
        if (!loadMore) {
            if (gm_list.size() > defaultListSize + 1) {
                List<GmItme> list = new ArrayList<GmItme>();
                for (int i = 0; i <= defaultListSize; i++) {
                    list.add(gm_list.get(i));
                }
                gm_list.clear();
                gm_list.addAll(list);
                gmTail.hasMore = true;
                notifyDataSetChanged();
            }
        } else {
            if (gm_list.size() > 0) {
                showSingleDialog("正在加载数据..");

                // Admin paging uses the last admin's efairyuser_id as the anchor.
                HttpManager.getInstance().sendRequest(new GetGmListRequest(projectId, gm_list.get(gm_list.size() - 1).efairyuser_id, "", new Response.Listener<ProjectManageResponse.GmItems>() {
                    @Override
                    protected void onSuccess(ProjectManageResponse.GmItems response) {
                        closeSingleDialog();
                        if (response != null) {
                            if (response.gm_list != null) {
                                gm_list.addAll(response.gm_list);
                            }
                            if (response.efairyproject_total_gms == gm_list.size()) {
                                gmTail.hasMore = false;
                            } else {
                                gmTail.hasMore = true;
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        closeSingleDialog();
                        doException(exception);
                    }
                }));
            }
        }
    }

    /**
     * Clicking the project card opens the add/edit screen in edit mode for that project; a
     * successful edit reloads through REQUEST_CODE_PRO_DETAIL.
     */
    private ProjectInfoTypeViewBinder.OnItemClickListener proItemClickListener = new ProjectInfoTypeViewBinder.OnItemClickListener() {
        @Override
        public void onItemClick(ProjectItem item) {
            Intent intent = new Intent(mContext, ProjectAddorEditActivity.class);
            intent.putExtra(ProjectAddorEditActivity.KEY_PROJECT_ITEM, item);
            intent.putExtra(ProjectAddorEditActivity.KEY_OPEN_TYPE, true);
            startActivityForResult(intent, REQUEST_CODE_PRO_DETAIL);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens do not trigger a reload.
        if (resultCode == RESULT_OK) {
            // All four request codes fall through to the same reload, which re-fetches every
            // section from its first page.
            switch (requestCode) {
                case REQUEST_CODE_PRO_DETAIL: //修改详情
                case REQUEST_CODE_USER: //修改用户
                case REQUEST_CODE_DEV: //修改设备
                case REQUEST_CODE_GM: ///修改管理员
                    // 项目列表据此重新加载
                    setResult(RESULT_OK);
                    loadData();
                    break;
            }
        }
        // The super call runs for every result, including codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
