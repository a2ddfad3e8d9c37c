// Stand-in for RongCloud IMLib 2.x io.rong.imlib.RongIMClient: connects and receives device messages through the stand-in server, conversations kept in memory.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bramelix.efairy.network.utils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongIMClient {

    private static final int CODE_OK = 200;
    private static final int CODE_TOKEN_INCORRECT = 31004;
    /**
     * Messages arrive by polling every half second in this stub, not over the long-lived
     * connection RongCloud keeps open, so a message can lag by up to that interval plus the
     * request time.
     */
    private static final long POLL_INTERVAL_MS = 500;

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static Context context;
    private static volatile OnReceiveMessageListener receiveListener;

    /** Conversations keyed by type and target id; guarded by itself. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** The live connection; guarded by conversations. */
    private Session session;
    /** True while a connect loads the history; list calls made meanwhile wait for it, as a local store would answer them. */
    private boolean connecting;
    private final List<Runnable> waitingForHistory = new ArrayList<>();

    /**
     * Only three error codes exist in this stub, where RongCloud defines many more; any connect
     * answer other than 200 or 31004 becomes UNKNOWN, and any failed request becomes
     * RC_NET_UNAVAILABLE.
     */
    public enum ErrorCode {
        UNKNOWN,
        RC_NET_UNAVAILABLE,
        CLIENT_NOT_INIT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; the app key is not needed by the stand-in server. */
    public static void init(Context ctx, String appKey) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Checks the token with the server on a background thread. On success the existing
     * messages become the conversation history and new ones are polled for.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        synchronized (INSTANCE.conversations) {
            INSTANCE.connecting = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    INSTANCE.doConnect(token == null ? "" : token, callback);
                } finally {
                    List<Runnable> waiting;
                    synchronized (INSTANCE.conversations) {
                        INSTANCE.connecting = false;
                        waiting = new ArrayList<>(INSTANCE.waitingForHistory);
                        INSTANCE.waitingForHistory.clear();
                    }
                    for (Runnable r : waiting) {
                        r.run();
                    }
                }
            }
        }, "rong-connect").start();
        return INSTANCE;
    }

    /** CONNECTED while a session from a successful connect is live. */
    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        synchronized (conversations) {
            // Only two states exist in this stub, where RongCloud's ConnectionStatus has more,
            // such as CONNECTING and NETWORK_UNAVAILABLE; failed polls leave the session in place,
            // so an unreachable server still reads CONNECTED.
            return session != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                    : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
    }

    public void disconnect() {
        synchronized (conversations) {
            if (session != null) {
                session.running = false;
                session = null;
            }
            // Conversations are dropped from memory on disconnect, so the list stays empty until
            // the next connect reloads the history; RongCloud keeps them in its local store across
            // a disconnect.
            conversations.clear();
        }
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    final Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        synchronized (conversations) {
            if (connecting) {
                waitingForHistory.add(new Runnable() {
                    @Override
                    public void run() {
                        getConversationList(callback, types);
                    }
                });
                return;
            }
            for (Conversation c : conversations.values()) {
                if (wanted.contains(c.getConversationType())) {
                    list.add(copy(c));
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        success(callback, list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (conversations) {
            Conversation c = conversations.get(key(type, targetId));
            found = c != null;
            if (found) {
                c.setUnreadMessageCount(0);
            }
        }
        success(callback, found);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (conversations) {
            found = conversations.remove(key(type, targetId)) != null;
        }
        success(callback, found);
    }

    private void doConnect(String token, final ConnectCallback callback) {
        String base = UrlUtils.getServerSetting();
        if (context == null || base == null) {
            fail(callback, context == null ? ErrorCode.CLIENT_NOT_INIT : ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        final JSONObject answer;
        try {
            answer = getJson(base + "/standin/rong/connect?token=" + URLEncoder.encode(token, "UTF-8"));
        } catch (Exception e) {
            fail(callback, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        int code = answer.optInt("err_code", -1);
        if (code == CODE_TOKEN_INCORRECT) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        if (code != CODE_OK) {
            fail(callback, ErrorCode.UNKNOWN);
            return;
        }
        Session s = new Session(base, token);
        synchronized (conversations) {
            if (session != null) {
                session.running = false;
            }
            conversations.clear();
            session = s;
        }
        // The messages already on the server are the history: load them before reporting success.
        s.pollOnce();
        s.start();
        // onSuccess gets whatever string the server put in result, or an empty string when that
        // field is absent; RongCloud passes the connected user id there.
        success(callback, answer.optString("result"));
    }

    /** Stores the polled messages; unless they are history, counts them unread and hands them to the listener. */
    private void receive(Session s, JSONArray items, boolean history) {
        final List<Message> received = new ArrayList<>();
        synchronized (conversations) {
            if (session != s) {
                return;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                s.lastSeq = Math.max(s.lastSeq, item.optLong("seq"));
                String targetId = item.optString("targetId");
                TextMessage content = new TextMessage(item.optString("extra", null));
                // Every received message goes into a PRIVATE conversation in this stub; RongCloud
                // keeps the conversation type the message was sent with.
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                Conversation c = conversations.get(key(type, targetId));
                if (c == null) {
                    c = new Conversation();
                    c.setConversationType(type);
                    c.setTargetId(targetId);
                    conversations.put(key(type, targetId), c);
                }
                c.setLatestMessage(content);
                c.setSentTime(item.optLong("sentTime"));
                c.setConversationTitle(item.optString("title"));
                // Messages that are already on the server when the connection is made only fill
                // the conversation list in this stub, unread count unchanged; RongCloud hands such
                // offline messages to the receive listener after connecting, with left counting
                // down.
                if (!history) {
                    c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                    received.add(Message.obtain(content));
                }
            }
        }
        for (int i = 0; i < received.size(); i++) {
            final Message message = received.get(i);
            final int left = received.size() - 1 - i;
            post(new Runnable() {
                @Override
                public void run() {
                    OnReceiveMessageListener listener = receiveListener;
                    if (listener != null) {
                        listener.onReceived(message, left);
                    }
                }
            });
        }
    }

    private final class Session extends Thread {
        final String base;
        final String token;
        volatile boolean running = true;
        long lastSeq;
        boolean historyLoaded;

        Session(String base, String token) {
            super("rong-poll");
            setDaemon(true);
            this.base = base;
            this.token = token;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (running) {
                    pollOnce();
                }
            }
        }

        void pollOnce() {
            try {
                JSONObject answer = getJson(base + "/standin/rong/messages?token="
                        + URLEncoder.encode(token, "UTF-8") + "&after=" + lastSeq);
                JSONArray items = answer.optJSONArray("result");
                if (answer.optInt("err_code", -1) == CODE_OK && items != null) {
                    receive(this, items, !historyLoaded);
                    historyLoaded = true;
                }
            } catch (Exception e) {
                // The server is unreachable for now; the next poll retries.
            }
        }
    }

    private static JSONObject getJson(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static Conversation copy(Conversation c) {
        Conversation out = new Conversation();
        out.setConversationType(c.getConversationType());
        out.setTargetId(c.getTargetId());
        out.setConversationTitle(c.getConversationTitle());
        out.setLatestMessage(c.getLatestMessage());
        out.setSentTime(c.getSentTime());
        out.setUnreadMessageCount(c.getUnreadMessageCount());
        return out;
    }

    private static <T> void success(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code);
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
