/*
 * Drives site management end to end in Robolectric: the managed-site list, adding a site, the site
 * detail and its edit screen, and the counts shown on list rows and detail rows. It also covers
 * two edge cases of the screens themselves. Every test runs logged in as MANAGER. Screens are
 * chained by following each started Intent and returning with finishInto, and most assertions
 * check that an earlier screen refreshed after a later one changed data. Test sites get nanoTime
 * suffixes so their names stay distinct.
 */
package com.bramelix.efairy.project;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.open;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static com.bramelix.efairy.project.SiteSupport.MANAGER;
import static com.bramelix.efairy.project.SiteSupport.PASSWORD;
import static com.bramelix.efairy.project.SiteSupport.addDevice;
import static com.bramelix.efairy.project.SiteSupport.createSite;
import static com.bramelix.efairy.project.SiteSupport.finishInto;
import static com.bramelix.efairy.project.SiteSupport.latestDialog;
import static com.bramelix.efairy.project.SiteSupport.newMainCode;
import static com.bramelix.efairy.project.SiteSupport.row;
import static com.bramelix.efairy.project.SiteSupport.rowWith;
import static com.bramelix.efairy.project.SiteSupport.text;
import static com.bramelix.efairy.project.SiteSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.project.ProjectAddorEditActivity;
import com.bramelix.efairy.ui.activity.project.ProjectDevListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectManagerActivity;
import com.bramelix.efairy.ui.fragment.ProjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Site management (apps grid → 现场管理): the list of managed sites, adding a site, the site detail and editing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteManagementTest {

    @Before
    public void login() {
        loginAs(MANAGER, PASSWORD);
    }

    /** The management list on its "created" tab, as the apps grid opens it. */
    private static ProjectListActivity manageList() {
        // open_type 2 matches the extra the apps grid sends, as
        // managementListAddsSiteAndOpensItsDetail checks, so this list behaves like the one a user
        // reaches.
        ProjectListActivity list = Robolectric.buildActivity(ProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class).putExtra("open_type", 2))
                .setup().get();
        list.findViewById(R.id.title_radio_btn_right).performClick();
        return list;
    }

    @Test
    public void managementListAddsSiteAndOpensItsDetail() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_app).performClick();
        // The apps tab is the fragment tagged tab3, and its manage item starts the management
        // list.
        home.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.item_manage_ll).performClick();
        Intent intent = nextStarted(home);
        assertEquals(2, intent.getIntExtra("open_type", 0));
        ProjectListActivity list = open(intent);
        list.findViewById(R.id.title_radio_btn_right).performClick();
        RecyclerView sites = list.findViewById(R.id.rcyc_view);
        // Looked up only to confirm that the seeded site appears on this tab before anything is
        // added.
        rowWith(sites, "滨江花园小区");

        list.findViewById(R.id.text_title_right).performClick();
        Intent addIntent = nextStarted(list);
        ProjectAddorEditActivity add = open(addIntent);
        String name = "新站点" + System.nanoTime();
        type(add, R.id.et_project_name, name);
        type(add, R.id.et_project_address, "文三路8号");
        type(add, R.id.et_leader_name, "周杰");
        type(add, R.id.et_leader_phone, "13912345678");
        type(add, R.id.et_project_desc, "新建的站点");
        type(add, R.id.et_location_lat, "30.28");
        type(add, R.id.et_location_lng, "120.13");
        add.findViewById(R.id.btn_save).performClick();
        // After the save, the list must show the new site with the typed address without a manual
        // refresh.
        finishInto(list, addIntent, add);

        View row = rowWith(sites, name);
        assertEquals("文三路8号", text(row, R.id.tv_project_adress));
        row.performClick();
        ProjectManagerActivity detail = startNext(list);
        // The detail's first row is the site card, holding the values typed on the add screen.
        View card = row(detail.findViewById(R.id.rcyc_view), 0);
        assertEquals(name, text(card, R.id.text_project_name));
        assertEquals("周杰", text(card, R.id.text_leader_name));
        assertEquals("13912345678", text(card, R.id.text_leader_phone));
        assertEquals("新建的站点", text(card, R.id.text_project_desc));
    }

    @Test
    public void siteDetailEditShowsInDetailAndManagementList() {
        String name = "待改站点" + System.nanoTime();
        createSite(name);
        ProjectListActivity list = manageList();
        RecyclerView sites = list.findViewById(R.id.rcyc_view);
        rowWith(sites, name).performClick();
        Intent detailIntent = nextStarted(list);
        ProjectManagerActivity detail = open(detailIntent);
        RecyclerView rows = detail.findViewById(R.id.rcyc_view);

        // Tapping the card's title opens the edit screen, with the site passed as a ProjectItem
        // under project_item.
        row(rows, 0).findViewById(R.id.llayout_title).performClick();
        Intent editIntent = nextStarted(detail);
        assertEquals(name, ((ProjectItem) editIntent.getSerializableExtra("project_item")).efairyproject_name);
        ProjectAddorEditActivity edit = open(editIntent);
        // The form is prefilled from that item, and 测试路1号 is the address the site got from
        // createSite.
        assertEquals("测试路1号", text(edit.findViewById(android.R.id.content), R.id.et_project_address));
        type(edit, R.id.et_project_name, name + "改");
        edit.findViewById(R.id.btn_save).performClick();
        finishInto(detail, editIntent, edit);

        // The detail shows the new name at once. Finishing it sets RESULT_OK, after which the list
        // also shows the rename once finishInto returns to it.
        rowWith(rows, name + "改");
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        finishInto(list, detailIntent, detail);
        rowWith(sites, name + "改");
    }

    @Test
    public void countsFollowAddsAndDeletesInListAndDetail() {
        String name = "计数站点" + System.nanoTime();
        String siteId = createSite(name);
        addDevice(siteId, "甲设备", newMainCode());
        addDevice(siteId, "乙设备", newMainCode());
        ProjectListActivity list = manageList();
        RecyclerView sites = list.findViewById(R.id.rcyc_view);
        View site = rowWith(sites, name);
        // Two devices show as 2/2 on the site row, with 0 users. After one device is deleted the
        // same field must read 1/1.
        assertEquals("2/2", text(site, R.id.text_project_number));
        assertEquals("0", text(site, R.id.text_project_user_number));

        site.performClick();
        Intent detailIntent = nextStarted(list);
        ProjectManagerActivity detail = open(detailIntent);
        RecyclerView rows = detail.findViewById(R.id.rcyc_view);
        // The detail lists managers, users and devices with their counts in each section's text.
        rowWith(rows, "管理员列表 (0)");
        rowWith(rows, "用户列表 (0)");
        rowWith(rows, "设备列表 (2)").performClick();
        Intent devicesIntent = nextStarted(detail);
        ProjectDevListActivity devices = open(devicesIntent);
        RecyclerView devList = devices.findViewById(R.id.rcyc_view);
        rowWith(devList, "甲设备").findViewById(R.id.llayout_delete).performClick();
        // The device list's delete asks for confirmation first, and the wait covers the
        // asynchronous reload after the positive button.
        Dialog confirm = latestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> devList.getAdapter().getItemCount() == 1);
        devices.finish();
        finishInto(detail, devicesIntent, devices);

        // Back in the detail the device count has dropped to 1. The list's site row catches up
        // only after its own reload, hence the wait.
        rowWith(rows, "设备列表 (1)");
        detail.finish();
        finishInto(list, detailIntent, detail);
        waitFor(() -> "1/1".equals(text(rowWith(sites, name), R.id.text_project_number)));
    }

    @Test
    public void detailAnsweredWithoutSiteInfoStaysEmpty() {
        // 999999 is an id with no site behind it, and the screen reports this with the 项目不存在
        // toast.
        ProjectManagerActivity detail = Robolectric.buildActivity(ProjectManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class)
                        .putExtra("key_project_item", "999999")).setup().get();
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An empty response, standing for a reply without site info, must leave the detail's list
        // with no rows at all.
        detail.updateData(new ProjectManageResponse());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rcyc_view)).getAdapter().getItemCount());
    }

    @Test
    public void recreatedManagementListHoldsOneList() {
        // recreate() destroys and rebuilds the activity from its saved state. Exactly one
        // ProjectFragment must remain afterwards, so a restored fragment and a freshly added one
        // are not both kept.
        ProjectListActivity list = Robolectric.buildActivity(ProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class).putExtra("open_type", 2))
                .setup().recreate().get();
        int lists = 0;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            lists += f instanceof ProjectFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
