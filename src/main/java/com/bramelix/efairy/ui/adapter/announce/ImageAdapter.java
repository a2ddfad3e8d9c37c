/*
 * Shows announcement images by loading each item's image URL into the row's ImageView with Glide.
 * Each load uses a 300 ms cross-fade and the request options built by getOptions.
 */
package com.bramelix.efairy.ui.adapter.announce;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramelix.efairy.R;
import com.bramelix.efairy.model.announce.UpLoadAnnounceItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

/**
 * 图片适配器
 */
public class ImageAdapter extends BaseRecyclerAdapter<UpLoadAnnounceItem.AnnounceImageItem> {

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_image;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        Glide.with(mContext)
                .load(mList.get(position).efairyannouncementimage_imgurl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(getOptions())
                .into(holder.getImageView(R.id.image));
    }

    /**
     * 获取设置对象
     */
    private RequestOptions getOptions() {
        // A new RequestOptions is built on every bind, and its settings apply in call order, so
        // any change to the scaling calls has to account for the later fitCenter and
        // dontTransform. Images are requested at 800 by 800, and DiskCacheStrategy.ALL caches both
        // the source and the resized result.
        RequestOptions options = new RequestOptions()
                .centerCrop()// 设置图片填充ImageView布局
                .placeholder(R.drawable.image_default_pic)// 设置占位图片
                .error(R.drawable.dm_img_forpic_normal)// 设置加载错误的图片
                .priority(Priority.HIGH)// 设置优先级
                .fitCenter()// 设置图片显示方式
                .dontAnimate()// 设置跳过动画
                .dontTransform()// 设置不做图片变换
                .override(800, 800)// 设置尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL);// 缓存模式
        return options;
    }
}
