/*
 * Shows a list of projects next to map markers for them, using the map, marker list and recycler
 * view inherited from AMapLocationActivity. setDefaultValues reads the serialized project list
 * from the "key_map_items" extra and fills the adapter. addMarkersToMap builds one marker per
 * project in the same order, so an index in mList and an index in markerList refer to the same
 * project. Row clicks centre the camera on the matching marker, the "go here" action hands the
 * project's coordinates and address to showMapType, and tapping a marker's info window opens that
 * project's device list.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.activity.dev.DeviceListActivity;
import com.bramelix.efairy.ui.activity.location.AMapLocationActivity;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.dev.ProjectLocationAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectMapLocationActivity extends AMapLocationActivity {
    private ProjectLocationAdapter mAdapter;
    private List<ProjectItem> mList;

    @Override
    protected void setDefaultValues() {
        super.setDefaultValues();
        setCenterTitleName("项目分布");
        // The cast is unchecked; the extra is expected to be a serialized list of ProjectItem.
        if (getIntent() != null && getIntent().getExtras() != null) {
            @SuppressWarnings("unchecked")
            List<ProjectItem> items = (List<ProjectItem>) getIntent().getExtras()
                    .getSerializable("key_map_items");
            mList = items;
        }
        // An absent or empty list shows a toast and sets no adapter, leaving mAdapter null.
        if (mList == null || mList.size() == 0) {
            showToast("项目列表暂无数据");
        } else {
            mAdapter = new ProjectLocationAdapter(getContext());
            setAdapter(mAdapter);
            mAdapter.refreshData(mList);
            mAdapter.setOnItemViewClickListener(new ProjectLocationAdapter.OnItemViewClickListener() {
                @Override
                public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                    // The bounds check covers rows that have no marker yet, and a marker whose
                    // info window is already open is left as it is, so clicking the same row again
                    // does nothing.
                    if (markerList != null
                            && markerList.size() > position
                            && !markerList.get(position).isInfoWindowShown()) {
                        Marker marker = markerList.get(position);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                        marker.showInfoWindow();
                    }
                }

                @Override
                public void onItemClickGoHere(ProjectItem item, int position) {
                    if (item != null) {
                        showMapType(item.efairyproject_location_lat,
                                item.efairyproject_location_lng,
                                item.efairyproject_address);
                    }
                }
            });
        }
    }

    @Override
    protected void addMarkersToMap() {

        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

        // No markers are added when no project list was passed.
        if (mList != null) {
            for (ProjectItem item : mList) {
                // Each project's stored latitude and longitude become the marker position, with
                // its name as title and its address as snippet.
                double dlong = item.efairyproject_location_lng;
                double dlat = item.efairyproject_location_lat;
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(dlat, dlong));
                markerOption.title(item.efairyproject_name);
                markerOption.snippet(item.efairyproject_address);
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.map_display_icon)));
                markerOptionlst.add(markerOption);
            }

            // markerList replaces any earlier list and is indexed in parallel with mList by the
            // click handlers.
            markerList = aMap.addMarkers(markerOptionlst, true);

            // After 1.5 s, centres on the first project's marker and opens its info window; the
            // callback checks markerList again before using it.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (markerList != null && markerList.size() > 0) {
                        Marker marker = markerList.get(0);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                        marker.showInfoWindow();
                    }
                }
            }, 1500);


        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker's index in markerList is used as the index into mList.
        int position = markerList.indexOf(marker);
        // Guards against indexes past the end of mList before opening DeviceListActivity with the
        // project.
        if (position < mList.size()) {
            ProjectItem projectItem = mList.get(position);
            Intent intent = new Intent(getContext(), DeviceListActivity.class);
            intent.putExtra(DeviceListActivity.PROJECT_ITEM, projectItem);
            startActivity(intent);
        }
        super.onInfoWindowClick(marker);
    }

}
