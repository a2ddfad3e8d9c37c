package com.bramelix.efairy.ui.activity.warn;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.model.request.GetWarnDetailInfoRequest;
import com.bramelix.efairy.model.warn.DevWarnDetailInfo;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.widget.ninegridview.NineGridTestLayout;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.StrByCodeUtils;

import java.util.ArrayList;

/**
 * 报警详情：已处理的报警消息对应的处理记录
 */
public class WarnningDetailActivity extends SwipeBackBaseActivity {

    public static final String KEY_MSG_ITEM = "key_msg_item";

    private MsgItem msgItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_warn_detail);
        msgItem = (MsgItem) getIntent().getSerializableExtra(KEY_MSG_ITEM);
        loadData();
    }

    @Override
    public void initTitte() {
        setCenterTitleName(R.string.warn_detail);
    }

    @Override
    protected void loadData() {
        HttpManager.getInstance().sendRequest(new GetWarnDetailInfoRequest(msgItem.get_id(), new Response.Listener<DevWarnDetailInfo>() {
            @Override
            protected void onSuccess(DevWarnDetailInfo response) {
                if (response != null) {
                    showDetail(response);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                doException(exception);
            }
        }));
    }

    private void showDetail(DevWarnDetailInfo info) {
        ((TextView) findView(R.id.text_heard_name)).setText(info.efairyuser_nickname);
        ((TextView) findView(R.id.text_heard_content)).setText(info.efairydevice_name);
        ((TextView) findView(R.id.text_food_time)).setText(info.efairyalarmrecord_add_time);
        ((TextView) findView(R.id.text_content)).setText(info.efairyalarmrecord_content);
        String tip = StrByCodeUtils.getStatusByAlarmId(info.efairyalarmrecord_alarm_id) + "  "
                + getString(info.efairyalarmrecord_is_handle == 1 ? R.string.handle_cleared : R.string.handle_not_cleared) + "  "
                + getString(info.efairyalarmrecord_is_insite_handle == 1 ? R.string.handle_insite : R.string.handle_remote);
        ((TextView) findView(R.id.text_heard_tip)).setText(tip);
        ImageLoaderFactory.getImageLoader().loadImage(mContext, (ImageView) findView(R.id.iv_user_avater),
                info.efairyuser_headimg_url, R.drawable.user_default_icon, false);

        NineGridTestLayout nineGridTestLayout = findView(R.id.layout_nine_grid);
        nineGridTestLayout.setUrlList(info.efairyalarmrecord_imgurl_list);
        nineGridTestLayout.setOnImageItemClick(new NineGridTestLayout.OnImageItemClick() {
            @Override
            public void onImageItemClick(int position, String url, ArrayList<String> urlList) {
                ActivityUtils.openPhotoPagerActivity(WarnningDetailActivity.this, 0, position, urlList, false);
            }
        });
    }
}
