/*
 * Drives the home screen's sites tab under Robolectric as the manager account. Each test starts
 * from the tab with its list loaded. One test searches, follows a site row into its device list
 * and opens a device's read-only form. The other opens the site map, picks a site from its list
 * and taps the info window to reach that site's devices.
 */
package com.bramelix.efairy.project;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.open;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static com.bramelix.efairy.project.SiteSupport.MANAGER;
import static com.bramelix.efairy.project.SiteSupport.PASSWORD;
import static com.bramelix.efairy.project.SiteSupport.count;
import static com.bramelix.efairy.project.SiteSupport.row;
import static com.bramelix.efairy.project.SiteSupport.rowWith;
import static com.bramelix.efairy.project.SiteSupport.text;
import static com.bramelix.efairy.project.SiteSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.dev.DeviceListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectAddDeviceActivity;
import com.bramelix.efairy.ui.activity.project.ProjectMapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sites tab of the home screen: list, search, a site's devices, the site map.
 */
@RunWith(RobolectricTestRunner.class)
public class SitesTabTest {

    private HomeActivity home;
    private View tab;
    private RecyclerView sites;

    @Before
    public void openSitesTab() {
        // Logs in before HomeActivity is built, so the tab loads the manager's sites.
        loginAs(MANAGER, PASSWORD);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_project).performClick();
        // The sites tab fragment is found by its tag; its view holds the list and the search box.
        tab = home.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        sites = tab.findViewById(R.id.rcyc_view);
        // The manager sees at least three sites, so the tests wait for them before searching or
        // comparing counts.
        waitFor(() -> count(sites) >= 3);
    }

    @Test
    public void searchFindsSiteAndRowOpensItsDevices() {
        // Opens the search input before typing; the filter must then leave exactly one matching
        // site.
        tab.findViewById(R.id.ll_enter_input).performClick();
        type(tab, R.id.txtSearchedit, "滨江");
        waitFor(() -> count(sites) == 1);
        View row = row(sites, 0);
        assertEquals("滨江花园小区", text(row, R.id.text_project_name));

        row.performClick();
        // The row click passes the site on as the serializable project_item extra.
        Intent intent = nextStarted(home);
        assertEquals("滨江花园小区", ((ProjectItem) intent.getSerializableExtra("project_item")).efairyproject_name);
        DeviceListActivity devices = open(intent);
        RecyclerView list = devices.findViewById(R.id.rcyc_view);

        // a device's detail icon loads it by id into the device form, in view mode
        rowWith(list, "1号楼配电箱").findViewById(R.id.iv_detail).performClick();
        ProjectAddDeviceActivity device = startNext(devices);
        EditText name = device.findViewById(R.id.et_dev_name);
        waitFor(() -> "1号楼配电箱".equals(name.getText().toString()));
        // A disabled name field shows that the form opened in view mode, not edit mode.
        assertFalse(name.isEnabled());
    }

    @Test
    public void mapInfoWindowOpensSiteDevices() {
        tab.findViewById(R.id.text_title_right).performClick();
        ProjectMapLocationActivity map = startNext(home);
        RecyclerView list = map.findViewById(R.id.rcyc_list);
        // The map's own list holds as many sites as the tab.
        assertEquals(count(sites), count(list));

        // a row centres the map on its site and opens the site's info window above the marker
        rowWith(list, "城西物流园").performClick();
        MapView mapView = map.findViewById(R.id.map_view);
        // The map view must have been laid out, otherwise the computed tap point would be wrong.
        assertTrue(mapView.getWidth() > 0);
        float density = map.getResources().getDisplayMetrics().density;
        int icon = BitmapFactory.decodeResource(map.getResources(), R.drawable.map_display_icon).getHeight();
        // Taps above the centred marker at centre y minus the marker icon height minus 10 dp; e.g.
        // on a 600 px tall map at density 1 with a 40 px icon, y = 300 - 40 - 10 = 250.
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - icon - 10 * density);

        Intent intent = nextStarted(map);
        // Tapping the info window starts DeviceListActivity for the chosen site.
        assertEquals(DeviceListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("城西物流园", ((ProjectItem) intent.getSerializableExtra("project_item")).efairyproject_name);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
