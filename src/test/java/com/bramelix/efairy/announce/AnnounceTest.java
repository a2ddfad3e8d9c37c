/*
 * Runs the notice list against the server the app talks to: each test logs in through
 * AppTestSupport and publishes notices with the app's own HttpManager, so they exist on the
 * server. It then opens AnnounceListActivity and polls the adapter's data with waitFor until the
 * asynchronous loads arrive. Rows are checked by forcing a layout of the RecyclerView and reading
 * the bound view holder, so the red dot and title colour come from the adapter's own binding.
 * RongIMClient is disconnected after every test.
 */
package com.bramelix.efairy.announce;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.announce.AnnounceItem;
import com.bramelix.efairy.model.request.PostAnnounceItemRequest;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.announce.AnnounceListActivity;
import com.bramelix.efairy.ui.adapter.announce.AnnounceListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * The notice list: read and unread rows, paging by last id, search, marking read and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {

    /** 王强 (id 4): sees the three seeded notices; 消防演练安排 (by 李娜) is unread, 配电间检修提醒 is his own. */
    private static final String USER = "13800000003";

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void noticeListFromAppsGridPagesSearchesAndMarksRead() {
        loginAs(USER, "123456");
        // 21条新公告让第一页（20条）排满，种子公告落到第二页
        for (int i = 1; i <= 21; i++) {
            publish("巡检提醒" + i);
        }
        // The apps tab is clicked first so that item_notice_ll is on screen; startNext then builds
        // the AnnounceListActivity this click started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_app).performClick();
        home.findViewById(R.id.item_notice_ll).performClick();
        AnnounceListActivity notices = startNext(home);
        RecyclerView list = notices.findViewById(R.id.rcyc_view);

        waitFor(() -> data(list).size() > 0);
        // The first page holds 20 rows, newest first, which is why the last notice published,
        // number 21, heads the list.
        assertEquals(20, data(list).size());
        assertEquals("巡检提醒21", data(list).get(0).efairyannouncement_title);

        // Scrolling to position 19, the last loaded row, makes the list fetch the next page; that
        // page ending with a seeded notice shows it followed on from the first.
        list.scrollToPosition(19);
        waitFor(() -> data(list).size() > 20);
        assertEquals("系统维护通知", data(list).get(data(list).size() - 1).efairyannouncement_title);

        View read = row(list, "配电间检修提醒");
        View unread = row(list, "消防演练安排");
        // A read row hides iv_red_dot and uses font_gray_3 for its title; an unread row shows the
        // dot and uses main_title2_black.
        assertEquals(View.GONE, read.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(notices.getResources().getColor(R.color.main_title2_black), titleColor(unread));
        assertEquals(notices.getResources().getColor(R.color.font_gray_3), titleColor(read));

        unread.performClick();
        // row() is called again on each poll because rebinding can put a different view holder at
        // the position.
        waitFor(() -> row(list, "消防演练安排").findViewById(R.id.iv_red_dot).getVisibility() == View.GONE);
        assertEquals(notices.getResources().getColor(R.color.font_gray_3), titleColor(row(list, "消防演练安排")));

        // Clicking ll_enter_input opens the search input; setting its text reloads the list for
        // the query, and only one title contains 演练.
        notices.findViewById(R.id.ll_enter_input).performClick();
        ((EditText) notices.findViewById(R.id.txtSearchedit)).setText("演练");
        waitFor(() -> data(list).size() == 1);
        assertEquals("消防演练安排", data(list).get(0).efairyannouncement_title);
    }

    @Test
    public void longPressDeletesOwnNoticeAndTheServerRefusesOthers() {
        loginAs(USER, "123456");
        publish("待删除的公告");
        AnnounceListActivity notices = Robolectric.buildActivity(AnnounceListActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rcyc_view);
        waitFor(() -> data(list).size() > 0);

        notices.findViewById(R.id.ll_enter_input).performClick();
        ((EditText) notices.findViewById(R.id.txtSearchedit)).setText("公告");
        waitFor(() -> data(list).size() == 1);
        row(list, "待删除的公告").performLongClick();
        // The long press opens a confirmation dialog; the delete request is sent only after its
        // positive button is clicked.
        confirm();
        waitFor(() -> data(list).isEmpty());
        // Once the last row is deleted, the empty-state image iv_no_data is shown.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_no_data).getVisibility());

        // 别人发布的公告：服务器拒绝，行仍在
        ((EditText) notices.findViewById(R.id.txtSearchedit)).setText("演练");
        waitFor(() -> data(list).size() == 1);
        row(list, "消防演练安排").performLongClick();
        confirm();
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 1, so a refused delete leaves the row in the list.
        assertEquals(1, data(list).size());
    }

    /**
     * Publishes as the logged-in user and blocks in waitFor until the success callback sets the
     * flag; onFail throws AssertionError with the network exception as cause. The image and
     * project lists are set to empty lists, not left null.
     */
    private static void publish(String title) {
        PostAnnounceItemRequest.UploadEntry entry = new PostAnnounceItemRequest.UploadEntry();
        entry.efairyannouncement_info = new PostAnnounceItemRequest.UploadAnnounceInfo();
        entry.efairyannouncement_info.efairyannouncement_title = title;
        entry.efairyannouncement_info.efairyannouncement_content = title + "的内容";
        entry.efairyannouncement_info.efairyannouncement_image_list = new ArrayList<>();
        entry.project_id_list = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read; a plain local could not be assigned inside the listener.
        final boolean[] done = new boolean[1];
        HttpManager.getInstance().sendRequest(new PostAnnounceItemRequest(entry, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                done[0] = true;
            }

            @Override
            protected void onFail(NetworkException exception) {
                throw new AssertionError(exception);
            }
        }));
        waitFor(() -> done[0]);
    }

    /**
     * Clicks the positive button of the latest dialog; the cast throws ClassCastException if that
     * dialog is not a support AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<AnnounceItem> data(RecyclerView list) {
        return ((AnnounceListAdapter) list.getAdapter()).getData();
    }

    private static int titleColor(View row) {
        return ((TextView) row.findViewById(R.id.text_title)).getCurrentTextColor();
    }

    /** The bound row of the notice with this title. */
    private static View row(RecyclerView list, String title) {
        // The search has no bound: if no item has the title, items.get throws
        // IndexOutOfBoundsException.
        List<AnnounceItem> items = data(list);
        int position = 0;
        while (!title.equals(items.get(position).efairyannouncement_title)) {
            position++;
        }
        // A 20000-pixel height binds every loaded row, second page included, so
        // findViewHolderForAdapterPosition finds a holder for rows far below a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
