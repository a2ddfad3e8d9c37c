// Stand-in for JPush's cn.jpush.android.api.JPushInterface: keeps registration, alias and stopped state, and sends JPush's local REGISTRATION broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static boolean debugMode;
    private static boolean pushStopped;
    private static String registrationId;
    private static String alias;

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers once (a generated registration id) and, unless push is stopped, tells the app by broadcast. */
    public static void init(Context context) {
        // Unlike JPush, which receives the registration id from its servers and reports it later,
        // this stub makes a random id locally and sends the REGISTRATION broadcast at once, inside
        // init, except while push is stopped.
        String id;
        synchronized (JPushInterface.class) {
            if (registrationId == null) {
                byte[] bytes = new byte[10];
                new SecureRandom().nextBytes(bytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                registrationId = sb.substring(0, 19);
            }
            if (pushStopped) {
                return;
            }
            id = registrationId;
        }
        if (debugMode) {
            System.out.println("JPush stand-in: registered, id " + id);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Binds the alias; like JPush, this has no effect while push is stopped. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        if (pushStopped) {
            return;
        }
        alias = newAlias;
    }

    public static synchronized String getAlias() {
        return alias;
    }
}
