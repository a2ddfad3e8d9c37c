/*
 * Starts SelectProjectActivity with an intent whose KEY_PROJECT_ITEMS extra holds one project,
 * then checks the ticks through search and reload. A tick made while a search shows a single row
 * must survive cancelling the search and a pull-to-refresh that reloads all three sites. Pressing
 * the title bar's right text must return the ticked projects under the same key with RESULT_OK and
 * finish the picker. Ticks are read from the RadioButton of the bound row after laying out the
 * RecyclerView.
 */
package com.bramelix.efairy.announce;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.activity.announce.SelectProjectActivity;
import com.bramelix.efairy.ui.adapter.announce.SelectProjectAdapter;
import com.bramelix.efairy.ui.widget.TitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * The project picker started with its intent: ticks kept across search and refresh, the choice returned.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectProjectTest {

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void picksSitesAcrossSearchAndRefreshAndReturnsThem() throws Exception {
        loginAs("13800000003", "123456");
        // The given item carries only id and name; the loaded row for id 1 is expected to come up
        // ticked.
        ProjectItem given = new ProjectItem();
        given.efairyproject_id = 1;
        given.efairyproject_name = "滨江花园小区";
        ArrayList<ProjectItem> preselected = new ArrayList<>();
        preselected.add(given);
        Intent intent = new Intent().putExtra(SelectProjectActivity.KEY_PROJECT_ITEMS, preselected);
        SelectProjectActivity picker = Robolectric.buildActivity(SelectProjectActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcyc_view);
        // Three rows is the full list this user sees without a query.
        waitFor(() -> data(list).size() == 3);
        assertTrue(checked(list, "滨江花园小区"));

        // 搜索后勾选另一个，清空搜索并下拉刷新，两个勾仍在
        picker.findViewById(R.id.ll_enter_input).performClick();
        ((EditText) picker.findViewById(R.id.txtSearchedit)).setText("物流");
        waitFor(() -> data(list).size() == 1);
        // Clicking a row toggles its tick.
        row(list, "城西物流园").performClick();
        // Cancelling the search clears the query, and all three rows load again.
        picker.findViewById(R.id.text_cancal_searchBtn).performClick();
        waitFor(() -> data(list).size() == 3);
        assertTrue(checked(list, "城西物流园"));
        pull(picker.findViewById(R.id.layout_refresh));
        // pull switched the spinner on, so the wait ends once the picker has turned it off after
        // reloading.
        waitFor(() -> !((SwipeRefreshLayout) picker.findViewById(R.id.layout_refresh)).isRefreshing());
        assertTrue(checked(list, "滨江花园小区"));
        assertTrue(checked(list, "城西物流园"));
        assertTrue(!checked(list, "数据中心机房"));

        ((TitleView) picker.findViewById(R.id.title_view)).getmTextRight().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The extra is read back as a Serializable and cast unchecked to a list of ProjectItem.
        List<ProjectItem> chosen = (List<ProjectItem>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(SelectProjectActivity.KEY_PROJECT_ITEMS);
        List<Long> ids = new ArrayList<>();
        // Only ids are compared, so the check does not depend on the order or the other fields of
        // the returned items.
        for (ProjectItem item : chosen) {
            ids.add(item.efairyproject_id);
        }
        assertEquals(2, ids.size());
        // 1L is the preselected site and 2L is the one ticked during the search; with a size of 2,
        // no third site was returned.
        assertTrue(ids.contains(1L));
        assertTrue(ids.contains(2L));
        assertTrue(picker.isFinishing());
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field, with no getter, so
        // reflection reads it; this throws NoSuchFieldException if the field is absent. The
        // spinner is switched on before onRefresh, as a real pull would leave it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static List<ProjectItem> data(RecyclerView list) {
        return ((SelectProjectAdapter) list.getAdapter()).getData();
    }

    private static boolean checked(RecyclerView list, String name) {
        return ((RadioButton) row(list, name).findViewById(R.id.rbn_selected)).isChecked();
    }

    private static View row(RecyclerView list, String name) {
        List<ProjectItem> items = data(list);
        int position = 0;
        while (!name.equals(items.get(position).efairyproject_name)) {
            position++;
        }
        // 4000 pixels is tall enough to bind all three site rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
