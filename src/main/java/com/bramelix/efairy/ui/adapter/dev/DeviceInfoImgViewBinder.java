/*
 * Renders a device's picture list in a MultiType list as an InputGirdImageView grid with its text
 * field hidden, and opens a photo pager at the tapped picture. Each bind reloads the grid from
 * efairydevice_imgurl_list. It also replaces the grid's click listener, so taps use the current
 * item's list.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.ImgAssistInfo;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.widget.InputGirdImageView;
import com.bramelix.efairy.utils.ActivityUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 设备信息_图片详细信息
 */
public class DeviceInfoImgViewBinder extends ItemViewBinder<ImgAssistInfo, DeviceInfoImgViewBinder.ViewHolder> {

    /**
     * This context must be an Activity, because the click handler casts it to one to open the
     * pager.
     */
    private Context mContext;

    public DeviceInfoImgViewBinder(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_dev_info_img, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ImgAssistInfo
            dataItem) {
        // The grid comes from the holder, so a recycled row's grid is refilled and given a new
        // listener rather than built again.
        final InputGirdImageView girdImageView = holder.girdImageView;
        girdImageView.refreshDataNoAdd(dataItem.efairydevice_imgurl_list);
        girdImageView.getEditText().setVisibility(View.GONE);
        girdImageView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                // The tapped index comes from the grid's inner holder, not from the outer row. The
                // pager receives the same URL list that the grid shows, along with the value 100
                // passed to ActivityUtils.
                ActivityUtils.openPhotoPagerActivity((Activity) mContext, 100,
                        girdImageView.getPosition(holder), dataItem
                        .efairydevice_imgurl_list, false);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        InputGirdImageView girdImageView;

        ViewHolder(View itemView) {
            super(itemView);
            girdImageView = (InputGirdImageView) itemView.findViewById(R.id.grid_img_view);
        }
    }
}
