/*
 * Shared helpers for the site tests. They lay RecyclerViews out at a fixed size so rows bind, find
 * rows by position or by the text of any TextView inside them, fill forms, pass a finished child
 * activity's result back to its parent, fetch the dialog on screen, and create sites and devices
 * directly through HttpManager. Lookups poll with waitFor, so callers may ask before the adapter
 * has loaded. The network helpers turn both callbacks into one value and wait on it, so each
 * returns only after the request has settled and it asserts success.
 */
package com.bramelix.efairy.project;

import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.model.dev.UpLoadDeviceEntity;
import com.bramelix.efairy.model.project.UpLoadProjectEntity;
import com.bramelix.efairy.model.request.AddDeviceRequest;
import com.bramelix.efairy.model.request.AddProjectRequest;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * What the site tests share: the manager account, list rows, forms, dialogs and results between screens.
 */
final class SiteSupport {

    /** 王强, 项目管理员 (role 3): creator of 滨江花园小区, GM of 城西物流园, member of 数据中心机房. */
    static final String MANAGER = "13800000003";
    /** 李娜, 总监: GM (not creator) of 滨江花园小区. */
    static final String DIRECTOR = "13800000002";
    /**
     * Password used with MANAGER when the tests log in.
     */
    static final String PASSWORD = "123456";

    private SiteSupport() {
    }

    /** Lays the list out tall enough to bind every row. */
    static void layout(RecyclerView list) {
        // Measures exactly 720 px wide by 8000 px tall, so the RecyclerView binds a holder for
        // every row that fits in that height; before a layout pass
        // findViewHolderForAdapterPosition has no holders to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }

    static int count(RecyclerView list) {
        // Zero while no adapter is attached, so waitFor conditions can poll before the screen has
        // set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Waits until the adapter has more than position items (position 0 needs at least one),
        // then lays out so the holder exists.
        waitFor(() -> count(list) > position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails, naming the position, when the row has no bound holder, such as a row below the
        // 8000 px that are laid out.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The row holding a view whose text is exactly text, waiting until the list shows it. */
    static View rowWith(RecyclerView list, String text) {
        return rowWhere(list, text::equals);
    }

    /** A section title row of the site detail, "title (count)" whatever the count. */
    static View sectionTitle(RecyclerView list, String title) {
        // Matches the title followed by a space and an opening parenthesis, so title "Devices"
        // finds "Devices (0)" or "Devices (12)" but not "Devices list".
        return rowWhere(list, s -> s.startsWith(title + " ("));
    }

    private static View rowWhere(RecyclerView list, Predicate<String> text) {
        // One-slot array so the polling lambda can hand the matched row out.
        final View[] found = new View[1];
        waitFor(() -> {
            // Lays out again on every poll because the adapter's data may have changed since the
            // last one.
            layout(list);
            // Returns the first matching row in adapter order and skips positions that have no
            // bound holder.
            for (int i = 0; i < count(list); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && hasText(holder.itemView, text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Depth-first search: a TextView, EditText included, is tested on its current text; a
     * ViewGroup matches if any descendant does; any other view never matches.
     */
    private static boolean hasText(View view, Predicate<String> text) {
        if (view instanceof TextView) {
            return text.test(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly instead of sending key events; the view must be an EditText.
     */
    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until child finished and hands its result to parent, which started it with started. */
    static void finishInto(Activity parent, Intent started, Activity child) {
        // Waits until finish() has been called on the child, then delivers its result code and
        // data to the parent as the result of started, which must be the intent the parent
        // launched.
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog was shown or the latest one has been dismissed.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Creates a site for the logged-in user the way the add screen does; returns its id. */
    static String createSite(String name) {
        UpLoadProjectEntity entity = new UpLoadProjectEntity();
        entity.efairyproject_name = name;
        entity.efairyproject_address = "测试路1号";
        entity.efairyproject_user_name = "王强";
        entity.efairyproject_user_phonenumber = MANAGER;
        entity.efairyproject_location_lat = 30.2;
        entity.efairyproject_location_lng = 120.1;
        // Set by whichever callback runs: the new id on success, or a "failed: " message on
        // failure.
        final String[] id = new String[1];
        HttpManager.getInstance().sendRequest(new AddProjectRequest(entity, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String result) {
                id[0] = result;
            }

            @Override
            protected void onFail(NetworkException error) {
                id[0] = "failed: " + error.getErrorMessage();
            }
        }));
        // Blocks until one of the callbacks has run.
        waitFor(() -> id[0] != null);
        // A numeric id such as "42" passes; a failure text does not, and it appears as the
        // assertion message.
        assertTrue(id[0], id[0].matches("\\d+"));
        return id[0];
    }

    /** Adds a device to a site the way the add-device screen does; its main code must be unused. */
    static void addDevice(String siteId, String name, String mainCode) {
        UpLoadDeviceEntity entity = new UpLoadDeviceEntity();
        entity.efairydevice_project_id = siteId;
        entity.efairydevice_name = name;
        entity.efairydevice_uuid = mainCode + "000001";
        entity.efairydevice_belong_system = 10;
        entity.efairydevice_device_type_id = 9;
        // Null until a callback runs; "ok" on success, otherwise the server's error message.
        final String[] done = new String[1];
        HttpManager.getInstance().sendRequest(new AddDeviceRequest(entity, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String result) {
                done[0] = "ok";
            }

            @Override
            protected void onFail(NetworkException error) {
                done[0] = error.getErrorMessage();
            }
        }));
        waitFor(() -> done[0] != null);
        // On failure the error message shows up as the assertion's actual value.
        assertEquals("ok", done[0]);
    }

    /** A main code (IoT card number) no device uses yet. */
    static String newMainCode() {
        // Made from a T prefix and the nanosecond clock, e.g. "T123456789012", so successive calls
        // get different codes in practice.
        return "T" + System.nanoTime();
    }
}
