/*
 * Binds maintenance record items into a recycler list. Each row shows the user's nickname and
 * avatar, the device name, the record content and time, a tip built from the record's type and
 * handle codes, and a grid of record images. Tapping an image in the grid opens a photo pager at
 * that image's index, over the row's full URL list.
 */
package com.bramelix.efairy.ui.adapter.maintain;

import android.app.Activity;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.maintain.MaintainItem;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.widget.ninegridview.NineGridTestLayout;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.StrByCodeUtils;

import java.util.ArrayList;

public class MaintainRecordeAdapter extends BaseRecyclerAdapter<MaintainItem> {

    /**
     * Kept as an Activity because the photo pager is launched from this object in the image click
     * handler, while avatar loading uses the inherited mContext.
     */
    private Activity context;

    public MaintainRecordeAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_maintain;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        final MaintainItem item = mList.get(position);

        holder.setText(R.id.text_heard_name, item.efairyuser_nickname);
        holder.setText(R.id.text_heard_content, item.efairydevice_name);
        holder.setText(R.id.text_content, item.efairymtrecord_content);
        holder.setText(R.id.text_food_time, item.efairymtrecord_time);

        // The tip joins two code lookups with two spaces. The handle lookup also receives the type
        // id, so the handle text is resolved relative to its maintenance type.
        String tip = StrByCodeUtils.getStrMaintainByType(item.efairymtrecord_mt_type_id) + "  " + StrByCodeUtils.getStrMaintainByHandId(item.efairymtrecord_mt_type_id, item.efairymtreord_mt_handle_id);
        holder.setText(R.id.text_heard_tip, tip);

        ImageLoaderFactory.getImageLoader().loadImage(mContext, holder.getImageView(R.id.iv_user_avater), item.efairyuser_headimg_url, R.drawable.user_default_icon, false);

        NineGridTestLayout layout = (NineGridTestLayout) holder.getView(R.id.layout_nine_grid);
        layout.setUrlList(item.efairymtrecord_imgurl_list);
        // The inner position parameter shadows the adapter position. It is the index of the tapped
        // image inside the grid, and it is passed with the grid's URL list so the pager starts at
        // that image.
        layout.setOnImageItemClick(new NineGridTestLayout.OnImageItemClick() {
            @Override
            public void onImageItemClick(int position, String url, ArrayList<String> urlList) {
                ActivityUtils.openPhotoPagerActivity(context, 0, position, urlList, false);
            }
        });
    }
}
