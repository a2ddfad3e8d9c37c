/*
 * Lists private RongIM conversations whose latest text message carries device data, with
 * pull-to-refresh and an empty-state image. The list is fetched when the view is created, on each
 * resume and on swipe; loadData turns each conversation into a DeviceConversation and hands the
 * batch to the adapter. The title's right text doubles as the mode flag. While it reads the edit
 * label, tapping a row opens the device chat; tapping the label switches to selection mode, where
 * rows toggle isSeleted and a bottom bar offers mark-read and delete. Both bottom actions, and
 * cancel, end in reSetDataChange, which restores the edit label, clears every selection and
 * updates the empty-state image.
 */
package com.bramelix.efairy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.ui.activity.dev.DevChattingActivity;
import com.bramelix.efairy.ui.adapter.NewsAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.msg.DeviceConversation;
import com.bramelix.efairy.ui.base.BaseFragment;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.GsonHelper;
import com.bramelix.efairy.utils.log.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class NewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = NewFragment.class.getName();

    private RecyclerView mRecylerView;
    private NewsAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleRightText;

    /**
     * The bottom bar holding the mark-read and delete actions; it is visible only in selection
     * mode, from the edit-label tap until reSetDataChange.
     */
    private RelativeLayout rl_buttom_view;
    /**
     * Reads all_readed while nothing is selected, meaning the action applies to every listed
     * conversation, and readed once at least one row is selected.
     */
    private TextView textAllRead;

    private View tipView;

    public final static int REQUEST_CHATTING_CODE = 0x10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        initView(view);
        // setDefaultValues needs the views found by initView, and loadData needs the adapter
        // created there, so these three calls keep this order.
        setDefaultValues();

        loadData();
        return view;
    }

    @Override
    protected void initView(View view) {
        mRecylerView = (RecyclerView) this.findView(view, R.id.msg_rcyc_view);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findView(view, R.id.layout_refresh);
        rl_buttom_view = (RelativeLayout) this.findView(view, R.id.rl_buttom_view);
        tipView = findView(view, R.id.iv_no_data);

        TitleView titleView = (TitleView) this.findView(view, R.id.title_view);
        titleRightText = titleView.getmTextRight();

        textAllRead = (TextView) this.findView(view, R.id.tv_all_read);
        textAllRead.setOnClickListener(this);
        findView(view, R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    protected void setDefaultValues() {
        mAdapter = new NewsAdapter(getContext());
        mRecylerView.setAdapter(mAdapter);
        mRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder holder) {
                if (holder != null) {
                    // The layout position of the tapped row indexes straight into the adapter's
                    // data list, which loadData filled in the same order.
                    int position = mRecylerView.getChildLayoutPosition(holder.itemView);
                    final DeviceConversation conversation = mAdapter.getData().get(position);
                    // The target id carries a prefix: for example "device_42" becomes "42", which
                    // Long.valueOf turns into the device id 42 below.
                    String deviceId = conversation.conversation.getTargetId().replace("device_", "");
                    // The edit label is not shown while selecting, because the title then shows the
                    // cancel label. So this branch toggles the selection, and the other branch opens the
                    // chat.
                    if (!isEditLabelShown()) {
                        conversation.isSeleted = !conversation.isSeleted;
                        mAdapter.notifyDataSetChanged();
                        // The label is recomputed from all rows after each toggle: selecting the
                        // first row switches it to readed, and clearing the last one switches it
                        // back.
                        if (getSelectList().size() == 0) {
                            textAllRead.setText(R.string.all_readed);
                        } else {
                            textAllRead.setText(R.string.readed);
                        }
                    } else {
                        //跳转聊天界面
                        DeviceItem deviceItem = new DeviceItem();
                        deviceItem.efairydevice_id = Long.valueOf(deviceId);
                        deviceItem.efairydevice_name = conversation.msgItem.efairydevice_name;
                        Intent intent = new Intent(getActivity(), DevChattingActivity.class);
                        intent.putExtra(DevChattingActivity.KEY_DEV_ITEM, deviceItem);
                        startActivity(intent);
                    }
                }
            }
        });

        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit label means normal mode, so the tap enters selection mode; any other
                // text is the cancel label, and the tap leaves selection mode.
                if (isEditLabelShown()) {
                    titleRightText.setText(R.string.cancal);
                    // Selection mode starts with nothing selected, since reSetDataChange cleared
                    // every flag when the mode last ended.
                    textAllRead.setText(R.string.all_readed);
                    rl_buttom_view.setVisibility(View.VISIBLE);
                    mAdapter.setEdit(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    reSetDataChange();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, for example after returning from
        // DevChattingActivity, in addition to the load in onCreateView.
        loadData();
    }

    private void loadData() {
        // Only PRIVATE conversations are requested; each callback builds a fresh list and passes
        // it to refreshData.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // With a null list the adapter keeps its previous data, but the spinner still
                // stops and the empty-state image is updated.
                if (conversations != null) {
                    if (!conversations.isEmpty()) {
                        Log.D(TAG, conversations.get(0).getConversationTitle());
                    }
                    List<DeviceConversation> list = new ArrayList<>();
                    for (Conversation c : conversations) {
                        // Only device messages are listed: a latest message that is a TextMessage
                        // whose extra field parses as JSON into MsgItem. Others are skipped.
                        if (!(c.getLatestMessage() instanceof TextMessage)) {
                            continue;
                        }
                        TextMessage text = (TextMessage) c.getLatestMessage();
                        MsgItem msgItem = GsonHelper.getInstance().fromJson(text.getExtra(), MsgItem.class);
                        if (msgItem == null) {
                            continue;
                        }
                        DeviceConversation deviceConversation = new DeviceConversation();
                        deviceConversation.conversation = c;
                        deviceConversation.msgItem = msgItem;
                        list.add(deviceConversation);
                    }
                    mAdapter.refreshData(list);
                }
                showTip();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                swipeRefreshLayout.setRefreshing(false);
                showTip();
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /**
     * The empty-state image shows when the adapter's data is null or empty and is hidden
     * otherwise.
     */
    private void showTip() {
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEditLabelShown() {
        return getString(R.string.edit).equals(titleRightText.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_read:
                // With no row selected, the action marks every listed conversation as read;
                // otherwise it marks only the selected ones.
                List<DeviceConversation> list = getSelectList();
                if (list.size() == 0) {
                    if (mAdapter.getData() != null) {
                        list = mAdapter.getData();
                    }
                }
                for (DeviceConversation item : list) {
                    // The null callback means the outcome is not observed; the local count is set
                    // to zero right after, so the in-memory conversation matches.
                    RongIMClient.getInstance().clearMessagesUnreadStatus(
                            Conversation.ConversationType.PRIVATE, item.conversation.getTargetId(),
                            null);
                    item.conversation.setUnreadMessageCount(0);
                }
                reSetDataChange();
                break;
            case R.id.tv_delete:
                // Delete needs a selection: with none, a toast asks the user to choose
                // conversations and the mode stays as it is.
                List<DeviceConversation> deleteList = getSelectList();
                if (deleteList.size() == 0) {
                    showToast("请选择要删除的会话");
                } else {
                    for (DeviceConversation item : deleteList) {
                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, item.conversation.getTargetId(),
                                null);
                        // Removing each item from the list returned by getData lets the view
                        // update without a reload; reSetDataChange then notifies the adapter.
                        mAdapter.getData().remove(item);
                    }
                    reSetDataChange();
                }
                break;
        }
    }

    /**
     * Ends selection mode: isEditLabelShown checks for the restored edit label, so after this step
     * row taps open the chat again.
     */
    private void reSetDataChange() {
        titleRightText.setText(R.string.edit);
        rl_buttom_view.setVisibility(View.GONE);
        List<DeviceConversation> list = mAdapter.getData();
        if (list != null) {
            for (DeviceConversation item : list) {
                item.isSeleted = false;
            }
        }
        mAdapter.setEdit(false);
        mAdapter.notifyDataSetChanged();
        showTip();
    }

    /**
     * Builds a new list on each call, so callers can iterate it while removing items from the
     * adapter's data.
     */
    private List<DeviceConversation> getSelectList() {
        List<DeviceConversation> selectList = new ArrayList<>();
        List<DeviceConversation> list = mAdapter.getData();
        if (list != null) {
            for (DeviceConversation item : list) {
                if (item.isSeleted) {
                    selectList.add(item);
                }
            }
        }
        return selectList;
    }
}
