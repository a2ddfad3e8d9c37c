/*
 * Receives JPush broadcasts and branches on the intent action. It logs registration ids,
 * notification ids, rich-push callbacks and connection changes, passes custom messages to an empty
 * handler, and opens HomeActivity when the user taps a notification. printBundle turns every extra
 * into one log string before the branch runs, so it sees the bundle of every broadcast that
 * reaches the try block.
 */
package com.bramelix.efairy.business.jigpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.utils.log.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The extras bundle is read once and shared by printBundle and every branch. If the
			// bundle is missing, the exception is thrown inside the try and ends handling for that
			// broadcast.
			Bundle bundle = intent.getExtras();
			Log.D(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.D(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.D(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.D(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.D(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.D(TAG, "[MyReceiver] 用户点击打开了通知");

                // A tap opens HomeActivity with check set to true and the raw EXTRA JSON string
                // under push_msg, which is null when no EXTRA was sent.
                Intent i = new Intent(context, HomeActivity.class);
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                i.putExtra("check", true);
                i.putExtra("push_msg", extras);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // Activity. CLEAR_TOP removes any activities stacked above an existing
                // HomeActivity in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.D(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is absent, so a missing flag is logged as
				// disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.W(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.D(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key is read with the getter that matches its stored type: the notification id as an
		// int, the connection flag as a boolean, and the remaining keys as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent EXTRA adds nothing to the output and moves on to the next
				// key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.I(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					// Each top-level JSON key gets its own line. For example, EXTRA {"a":1}
					// appends key:cn.jpush.android.EXTRA, value: [a - 1]. On a parse error only
					// the log entry is written, and the outer loop continues with the other keys.
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.E(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	// 自定义消息暂不处理
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
