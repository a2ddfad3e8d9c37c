/*
 * Lets the user view and edit one device's settings as a list and post them back to the server.
 * The device id comes from the intent, and the first refresh calls loadData. loadData builds mList
 * as a heartbeat row, an audio row, then the threshold rows. Tapping a row fills the shared
 * typeList with that row's choices and opens a dialog that writes the picked value into the same
 * DevSetting object. The save menu item reads mList back by position, so the order built in
 * loadData must be kept; on success the activity returns RESULT_OK and finishes.
 */
package com.bramelix.efairy.ui.activity.dev;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.request.GetDevConfigRequest;
import com.bramelix.efairy.model.request.PostDevConfigRequest;
import com.bramelix.efairy.model.response.DevConfigResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.base.RecycleViewDivider;
import com.bramelix.efairy.ui.adapter.dev.DevConfigAdapter;
import com.bramelix.efairy.ui.adapter.warn.SelectPaireAdapter;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.utils.PrUtils;
import com.bramelix.efairy.utils.ScreenUtil;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DevConfigureActivity extends SwipeBackBaseActivity {

  private SwipeRefreshRecyclerView mRefreshRecyclerView;
  private DevConfigAdapter mAdapter;
  private List<DevConfigResponse.DevSetting> mList;
  /**
   * Read from the KEY_DEV_ID extra and stays 0 when the intent or extra is missing; it is sent as
   * a string when loading and as a number when saving.
   */
  private long deviceId;

  /**
   * Holds the options of the row last tapped as (stored value, label) pairs; it is rebuilt on each
   * tap and the dialog's click handler indexes into it with the clicked position, so its contents
   * must match what the dialog shows.
   */
  List<Pair<Integer, String>> typeList;

  public static final String KEY_DEV_ID = "key_dev_id";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_list);

    if (getIntent() != null) {
      deviceId = getIntent().getLongExtra(KEY_DEV_ID, 0);
    }

    initView();
    setDefaultValues();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Group 100, id 102; onOptionsItemSelected matches the same id 102 to call save.
    MenuItem saveMenuItem =
        menu.add(100, 102, 0, R.string.save).setTitle(R.string.save);
    MenuItemCompat.setShowAsAction(saveMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 102) {
      save();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void initView() {
    mRefreshRecyclerView = (SwipeRefreshRecyclerView) findView(R.id.swipe_recyce_view);
  }

  /**
   * Layout position of the last tapped row, used directly as an index into mList, which relies on
   * rows being shown in mList order.
   */
  private int curSelectPosition = 0;

  @Override protected void setDefaultValues() {
    setCenterTitleName("配置信息");
    mList = new ArrayList<>();
    typeList = new ArrayList<>();

    mRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mAdapter = new DevConfigAdapter(getContext());
    mRefreshRecyclerView.setAdapter(mAdapter);

    mRefreshRecyclerView.getScrollView().addItemDecoration(
        new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtil.dp2pix(1),
            getResources().getColor(R.color.main_line_gray)));
    mAdapter.refreshData(mList);

    // Only fetches while the list is empty; once data has loaded, a pull just ends the spinner, so
    // settings are loaded once per activity.
    mRefreshRecyclerView.setOnRefreshListener(() -> { // 刷新
      if (mList.size() > 0) {
        mRefreshRecyclerView.setRefreshing(false);
        return;
      }

      loadData(); // 加载数据
    });

    mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseRecyclerViewHolder holder) {

        curSelectPosition = ((RecyclerView) mRefreshRecyclerView.getScrollView()).getChildLayoutPosition(
            holder.itemView);
        DevConfigResponse.DevSetting devSetting = mList.get(curSelectPosition);

        typeList.clear();

        // localType 0 marks a threshold row from the server; 1 and 2 are the heartbeat and audio
        // rows added in loadData.
        if (devSetting.localType == 0) {
          int[] rangs = PrUtils.getRangeByPt(devSetting.pt);

          // With no range, or an upper bound of 0 or less, typeList stays empty and the dialog
          // opens with no options.
          if (rangs != null && rangs[1] > 0) {

            // A range not starting at 0 gets an extra 0 option first; for example a range {10, 50}
            // yields (0, "0" + unit), then 10 through 50, which makes 42 options in all.
            if (rangs[0] != 0) {
              typeList.add(Pair.create(0, "0" + PrUtils.getUnitByPt(devSetting.pt)));
            }

            for (int i = rangs[0]; i <= rangs[1]; i++) {

              String value;
              //128、129 类型传感器显示检测状态，其余显示数值加单位
              if (devSetting.pt == 128) {
                value = PrUtils.getInJianCeStateByHtv(i);
              } else if (devSetting.pt == 129) {
                value = PrUtils.getOutJianCeStateByHtv(i);
              } else {
                value = i + PrUtils.getUnitByPt(devSetting.pt);
              }

              typeList.add(Pair.create(i, value));
            }
          }
        } else if (devSetting.localType == 1) {
          // Heartbeat choices run from 30 to 240 seconds inclusive, 211 options, each stored as
          // its number of seconds.
          for (int i = 30; i <= 240; i++) {
            typeList.add(Pair.create(i, i + "s"));
          }
        } else if (devSetting.localType == 2) {

          // The audio row offers only the values 0 and 1 with their labels.
          typeList.add(Pair.create(0, "静音"));
          typeList.add(Pair.create(1, "正常"));
        }

        openSelecteDialog(devSetting);
      }
    });
    // setRefreshing(true) itself calls the refresh listener, which loads the data.
    mRefreshRecyclerView.setRefreshing(true);
  }

  /**
   * Fetches the settings for deviceId and rebuilds mList so index 0 holds the heartbeat interval
   * and index 1 the audio flag, both in heartbeat_interval_andio, followed by the server's
   * threshold list; save depends on this order.
   */
  @Override protected void loadData() {

    HttpManager.getInstance().sendRequest(new GetDevConfigRequest(String.valueOf(deviceId),
        new Response.Listener<DevConfigResponse>() {
          @Override protected void onSuccess(DevConfigResponse response) {

            // The spinner stops in every case, but mList is replaced only when the threshold list
            // is present, so a response without it leaves the current rows as they are.
            mRefreshRecyclerView.setRefreshing(false);
            if (response != null && response.efairydevicesetting_thv_list != null) {
              mList.clear();
              DevConfigResponse.DevSetting devCTime = new DevConfigResponse.DevSetting();
              devCTime.localType = 1;
              devCTime.heartbeat_interval_andio = response.efairydevicesetting_heartbeat_interval;

              mList.add(devCTime);

              DevConfigResponse.DevSetting devCAudio = new DevConfigResponse.DevSetting();
              devCAudio.localType = 2;
              devCAudio.heartbeat_interval_andio = response.efairydevicesetting_audio_on;

              mList.add(devCAudio);

              mList.addAll(response.efairydevicesetting_thv_list);
              mAdapter.notifyDataSetChanged();
              // Turns off load-more, since all settings arrive in this one response.
              mRefreshRecyclerView.setEnabledLoad(false);
            }
          }

          @Override protected void onFail(NetworkException exception) {
            mRefreshRecyclerView.setRefreshing(false);
            showToast("获取数据失败");
            doException(exception);
          }
        }));
  }

  /**
   * Shows typeList as a picker; the click writes into the passed DevSetting, which is the object
   * stored in mList, so the change shows on redraw and is what save later sends.
   */
  private void openSelecteDialog(DevConfigResponse.DevSetting devSetting) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    SelectPaireAdapter optionAdapter = new SelectPaireAdapter(typeList);
    builder.setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (devSetting.localType == 0) {
          // Threshold values are stored scaled: the option's number times the rate for the
          // sensor's pt, so option 25 with a rate of 10 would store 250.
          devSetting.thv = typeList.get(which).first * PrUtils.getRate2ByPt(devSetting.pt);
          mAdapter.notifyDataSetChanged();
        } else if (devSetting.localType == 1 || devSetting.localType == 2) {
          // Heartbeat seconds and the audio 0/1 flag share one field and are written unscaled.
          devSetting.heartbeat_interval_andio = typeList.get(which).first;
          mAdapter.notifyDataSetChanged();
        }
      }
    });

    builder.show();
  }

  /**
   * Does nothing on an empty list; with exactly one entry no request is sent either, because the
   * heartbeat and audio values need indices 0 and 1.
   */
  private void save() {
    if (mList == null || mList.size() == 0) {
      return;
    }
    PostDevConfigRequest.UploadEntry config = new PostDevConfigRequest.UploadEntry();

    if (mList.size() > 1) {
      config.efairydevice_id = deviceId;
      config.efairydevicesetting_heartbeat_interval = mList.get(0).heartbeat_interval_andio;
      config.efairydevicesetting_audio_on = mList.get(1).heartbeat_interval_andio;
      config.efairydevicesetting_thv_list = new ArrayList<>();

      // Indices from 2 on are the threshold rows, sent as the server's thv list.
      for (int i = 2; i < mList.size(); i++) {
        config.efairydevicesetting_thv_list.add(mList.get(i));
      }

      showSingleDialog("正在保存配置..");
      HttpManager.getInstance().sendRequest(new PostDevConfigRequest(config, new Response.Listener<String>() {
        @Override protected void onSuccess(String response) {
          closeSingleDialog();
          showToast("保存配置成功");
          // RESULT_OK tells the calling screen the settings changed before this one closes.
          setResult(RESULT_OK);
          finish();
        }

        @Override protected void onFail(NetworkException exception) {
          closeSingleDialog();
          showToast("保存配置失败");
          doException(exception);
        }
      }));
    }
  }
}
