/*
 * Base screen pairing an AMap map view with a recycler list for showing places. onCreate sets the
 * layout, finds the views, passes the bundle to the map view, and then runs setDefaultValues and
 * then addMarkersToMap. Subclasses therefore have a ready aMap and a configured list before they
 * add markers. Each activity lifecycle callback is forwarded to the MapView, as AMap's MapView
 * expects. showMapType builds one navigation picker popup on first use and reuses it.
 */
package com.bramelix.efairy.ui.activity.location;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.widget.PopWindowMapTypeView;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.List;

/**
 * 地图分布页的基类：上方高德地图，下方列表。子类在 setDefaultValues 中（先调 super）取数据并 setAdapter，
 * 在 addMarkersToMap 中把标记加到 aMap 并赋给 markerList（标记与列表按下标对应）。
 */
public class AMapLocationActivity extends SwipeBackBaseActivity implements AMap.OnInfoWindowClickListener {

    private MapView mMapView;
    protected AMap aMap;
    protected List<Marker> markerList;
    protected RecyclerView mRecyclerView;
    private PopWindowMapTypeView mapTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map_location);
        initView();
        // The MapView must receive onCreate before setDefaultValues fetches its map.
        mMapView.onCreate(savedInstanceState);
        setDefaultValues();
        // 标记依赖子类在 setDefaultValues 中准备好的数据
        addMarkersToMap();
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findView(R.id.map_view);
        mRecyclerView = (RecyclerView) findView(R.id.rcyc_list);
    }

    @Override
    protected void setDefaultValues() {
        aMap = mMapView.getMap();
        // Info-window clicks come back to this activity's onInfoWindowClick, which subclasses
        // override.
        aMap.setOnInfoWindowClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2pix(1), getResources().getColor(R.color.main_line_gray)));
    }

    protected void setAdapter(BaseRecyclerAdapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 子类把各自的标记加到地图上
     */
    protected void addMarkersToMap() {
    }

    /**
     * 点击标记的信息窗；子类先打开对应的详情再调用 super
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 选择本机的地图应用导航到该地点
     */
    protected void showMapType(double lat, double lng, String address) {
        if (mapTypeView == null) {
            mapTypeView = new PopWindowMapTypeView(getContext());
        }
        // The popup is anchored on the list view and given the destination's coordinates and name.
        mapTypeView.show(mRecyclerView, lat, lng, address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed and the map destroyed before super.onDestroy, while the
        // activity's views still exist.
        if (mapTypeView != null) {
            mapTypeView.dismiss();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
