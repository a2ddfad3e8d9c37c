/*
 * A bottom popup that lists the installed navigation apps for a destination and launches the
 * chosen one through MapLocationUtils. show fills mList with one entry per detected app plus a
 * cancel entry, and the click listener set up in init reads that same list by row position. When
 * no app is found, only a toast appears and the popup stays hidden.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.location.MapType;
import com.bramelix.efairy.ui.adapter.LocationMapTypeAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.utils.MapLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class PopWindowMapTypeView extends PopupWindow {

	private Context mContext;
	private RecyclerView mRecyclerView;
	private LocationMapTypeAdapter mapTypeAdapter;
	/**
	 * Shared between show, which rebuilds it, and the click handler, which indexes it; it is the
	 * list handed to the adapter in init.
	 */
	private List<MapType> mList;
	
	public PopWindowMapTypeView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_list_text, null);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent_background));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popup_window_animation);
		mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mapTypeAdapter = new LocationMapTypeAdapter(mContext);
        mRecyclerView.setAdapter(mapTypeAdapter);
        mList = new ArrayList<>();
        // Starts empty; entries appear only once show runs.
        mapTypeAdapter.refreshData(mList);
        mapTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseRecyclerViewHolder bvh) {
				
				// The row's layout position is used as an index into mList, so row order must
				// match list order. With 高德, 百度 and cancel all present, tapping the third row
				// gives the code-0 cancel entry.
				int position = mRecyclerView.getChildLayoutPosition(bvh.itemView);
				MapType item = mList.get(position);
				// Code 0 marks the cancel entry, which only closes the popup; any other code opens
				// that map app. The popup closes in both cases.
				if (item.getMapType() != 0) {
					MapLocationUtils.jumpToMap(mContext, item);
				}
				PopWindowMapTypeView.this.dismiss();
			}
		});
	}
	
	/**
	 * The list is rebuilt on each show; a call while already showing is ignored. Codes are 1 for
	 * 高德 and 2 for 百度, both with mode 0; lat and lng become the end latitude and longitude.
	 */
	public void show(View view, double lat, double lng, String adress) {
		if (!isShowing()) {
			mList.clear();
			if (MapLocationUtils.hasGaoDeMap(mContext)) {
				MapType mapType = new MapType();
				mapType.setMapType(1);
				mapType.setMode(0);
				mapType.setEndLongitude(lng);
				mapType.setEndLatitude(lat);
				mapType.setEndName(adress);
				mapType.setName("高德地图");
				mList.add(mapType);
			}
			
			if (MapLocationUtils.hasBaiDuMap(mContext)) {
				MapType mapType = new MapType();
				mapType.setMapType(2);
				mapType.setMode(0);
				mapType.setEndLongitude(lng);
				mapType.setEndLatitude(lat);
				mapType.setEndName(adress);
				mapType.setName("百度地图");
				mList.add(mapType);
			}
			
			// If neither app is detected, a toast is shown and the popup stays closed. Otherwise a
			// cancel entry with code 0 is appended after the app entries, so it sits at the
			// bottom.
			if (mList.size() == 0) {
				Toast.makeText(mContext, "本地没找到高德地图或百度地图应用", Toast.LENGTH_SHORT).show();
			} else {
				MapType mapType = new MapType();
				mapType.setMapType(0);
				mapType.setName("取消");
				mList.add(mapType);
				showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	
	public void dismiss() {
		if(isShowing()) {
			super.dismiss();
		}
	}
}
