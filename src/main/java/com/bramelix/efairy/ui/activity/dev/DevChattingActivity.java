/*
 * Shows the message history of one device as a chat, lets the user send remote reset and silence
 * commands to it, and lets them pick unhandled warnings to pass on for handling. onCreate reads
 * the device from the intent, builds the adapter and an IM receive listener, then loads the newest
 * page and the unhandled-warning count. Pulling down loads older pages through the same
 * getMsgData, which rebuilds mList by reversing it around each page. IM pushes from this device
 * and local echoes of sent commands are appended to mList, and every list change goes through
 * notifyDataSetChanged. A selection mode, entered from a message's red button, swaps the title
 * buttons and ticks unhandled warnings until it is confirmed or cancelled, while the filter
 * popup's type feeds both the list and the count requests.
 */
package com.bramelix.efairy.ui.activity.dev;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.business.manager.BeepManager;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.model.request.DevCmdControlRequest;
import com.bramelix.efairy.model.request.GetDevMsgListRequest;
import com.bramelix.efairy.model.request.GetDevUnhandleMsgListRequest;
import com.bramelix.efairy.model.response.DevMsgListResponse;
import com.bramelix.efairy.model.response.DeviceUnHandleResponse;
import com.bramelix.efairy.model.user.User;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.activity.warn.InputAlarmActivity;
import com.bramelix.efairy.ui.activity.warn.WarnningDetailActivity;
import com.bramelix.efairy.ui.adapter.msg.MsgChatLeftViewBinder;
import com.bramelix.efairy.ui.adapter.msg.MsgChatRightViewBinder;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.widget.PopWindowDevChatTipView;
import com.bramelix.efairy.ui.widget.PopWindowDevChatTypeView;
import com.bramelix.efairy.ui.widget.TitleView;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.bramelix.efairy.utils.log.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as its own click listener for the title and command buttons, as the pull-to-refresh
 * handler, and as the filter popup's item listener.
 */
public class DevChattingActivity extends SwipeBackBaseActivity implements View.OnClickListener, PtrHandler, PopWindowDevChatTypeView.OnViewItemClickLisenter {

    public static final String KEY_DEV_ITEM = "key_dev_item";
    /**
     * Request codes for InputAlarmActivity and DevConfigureActivity; onActivityResult reloads the
     * list only for these two, and only on RESULT_OK.
     */
    private static final int REQUEST_CODE_ALARM = 100;
    private static final int REQUEST_CODE_CONFIG = 101;

    private static final String TAG = DevChattingActivity.class.getName();
    private RecyclerView mRecyclerView;
    private TitleView mTitleView;

    /**
     * Set while a control command request is in flight; sendCmd refuses a second command, and
     * checkCanDoRefresh blocks pull-down until the request succeeds or fails.
     */
    private AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Guards getMsgData: a call made while a load is running is dropped, not queued, and both
     * response callbacks clear it.
     */
    private AtomicBoolean isGettingMsg = new AtomicBoolean(false);
    /**
     * True when the last loaded page was full (exactly pageSize items), which is taken as a sign
     * that older messages may remain.
     */
    private AtomicBoolean canLoadMore = new AtomicBoolean(false);

    /**
     * Holds only MsgItem objects in display order, top to bottom; several methods cast every
     * element to MsgItem, and index 0 serves as the paging cursor.
     */
    private List<Object> mList;
    private MultiTypeAdapter mAdapter;

    private DeviceItem deviceItem;
    /**
     * IM sender id of the current user, "user_" plus the cached user id; both the ClassLinker and
     * the receive listener compare from ids against this exact string.
     */
    private String userId;

    private TextView textReset;
    private TextView textCancal;
    private TextView textPeizhi;

    private static int pageSize = 20;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Updated on every scroll: true when the list cannot scroll further up, that is, when its top
     * is visible.
     */
    private AtomicBoolean isScrollTop = new AtomicBoolean(false);

    private PopWindowDevChatTypeView mDevChatTypeView;
    private PopWindowDevChatTipView chatTipView;


    /**
     * Created lazily by initCountDownTimer and then reused; it counts 11 seconds after each
     * command to throttle the next one.
     */
    private CountDownTimer sendLockTimer = null;
    private RongIMClient.OnReceiveMessageListener receiveListener;
    /**
     * Whole seconds left on sendLockTimer, truncated; 0 when no countdown is running.
     */
    private long sendTick = 0;

    /**
     * True while in warning selection mode; it changes the title buttons, the left binder's
     * behaviour and how newly loaded pages are marked.
     */
    private boolean isSeleteType = false;

    private MsgChatLeftViewBinder msgChatLeftViewBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_chatting);

        initView();

        // Reads the device; when it is missing this shows a toast and calls finish, so the early
        // return below skips initCustomTitte, which dereferences deviceItem.
        setDefaultValues();
        if (deviceItem == null) {
            return;
        }

        initCustomTitte();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    private void initCustomTitte() {
        // In selection mode the right text becomes the confirm label and the back icon gives way
        // to a left text that cancels; otherwise the right text shows the filter background and
        // the back icon returns.
        if (isSeleteType) {
            mTitleView.getmTextRight().setText(R.string.sure);
            mTitleView.getmTextRight().setBackgroundColor(getResources().getColor(R.color.white));
            mTitleView.getmBack().setVisibility(View.GONE);
            mTitleView.getmTextLeft().setVisibility(View.VISIBLE);
            mTitleView.getmTextLeft().setOnClickListener(this);
        } else {
            mTitleView.getmTextRight().setText("");
            mTitleView.getmTextRight().setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_filter_bg));
            mTitleView.getmBack().setVisibility(View.VISIBLE);
            mTitleView.getmTextLeft().setVisibility(View.GONE);
            mTitleView.getmBack().setOnClickListener(this);
        }

        // Registered in both modes; onClick picks confirm or filter by checking isSeleteType.
        mTitleView.getmTextRight().setOnClickListener(this);
        mTitleView.getmTextCenter().setText(deviceItem.efairydevice_name);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.rcyc_list);
        mTitleView = (TitleView) findView(R.id.title_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findView(R.id.recycler_view_frame);

        textReset = (TextView) findView(R.id.tv_reset);
        textCancal = (TextView) findView(R.id.tv_cancal);
        textPeizhi = (TextView) findView(R.id.tv_set);

        textReset.setOnClickListener(this);
        textCancal.setOnClickListener(this);
        textPeizhi.setOnClickListener(this);

        //角色等级为4时隐藏设置按钮
        if (CacheManager.getUserRoleLevel() == User.NORMALUSER) {
            // Users at level NORMALUSER cannot open device configuration, so its entry is hidden.
            textPeizhi.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setDefaultValues() {
        if (getIntent() != null) {
            deviceItem = (DeviceItem) getIntent().getSerializableExtra(KEY_DEV_ITEM);
        }

        if (deviceItem == null) {
            showToast("设备不存在");
            finish();
            return;
        }

        //非负责人、管理员隐藏设置按钮
        if (CacheManager.isNormalUser()) {
            // The divider next to the set button is hidden together with it.
            findView(R.id.view_set_line).setVisibility(View.GONE);
            findView(R.id.tv_set).setVisibility(View.GONE);
        }

        userId = "user_" + CacheManager.getUserId();

        mAdapter = new MultiTypeAdapter();

        // The left binder takes the device name and is kept in a field so that selection mode can
        // be toggled on it later.
        msgChatLeftViewBinder = new MsgChatLeftViewBinder(deviceItem.efairydevice_name);
        msgChatLeftViewBinder.setOnItemClickLisenter(new MsgChatLeftViewBinder.OnItemClickLisenter() {
            @Override
            public void onItemClick(MsgItem item) {
                // Only refreshes the adapter; this activity keeps no state of its own for item
                // clicks.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRedBtnClick(MsgItem item) {
                // The red button enters selection mode; pressing it again while already selecting
                // does nothing here.
                if (!isSeleteType)
                    entrySelectedType();
            }

            @Override
            public void onGreenBtnClick(MsgItem item) {
                // The green button opens the detail screen for that single message.
                Intent intent = new Intent(getContext(), WarnningDetailActivity.class);
                intent.putExtra(WarnningDetailActivity.KEY_MSG_ITEM, item);
                startActivity(intent);
            }

            @Override
            public void onAvaterBtnClick(MsgItem item) {
                // The avatar opens the device's detail screen, not the message's.
                Intent intent = new Intent(getContext(), DeviceDetailInfoActivity.class);
                intent.putExtra(DeviceDetailInfoActivity.DEVICE_ITEM, deviceItem);
                startActivity(intent);
            }
        });
        mAdapter.register(MsgItem.class)
                .to(
                        msgChatLeftViewBinder,
                        new MsgChatRightViewBinder(getContext())
                )
                .withClassLinker(new ClassLinker<MsgItem>() {
                    @Override
                    @NonNull
                    public Class<? extends ItemViewBinder<MsgItem, ?>> index(@NonNull MsgItem msgItem) {

                        // Picks a binder per item: a from id equal to userId goes right, which
                        // covers own commands including the local echoes from addSendMsg;
                        // everything else, device pushes included, goes left.
                        return userId.equals(msgItem.get_from_id()) ? MsgChatRightViewBinder.class : MsgChatLeftViewBinder.class;
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mList = new ArrayList<>();
        mAdapter.setItems(mList);

        // checkCanDoRefresh gates the pull-down, and onRefreshBegin then loads the next older
        // page.
        ptrClassicFrameLayout.setPtrHandler(this);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only at the top, so isScrollTop is true exactly
                // then.
                isScrollTop.set(!recyclerView.canScrollVertically(-1));
            }
        });


        // Opening the chat marks this device's IM conversation as read before the listener is
        // registered.
        clearUnreadMsgStatus();
        // 设置接收消息的监听器
        RongIMClient.setOnReceiveMessageListener(receiveListener = new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {

                // Push content is read as a TextMessage whose extra carries the MsgItem as JSON.
                TextMessage messageContent = (TextMessage) message.getContent();
                if (messageContent != null) {
                    String extrainfo = messageContent.getExtra();
                    MsgItem msgItem = GsonHelper.getInstance().fromJson(extrainfo, MsgItem.class);

                    boolean isNew = true;
                    boolean isDevMsg = false;

                    //非自己发送的消息
                    if (mList != null && deviceItem != null && msgItem != null && !userId.equals(msgItem.get_from_id())) {
                        // Only messages from this device's IM id count; pushes from any other
                        // sender are ignored.
                        String deviceSenderId = "device_" + deviceItem.efairydevice_id;
                        if (deviceSenderId.equals(msgItem.get_from_id())) {
                            isDevMsg = true;
                            //检验当前推送消息是否已存在于消息列表中——消息id唯一
                            for (int i = mList.size() - 1; i >= 0; i--) {
                                // Scans from the end, where the newest items sit, comparing ids; a
                                // push whose id is already listed, for example from a page load,
                                // is skipped without a beep.
                                MsgItem curMsg = (MsgItem) mList.get(i);
                                if (msgItem.get_id() == curMsg.get_id()) {
                                    isNew = false;
                                    break;
                                }
                            }
                        }
                    }

                    // Both flags must hold: isNew starts true, so isDevMsg is what keeps a null
                    // msgItem or a foreign sender out.
                    if (isNew && isDevMsg) {
                        BeepManager.playBeep();
                        // The displayed time is replaced with the local time of receipt.
                        msgItem.setmsg_time(DateUtils.getSimpleCurrentDate2());
                        mList.add(msgItem);
                        notifyDataSetChanged(true);
                    }
                }

                return false;
            }
        });

        getMsgData(true, true);
        findUnhandleMsgList();
    }


    private void getMsgData(final boolean isGetNewMsg, final boolean scrollToBottom) {
        // A call made while another load runs is ignored, so a pull-down during the initial load
        // does nothing of its own, and its header is closed when the running load ends.
        if (!isGettingMsg.get()) {

            isGettingMsg.set(true);
            // Cursor 0 asks for the newest page; otherwise the id at index 0 asks for the page
            // before it. The type is -1 until the filter popup has been created.
            HttpManager.getInstance().sendRequest(
                    new GetDevMsgListRequest(
                            deviceItem.efairydevice_id,
                            (isGetNewMsg ? 0 : getLastMsgId()), //如果非刷新，请求msg_id
                            pageSize,
                            (mDevChatTypeView != null ? mDevChatTypeView.getType() : -1),
                            new Response.Listener<DevMsgListResponse>() {
                                @Override
                                protected void onSuccess(DevMsgListResponse response) {

                                    if (response != null && response.device_msglist != null) {

                                        if (isGetNewMsg) {
                                            // A fresh load replaces the list; paging keeps it.
                                            mList.clear();
                                        }

                                        // In selection mode the newly loaded unhandled warnings
                                        // are marked selected, as on entering it.
                                        if (isSeleteType && response.device_msglist != null)
                                            for (MsgItem item : response.device_msglist) {
                                                if (item.get_msgtype() == 1 && item.get_ishandle() == 0)
                                                    item.isSelected = true;
                                            }

                                        // Reverse, append, reverse: the list is flipped so its top
                                        // is at the end, the page is appended there, and flipping
                                        // back puts the page above the old top. With [A,B] shown
                                        // and page [Z1,Z0], this gives [B,A,Z1,Z0] and then
                                        // [Z0,Z1,A,B]; on a fresh load the page alone is simply
                                        // reversed.
                                        Collections.reverse(mList);
                                        //记录是否可刷新更多
                                        canLoadMore.set(response.device_msglist.size() == pageSize);
                                        mList.addAll(response.device_msglist);
                                        Collections.reverse(mList);

                                        // Paging passes false, so the view does not jump to the
                                        // bottom while older messages are added above.
                                        notifyDataSetChanged(scrollToBottom);
                                    } else {
                                        // A null body or a null list ends paging.
                                        canLoadMore.set(false);
                                    }

                                    // Cleared on both success and failure, and the pull-to-refresh
                                    // header is closed either way.
                                    isGettingMsg.set(false);
                                    ptrClassicFrameLayout.refreshComplete();
                                }

                                @Override
                                protected void onFail(NetworkException exception) {
                                    isGettingMsg.set(false);
                                    ptrClassicFrameLayout.refreshComplete();
                                }
                            }));
        }
    }

    /**
     * Returns the id at index 0, the top of the list, as the paging cursor; an empty list gives 0,
     * the same value that a fresh load sends.
     */
    private long getLastMsgId() {
        long msg_id = 0;
        if (mList != null && mList.size() > 0) {
            Object lastObj = mList.get(0);
            msg_id = ((MsgItem) lastObj).get_id();
        }
        return msg_id;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener slot is shared: another chat closed on top of this one has cleared it.
        RongIMClient.setOnReceiveMessageListener(receiveListener);
    }

    /**
     * While a previous command is in flight this only shows a toast; otherwise it echoes the
     * command into the list first and then sends it.
     */
    private void sendCmd(long deviceId, int type) {
        if (sending.get()) {
            showToastOnUiThread("正在发送控制指令");
        } else {

            sending.set(true);
            // The echo is added before the request, so it stays in the list even when the request
            // fails.
            addSendMsg(type);

            HttpManager.getInstance().sendRequest(
                    new DevCmdControlRequest(deviceId, type, new Response.Listener<MsgItem>() {
                        @Override
                        protected void onSuccess(MsgItem response) {
                            if (response != null)
                                Log.D(TAG, response.get_content());
                            // On success the response is only logged; the list is not reloaded.
                            sending.set(false);
                        }

                        @Override
                        protected void onFail(NetworkException exception) {
                            doException(exception);
                            sending.set(false);
                        }
                    }));
        }

    }

    /**
     * Builds a local-only MsgItem from the current user at the current time; 128 gets the remote
     * reset text, 129 the remote silence text, and any other type gets no content.
     */
    private void addSendMsg(int type) {
        String currentDate = DateUtils.getSimpleCurrentDate2();

        MsgItem sendItem = new MsgItem();
        sendItem.setmsg_time(currentDate);
        sendItem.set_from_id(userId);
        switch (type) {
            case 128:
                sendItem.set_content("远程复位");
                break;
            case 129:
                sendItem.set_content("远程消声");
                break;
        }

        mList.add(sendItem);
        notifyDataSetChanged(true);
    }

    /**
     * Cancels any running countdown and restarts it from 11 seconds, so each command resets the
     * lock.
     */
    public void startSendLockTimer() {
        initCountDownTimer();
        sendLockTimer.cancel();
        sendLockTimer.start();
    }

    private void initCountDownTimer() {
        if (sendLockTimer == null) {
            // 11000 ms with 1000 ms ticks; sendTick follows the remaining time in whole seconds.
            sendLockTimer = new CountDownTimer(11000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 5400 ms left gives 5.
                    sendTick = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    sendTick = 0;
                }
            };
        }
    }


    private boolean checkSendTick() {
        boolean isOk = true;
        // Only values above 1 block, so the last second is let through: with 5 left the toast
        // reads "5s" and nothing is sent, while with 1 or 0 left the command goes out.
        if (sendTick > 1) {
            isOk = false;
            showToast(sendTick + "s" + "后才能再次操作");
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        // tv_cancal sends 129 (silence) and tv_reset sends 128 (reset), each only after
        // checkSendTick passes, and each then restarts the lock timer.
        switch (v.getId()) {
            case R.id.tv_cancal:
                if (deviceItem != null) {
                    if (checkSendTick()) {
                        sendCmd(deviceItem.efairydevice_id, 129);
                        startSendLockTimer();
                    }
                }
                break;
            case R.id.tv_reset:
                if (deviceItem != null) {
                    if (checkSendTick()) {
                        sendCmd(deviceItem.efairydevice_id, 128);
                        startSendLockTimer();
                    }
                }
                break;
            // Cancels selection and asks for the unhandled count again, since entering selection
            // dismissed the tip.
            case R.id.text_title_left:
                outOfSelectedType();
                findUnhandleMsgList();
                break;
            case R.id.tv_set:
                // The configure screen is started for a result, so a RESULT_OK return reloads the
                // list.
                Intent configIntent = new Intent(getContext(), DevConfigureActivity.class);
                configIntent.putExtra(DevConfigureActivity.KEY_DEV_ID, deviceItem.efairydevice_id);
                startActivityForResult(configIntent, REQUEST_CODE_CONFIG);
                break;
            case R.id.img_title_left:
                finish();
                break;
            case R.id.text_title_right:
                // In selection mode the right title button confirms: the ticked items are
                // collected, selection is left, and they are passed with the device id to
                // InputAlarmActivity. Outside selection mode it opens the filter.
                if (isSeleteType) {
                    ArrayList<MsgItem> list = getSelectedMsgItems();
                    if (list.size() == 0) {
                        showToast("请选择需要处理的报警消息");
                    } else {
                        // Selection is left before the screen starts, so on return isSeleteType is
                        // false and onActivityResult refreshes the tip.
                        outOfSelectedType();
                        Intent intent = new Intent(getContext(), InputAlarmActivity.class);
                        intent.putExtra(InputAlarmActivity.KEY_MSG_ITEMS, list);
                        intent.putExtra(InputAlarmActivity.KEY_DEV_ID, deviceItem.efairydevice_id);
                        startActivityForResult(intent, REQUEST_CODE_ALARM);
                    }
                } else {
                    openFilterWindow();
                }
                break;
        }
    }


    private void notifyDataSetChanged(final boolean scrollToBottom) {

        // The adapter update and the scroll are posted with runOnUiThread, so callers on any
        // thread get them applied on the UI thread.
        synchronized (mList) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mAdapter.notifyDataSetChanged();
                    // Scrolling to the last item also marks the conversation as read, since the
                    // newest message is then on screen.
                    if (scrollToBottom && mList.size() > 0) {
                        mRecyclerView.scrollToPosition(mList.size() - 1);
                        clearUnreadMsgStatus();
                    }
                }
            });
        }

    }

    //退出选择模式
    private void outOfSelectedType() {
        // Clears every tick, not only those set on entry, and restores the normal title.
        isSeleteType = false;
        msgChatLeftViewBinder.setSelectType(isSeleteType);
        for (Object obj : mList) {
            MsgItem item = (MsgItem) obj;
            item.isSelected = false;
        }
        mAdapter.notifyDataSetChanged();
        initCustomTitte();
    }

    //进入选择模式
    private void entrySelectedType() {

        // The unhandled-count tip is hidden while selecting; cancelling, or returning from another
        // screen, asks for it again.
        if (chatTipView != null)
            chatTipView.dismiss();

        isSeleteType = true;
        msgChatLeftViewBinder.setSelectType(isSeleteType);
        // Only unhandled warnings can be ticked; the local echo of a sent command is none.
        for (Object obj : mList) {
            MsgItem item = (MsgItem) obj;
            if (item.get_msgtype() == 1 && item.get_ishandle() == 0)
                item.isSelected = true;
        }
        mAdapter.notifyDataSetChanged();
        initCustomTitte();
    }

    private void openFilterWindow() {
        // The popup is created once and reused; from then on its current type is sent with both
        // the list and the count requests.
        if (mDevChatTypeView == null) {
            mDevChatTypeView = new PopWindowDevChatTypeView(this.getContext());
            mDevChatTypeView.setOnViewItemClickLisenter(this);
        }
        mDevChatTypeView.show(getToolbar());
    }


    private void clearUnreadMsgStatus() {
        // Clears the unread status of the PRIVATE conversation with "device_" plus the device id,
        // the same id the receive listener accepts; with a null callback the result is not
        // observed.
        if (deviceItem != null)
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "device_" + deviceItem.efairydevice_id, null);
    }

    /**
     * Collects the ticked items in list order; when none is ticked it returns an empty list, which
     * onClick turns into a toast.
     */
    public ArrayList<MsgItem> getSelectedMsgItems() {
        ArrayList<MsgItem> list = new ArrayList<>();
        for (Object obj : mList) {
            MsgItem item = (MsgItem) obj;
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }


    /**
     * 检查是否刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when no command is being sent, the last page was full, and the
        // list is at its top.
        return !sending.get() && canLoadMore.get() && isScrollTop.get();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared global listener slot, so pushes no longer reach this activity once it
        // is destroyed.
        RongIMClient.setOnReceiveMessageListener(null);
        super.onDestroy();
    }

    /**
     * 执行刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-down loads the next older page without scrolling to the bottom.
        getMsgData(false, false);
    }

    @Override
    public void onViewItemClick(int type) {
        // Type -1 keeps the three command and set buttons blue and enabled; any other filter type
        // greys out and disables all three. The list and the unhandled count are then reloaded
        // from the newest page with the new type.
        int cmdTextColor = getResources().getColor(R.color.font_gray_4);
        boolean canClick = false;
        if (type == -1) {
            cmdTextColor = getResources().getColor(R.color.font_blue_dark);
            canClick = true;

        }
        textCancal.setTextColor(cmdTextColor);
        textReset.setTextColor(cmdTextColor);
        textPeizhi.setTextColor(cmdTextColor);
        textPeizhi.setEnabled(canClick);
        textReset.setEnabled(canClick);
        textCancal.setEnabled(canClick);
        getMsgData(true, true);
        findUnhandleMsgList();

    }


    private void findUnhandleMsgList() {
        // Asks for the number of unhandled messages of this device under the current filter type;
        // the device id is sent as a string.
        HttpManager.getInstance().sendRequest(
                new GetDevUnhandleMsgListRequest(
                        "" + deviceItem.efairydevice_id,
                        mDevChatTypeView != null ? mDevChatTypeView.getType() : -1,
                        new Response.Listener<DeviceUnHandleResponse>() {
                            @Override
                            protected void onSuccess(DeviceUnHandleResponse response) {
                                // A positive total shows the tip popup under the title with that
                                // count, creating the popup on first use; zero or a null response
                                // dismisses an existing tip.
                                if (response != null && response.total_rows > 0) {

                                    if (chatTipView == null) {
                                        chatTipView = new PopWindowDevChatTipView(getContext());
                                    }
                                    chatTipView.show(mTitleView, response.total_rows);

                                } else if (chatTipView != null) {
                                    chatTipView.dismiss();
                                }
                            }

                            // Failures are ignored, so the tip keeps its previous state.
                            @Override
                            protected void onFail(NetworkException exception) {

                            }
                        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the alarm or configure screen reloads the newest page, refreshes the
        // count and passes RESULT_OK on to this activity's own caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALARM || requestCode == REQUEST_CODE_CONFIG) {
                getMsgData(true, true);
                findUnhandleMsgList();
                setResult(RESULT_OK);
            }
        } else if (!isSeleteType) {
            // Any other return refreshes only the count, and only when selection mode is not
            // active.
            findUnhandleMsgList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
