/*
 * Shows a grid of images from a list of strings. Each string is loaded as an image source, except
 * the marker string "last", which shows the add-image icon in its place. Disk caching is turned
 * off for both kinds of load, so each load skips the disk cache.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.utils.ImageLoadUtils;

public class SelectImgGirdAdapter extends BaseRecyclerAdapter<String> {

    public SelectImgGirdAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_img;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        ImageView imageView = holder.getImageView(R.id.item_iv);
        // Any string other than the exact value "last" is passed to the image loader as the image
        // to show.
        if (!mList.get(position).equals("last")) {
            ImageLoadUtils.displayImage(mContext, imageView, mList.get(position), ImageLoadUtils.getOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE));
        } else {
            // The add-image icon is given as both the image and its placeholder.
            ImageLoadUtils.displayImage(mContext, imageView, R.drawable.icon_input_img, R.drawable.icon_input_img, ImageLoadUtils.getOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE));
        }

    }

}
