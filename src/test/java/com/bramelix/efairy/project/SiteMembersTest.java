/*
 * Exercises a site's user list and manager list, reached from the site detail in Robolectric.
 * Before each test a fresh site is created as MANAGER with exactly two devices and its detail is
 * opened, so member counts start at zero and the device choices are always those two. Each test
 * adds a member, checks how the list and detail reflect the change, then deletes the member and
 * waits for the list to empty.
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
import static com.bramelix.efairy.project.SiteSupport.count;
import static com.bramelix.efairy.project.SiteSupport.createSite;
import static com.bramelix.efairy.project.SiteSupport.finishInto;
import static com.bramelix.efairy.project.SiteSupport.latestDialog;
import static com.bramelix.efairy.project.SiteSupport.newMainCode;
import static com.bramelix.efairy.project.SiteSupport.rowWith;
import static com.bramelix.efairy.project.SiteSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.activity.project.ProjectEditUserActivity;
import com.bramelix.efairy.ui.activity.project.ProjectGmListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectManagerActivity;
import com.bramelix.efairy.ui.activity.project.ProjectUserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A site's users (with the devices each may see) and managers, from the site detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteMembersTest {

    private String siteId;
    private ProjectManagerActivity detail;
    private RecyclerView detailRows;

    @Before
    public void openNewSiteWithTwoDevices() {
        loginAs(MANAGER, PASSWORD);
        siteId = createSite("成员站点" + System.nanoTime());
        addDevice(siteId, "一号设备", newMainCode());
        addDevice(siteId, "二号设备", newMainCode());
        detail = Robolectric.buildActivity(ProjectManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class)
                        .putExtra("key_project_item", siteId)).setup().get();
        detailRows = detail.findViewById(R.id.rcyc_view);
    }

    private static String newPhone() {
        // "177" plus the first eight digits of nanoTime gives an 11-character number; for example,
        // 123456789012345 gives 17712345678.
        return "177" + String.valueOf(System.nanoTime()).substring(0, 8);
    }

    @Test
    public void userAddedWithDeviceGetsAnotherDeviceThenIsDeleted() {
        rowWith(detailRows, "用户列表 (0)").performClick();
        Intent usersIntent = nextStarted(detail);
        ProjectUserListActivity users = open(usersIntent);
        RecyclerView userList = users.findViewById(R.id.rcyc_view);

        users.findViewById(R.id.text_title_right).performClick();
        Intent addIntent = nextStarted(users);
        ProjectEditUserActivity add = open(addIntent);
        type(add, R.id.et_phone, newPhone());
        type(add, R.id.et_name, "新用户");
        RecyclerView choices = add.findViewById(R.id.rcyc_view);
        // Ticks 一号设备 so the new user starts with exactly one device.
        rowWith(choices, "一号设备").performClick();
        add.findViewById(R.id.btn_save).performClick();
        finishInto(users, addIntent, add);

        // editing offers only the devices the user does not have yet
        rowWith(userList, "新用户").findViewById(R.id.llayout_edit).performClick();
        Intent editIntent = nextStarted(users);
        ProjectEditUserActivity edit = open(editIntent);
        // In edit mode the phone field is locked.
        assertFalse(edit.findViewById(R.id.et_phone).isEnabled());
        RecyclerView more = edit.findViewById(R.id.rcyc_view);
        rowWith(more, "二号设备").performClick();
        // With 一号设备 already owned, the choice list holds a single row, 二号设备.
        assertEquals(1, count(more));
        edit.findViewById(R.id.btn_save).performClick();
        finishInto(users, editIntent, edit);
        users.finish();
        finishInto(detail, usersIntent, users);

        // the detail's user row shows the user's devices
        rowWith(detailRows, "新用户").performClick();
        ProjectEditUserActivity view = startNext(detail);
        RecyclerView owned = view.findViewById(R.id.rcyc_view);
        rowWith(owned, "一号设备");
        rowWith(owned, "二号设备");
        // The detail's user row opens a screen listing both owned devices and nothing else.
        assertEquals(2, count(owned));

        // The section count has reached 1 after the round trip through the user list.
        rowWith(detailRows, "用户列表 (1)").performClick();
        ProjectUserListActivity again = startNext(detail);
        RecyclerView list = again.findViewById(R.id.rcyc_view);
        rowWith(list, "新用户").findViewById(R.id.llayout_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion reloads asynchronously, so the test waits for the list to empty.
        waitFor(() -> count(list) == 0);
    }

    @Test
    public void managerAddedByPhoneAndNameThenDeleted() {
        rowWith(detailRows, "管理员列表 (0)").performClick();
        Intent gmsIntent = nextStarted(detail);
        ProjectGmListActivity gms = open(gmsIntent);
        RecyclerView list = gms.findViewById(R.id.rcyc_view);

        gms.findViewById(R.id.text_title_right).performClick();
        AlertDialog form = (AlertDialog) latestDialog();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // nothing typed: the form stays open
        assertTrue(form.isShowing());
        // The form fields live in the dialog's window, so they are typed through its decor view
        // rather than through an activity.
        type(form.getWindow().getDecorView(), R.id.et_phone, newPhone());
        type(form.getWindow().getDecorView(), R.id.et_name, "新经理");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming a filled form adds the manager to this list.
        rowWith(list, "新经理");
        gms.finish();
        finishInto(detail, gmsIntent, gms);
        // Once the list screen is finished, the detail's manager count has risen to 1.
        rowWith(detailRows, "管理员列表 (1)").performClick();
        ProjectGmListActivity again = startNext(detail);
        RecyclerView gmList = again.findViewById(R.id.rcyc_view);
        rowWith(gmList, "新经理").findViewById(R.id.llayout_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // As with users, the deleted manager leaves the list only after an asynchronous reload.
        waitFor(() -> count(gmList) == 0);
    }
}
