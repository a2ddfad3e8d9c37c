/*
 * Renders alarm history records as item_maintain rows. Each row shows the user's nickname and
 * avatar, the device name, the record content and time, a status line, and a grid of the record's
 * images. Tapping a grid image opens a photo pager over that record's image list, starting at the
 * tapped index. The pager is launched with the Activity stored at construction.
 */
package com.bramelix.efairy.ui.adapter.warn;

import android.app.Activity;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.warn.AlarmItem;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.widget.ninegridview.NineGridTestLayout;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.StrByCodeUtils;

import java.util.ArrayList;

/**历史记录
 */
public class AlarmRecordeAdapter extends BaseRecyclerAdapter<AlarmItem> {

    /**
     * Activity passed in at construction and used as the launch context for the photo pager when a
     * grid image is tapped.
     */
    private Activity context;
    public AlarmRecordeAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_maintain;
    }

    @Override

    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        AlarmItem item = mList.get(position);
        holder.setText(R.id.text_heard_name, item.efairyuser_nickname);
        holder.setText(R.id.text_heard_content, item.efairydevice_name);
        holder.setText(R.id.text_content, item.efairyalarmrecord_content);
        holder.setText(R.id.text_food_time, item.efairyalarmrecord_add_time );


        // The tip starts with the label StrByCodeUtils gives for the alarm id, plus two spaces. An
        // is_handle value of exactly 1 appends 隐患已排除; any other value, including 0, appends 隐患未排除.
        String tip = StrByCodeUtils.getStatusByAlarmId(item.efairyalarmrecord_alarm_id)+ "  ";
        if (item.efairyalarmrecord_is_handle == 1) {
            tip += "隐患已排除";
        } else {
            tip += "隐患未排除";
        }
        holder.setText(R.id.text_heard_tip, tip);
        // The avatar loads from the user's head image URL, with user_default_icon as the
        // placeholder drawable.
        ImageLoaderFactory.getImageLoader().loadImage(mContext, holder.getImageView(R.id.iv_user_avater), item.efairyuser_headimg_url, R.drawable.user_default_icon, false);
        NineGridTestLayout nineGridTestLayout = (NineGridTestLayout) holder.getView(R.id.layout_nine_grid);
        nineGridTestLayout.setUrlList(item.efairyalarmrecord_imgurl_list);

               // The listener's position parameter shadows the row position, so the pager receives
               // the index within the image list rather than the adapter row.
               nineGridTestLayout.setOnImageItemClick(new NineGridTestLayout.OnImageItemClick() {
            @Override
            public void onImageItemClick(int position, String url, ArrayList<String> list) {
                ActivityUtils.openPhotoPagerActivity(context, 0, position, list, false);
            }
        });
    }
}
