/*
 * Drives a site's device screens through Robolectric as a user would. Each test logs in, prepares
 * a site through SiteSupport, then clicks rows and buttons and follows each Intent a screen starts
 * into the next activity. nextStarted takes the Intent the current screen just launched and open
 * builds its target. finishInto returns from a finished screen to the one that opened it, which
 * must then show the change. The assertions check what each screen shows and the device data a row
 * passes on, never internal fields.
 */
package com.bramelix.efairy.project;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.open;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static com.bramelix.efairy.project.SiteSupport.DIRECTOR;
import static com.bramelix.efairy.project.SiteSupport.MANAGER;
import static com.bramelix.efairy.project.SiteSupport.PASSWORD;
import static com.bramelix.efairy.project.SiteSupport.addDevice;
import static com.bramelix.efairy.project.SiteSupport.count;
import static com.bramelix.efairy.project.SiteSupport.createSite;
import static com.bramelix.efairy.project.SiteSupport.finishInto;
import static com.bramelix.efairy.project.SiteSupport.latestDialog;
import static com.bramelix.efairy.project.SiteSupport.newMainCode;
import static com.bramelix.efairy.project.SiteSupport.row;
import static com.bramelix.efairy.project.SiteSupport.rowWith;
import static com.bramelix.efairy.project.SiteSupport.sectionTitle;
import static com.bramelix.efairy.project.SiteSupport.text;
import static com.bramelix.efairy.project.SiteSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItem;
import com.bramelix.efairy.ui.activity.project.ProjectAddDeviceActivity;
import com.bramelix.efairy.ui.activity.project.ProjectDevListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A site's devices, from the site detail: add with type, IoT card and image; view, edit, delete; the rules behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteDevicesTest {

    /**
     * The site detail under test and its row list, whose first row is the site card and whose
     * section rows carry counts such as the device count.
     */
    private ProjectManagerActivity detail;
    private RecyclerView detailRows;

    /** The detail of a new site of the manager, as the management list opens it. */
    private void openNewSite(String siteId) {
        // setup() takes the activity through create, start and resume before the test touches any
        // of its views.
        detail = Robolectric.buildActivity(ProjectManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class)
                        .putExtra("key_project_item", siteId)).setup().get();
        detailRows = detail.findViewById(R.id.rcyc_view);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) latestDialog();
    }

    @Test
    public void addDeviceWithTypeCardAndImage() throws Exception {
        loginAs(MANAGER, PASSWORD);
        openNewSite(createSite("设备站点" + System.nanoTime()));
        // The device section row carries its count in the text, so a new site shows 0 here and the
        // end of the test expects 1.
        rowWith(detailRows, "设备列表 (0)").performClick();
        Intent devicesIntent = nextStarted(detail);
        ProjectDevListActivity devices = open(devicesIntent);
        devices.findViewById(R.id.text_title_right).performClick();
        Intent addIntent = nextStarted(devices);
        ProjectAddDeviceActivity add = open(addIntent);

        type(add, R.id.et_dev_name, "新配电箱");
        add.findViewById(R.id.text_dev_type).performClick();
        // Picks the type at list position 4. This type shows the second-code row, and the saved
        // device reports type id 9 at the end.
        dialog().getListView().performItemClick(null, 4, 4);
        assertEquals("12通道组合探测器(DDH5268S)", text(add.findViewById(android.R.id.content), R.id.text_dev_type));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_second_code).getVisibility());
        // The second code typed here is reflected in the saved uuid: the card number followed by
        // "000001", as the final assertions check.
        type(add, R.id.et_second_code, "0-0-1");

        add.findViewById(R.id.text_select_card).performClick();
        AlertDialog cards = dialog();
        // The card list is found by walking the dialog's view tree rather than by id.
        RecyclerView cardList = findRecycler(cards.getWindow().getDecorView());
        // Cards load asynchronously, so the scan below waits until the list has rows.
        waitFor(() -> count(cardList) > 0);
        View freeCard = null;
        // Takes the first card whose text_left1 is empty and keeps its number from text_left for
        // the uuid check at the end.
        for (int i = 0; freeCard == null && i < count(cardList); i++) {
            View card = row(cardList, i);
            if (text(card, R.id.text_left1).isEmpty()) {
                freeCard = card;
            }
        }
        String cardNumber = text(freeCard, R.id.text_left);
        freeCard.performClick();
        // Choosing a card closes the picker by itself.
        assertFalse(cards.isShowing());

        RecyclerView images = add.findViewById(R.id.rcyc_list);
        // The first image row starts an ACTION_PICK. Its result is fed back through the shadow as
        // a small temporary file, after which the image list holds two rows.
        row(images, 0).performClick();
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes are enough, since the test only needs a real file for the picked Uri to
        // point at.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, count(images));

        add.findViewById(R.id.btn_save).performClick();
        finishInto(devices, addIntent, add);
        View row = rowWith(devices.findViewById(R.id.rcyc_view), "新配电箱");
        row.performClick();
        // Opening the saved row passes its DevItem under key_dev_item, which shows what the save
        // stored: uuid, type id and images.
        DevItem saved = (DevItem) nextStarted(devices).getSerializableExtra("key_dev_item");
        assertEquals(cardNumber + "000001", saved.efairydevice_uuid);
        assertEquals(9, saved.efairydevice_device_type_id);
        assertEquals(1, saved.efairydevice_imgurl_list.size());
        // The stored image address starts with the address of server(), so what was saved points
        // at the server rather than at the local file.
        assertTrue(saved.efairydevice_imgurl_list.get(0).startsWith(server().url()));

        devices.finish();
        // Returning to the detail must refresh its device count from 0 to 1.
        finishInto(detail, devicesIntent, devices);
        rowWith(detailRows, "设备列表 (1)");
    }

    @Test
    public void viewThenEditFromDetailAndDeleteFromList() {
        loginAs(MANAGER, PASSWORD);
        String siteId = createSite("改设备站点" + System.nanoTime());
        // The device exists before the detail opens, so the detail's first load already lists it.
        addDevice(siteId, "旧名称", newMainCode());
        openNewSite(siteId);

        // a device row of the detail opens the device in view mode first
        rowWith(detailRows, "旧名称").performClick();
        Intent viewIntent = nextStarted(detail);
        ProjectAddDeviceActivity device = open(viewIntent);
        // In view mode the name is read-only and the save button reads as edit. The first click
        // only unlocks the form; the second one saves.
        assertFalse(device.findViewById(R.id.et_dev_name).isEnabled());
        assertEquals(device.getString(R.string.edit), text(device.findViewById(android.R.id.content), R.id.btn_save));
        device.findViewById(R.id.btn_save).performClick();
        assertTrue(device.findViewById(R.id.et_dev_name).isEnabled());
        type(device, R.id.et_dev_name, "新名称");
        device.findViewById(R.id.btn_save).performClick();
        // After saving, the detail row shows the new name without the site being reopened.
        finishInto(detail, viewIntent, device);
        rowWith(detailRows, "新名称");

        rowWith(detailRows, "设备列表 (1)").performClick();
        ProjectDevListActivity devices = startNext(detail);
        RecyclerView list = devices.findViewById(R.id.rcyc_view);
        rowWith(list, "新名称").findViewById(R.id.llayout_delete).performClick();
        // Deleting asks for confirmation, and only the positive button removes the device.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 0);
        // An emptied list shows its no-data image and marks its result OK for the detail that
        // opened it.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
    }

    @Test
    public void cardOfAnotherDeviceIsRefused() {
        loginAs(MANAGER, PASSWORD);
        String siteId = createSite("重复卡站点" + System.nanoTime());
        String usedCard = newMainCode();
        addDevice(siteId, "已有设备", usedCard);
        // Opens the add screen directly with only the site id, skipping the navigation the other
        // tests follow.
        ProjectAddDeviceActivity add = open(new Intent(RuntimeEnvironment.getApplication(), ProjectAddDeviceActivity.class)
                .putExtra("key_project_id", siteId));
        type(add, R.id.et_dev_name, "重复设备");
        add.findViewById(R.id.text_dev_type).performClick();
        // The type at position 3 hides the second-code row, so the typed main code alone is the
        // device's code.
        dialog().getListView().performItemClick(null, 3, 3);
        assertEquals(View.GONE, add.findViewById(R.id.ll_second_code).getVisibility());
        type(add, R.id.et_main_code, usedCard);
        add.findViewById(R.id.btn_save).performClick();

        // Reusing a card that already belongs to another device ends in this toast, and the form
        // stays open instead of finishing.
        waitFor(() -> "卡号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void siteOfAnotherCreatorIsReadOnly() {
        // 李娜 manages 滨江花园小区 as GM but did not create it
        loginAs(DIRECTOR, PASSWORD);
        // Site "1" is seed data on the server rather than a site made by createSite, so device
        // rows such as the one checked below already exist.
        openNewSite("1");
        View card = row(detailRows, 0);
        assertEquals(View.GONE, card.findViewById(R.id.text_project_manager).getVisibility());
        sectionTitle(detailRows, "设备列表").performClick();
        ProjectDevListActivity devices = startNext(detail);
        assertEquals(View.GONE, devices.findViewById(R.id.text_title_right).getVisibility());
        View device = rowWith(devices.findViewById(R.id.rcyc_view), "1号楼配电箱");
        assertEquals(View.GONE, device.findViewById(R.id.edit_manager_layout_root).getVisibility());
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, counting the
     * view itself, or null when the tree has none. A view that is neither a RecyclerView nor a
     * ViewGroup ends its branch.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
