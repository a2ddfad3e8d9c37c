/*
 * Shows devices passed in the intent as colored markers on the map and as a list, tying each list
 * row to the marker at the same index. setDefaultValues reads the list and wires the adapter;
 * addMarkersToMap builds one marker per device in list order and keeps them in markerList. Tapping
 * a row centers its marker and opens its info window, the go-here action passes the device's
 * coordinates and address to showMapType, and tapping an info window opens the device's detail
 * screen.
 */
package com.bramelix.efairy.ui.activity.dev;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.ui.activity.location.AMapLocationActivity;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.dev.DevLocationAdapter;
import com.bramelix.efairy.utils.StrByCodeUtils;

import java.util.ArrayList;
import java.util.List;

public class DevMapLocationActivity extends AMapLocationActivity {

  private List<DeviceItem> mList;
  private DevLocationAdapter mAdapter;

  @Override protected void setDefaultValues() {
    super.setDefaultValues();

    setCenterTitleName("设备分布");
    if (getIntent() != null && getIntent().getExtras() != null) {
      // The list arrives as a Serializable under key_map_items; without it mList stays null.
      mList = (List<DeviceItem>) getIntent().getExtras().getSerializable("key_map_items");
    }

    // An empty or missing list ends setup here, so no adapter is set and no rows appear.
    if (mList == null || mList.size() == 0) {
      showToast("设备列表暂无数据");
      return;
    }

    mAdapter = new DevLocationAdapter(getContext());
    setAdapter(mAdapter);
    mAdapter.refreshData(mList);

    mAdapter.setOnItemViewClickListener(new DevLocationAdapter.OnItemViewClickListener() {
      @Override public void onItemClick(BaseRecyclerViewHolder holder, int position) {

        // Skips rows tapped before markers exist or with no marker at their index; a marker whose
        // window is already open is left alone.
        if (markerList != null && markerList.size() > position) {
          if (!markerList.get(position).isInfoWindowShown()) {
            Marker devMarker = markerList.get(position);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(devMarker.getPosition()));

            devMarker.showInfoWindow();
          }
        }
      }

      @Override public void onItemClickGoHere(DeviceItem deviceItem, int position) {
        if (deviceItem != null) {
          showMapType(deviceItem.efairydevice_location_lat, deviceItem.efairydevice_location_lng,
              deviceItem.efairydevice_address);
        }
      }
    });
  }

  @Override protected void addMarkersToMap() {

    ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();

    if (mList != null) {
      for (DeviceItem markerItem : mList) {
        double dlong = markerItem.efairydevice_location_lng;
        double dlat = markerItem.efairydevice_location_lat;
        MarkerOptions markerOption = new MarkerOptions();
        // LatLng takes latitude first, then longitude.
        markerOption.position(new LatLng(dlat, dlong));
        markerOption.title(markerItem.efairydevice_name);
        // The snippet reads as the alarm state followed by the online state in parentheses.
        markerOption.snippet(StrByCodeUtils.getStatusByDevState(markerItem.efairydevice_alarm_id)
            + "("
            + StrByCodeUtils.getStatusByDevOnline(markerItem.efairydevice_is_online)
            + ")");

        markerOption.draggable(true);

        // Red is the default icon; only a state whose color is yellow or green switches it, so any
        // other state keeps red.
        int markerId = R.drawable.icon_map_address_red;
        if (StrByCodeUtils.getColorByDevState(markerItem.efairydevice_alarm_id)
            == R.color.dev_status_yellow) {
          markerId = R.drawable.icon_map_address_yellow;
        } else if (StrByCodeUtils.getColorByDevState(markerItem.efairydevice_alarm_id)
            == R.color.dev_status_green) {
          markerId = R.drawable.icon_map_address_green;
        }

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), markerId)));
        markerOptionlst.add(markerOption);
      }

      // The returned markers are kept in markerList, whose indices the row click and info window
      // handlers match to mList indices.
      markerList = aMap.addMarkers(markerOptionlst, true);
      // After 1.5 seconds the camera moves to the first device and its info window opens; the
      // delayed run checks markerList again since it may be empty.
      mRecyclerView.postDelayed(new Runnable() {
        @Override public void run() {

          if (markerList != null && markerList.size() > 0) {

            Marker devMarker = markerList.get(0);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(devMarker.getPosition()));
            devMarker.showInfoWindow();
          }
        }
      }, 1500);
    }
  }

  @Override public void onInfoWindowClick(Marker marker) {
    // The marker's index in markerList is taken as its device's index in mList, which relies on
    // markers being built in mList order.
    int position = markerList.indexOf(marker);
    if (position < mList.size()) {
      DeviceItem mDeviceItem = mList.get(position);
      Intent intent = new Intent(getContext(), DeviceDetailInfoActivity.class);
      intent.putExtra("device_item", mDeviceItem);
      startActivity(intent);
    }
    super.onInfoWindowClick(marker);
  }
}
