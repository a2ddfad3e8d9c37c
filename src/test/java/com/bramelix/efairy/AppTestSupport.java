/*
 * Helpers the tests share. server lazily starts one BackendServer per JVM and points the app at
 * it. tryLogin drives LoginPresenter's password login and waits for its callback. waitFor polls a
 * condition while running the main looper. nextStarted, startNext and open turn started intents
 * into set-up Robolectric activities. freshAppDirs points the app's folders and FileProvider's
 * cached roots at the current test's directories.
 */
package com.bramelix.efairy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.content.FileProvider;

import com.bramelix.efairy.config.AppConfig;
import com.bramelix.efairy.config.AppDirFileUtil;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.ui.iview.ILogin;
import com.bramelix.efairy.ui.presenter.LoginPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.BackendServer;

/**
 * Shared by the tests: the in-process stand-in server, logging in as the login screen does, and waiting.
 */
public final class AppTestSupport {

    /**
     * One server per process, reused by every test.
     */
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = BackendServer.start(0);
        }
        // Set on every call, not just the first, so the property always names this server again
        // even if something else changed it.
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        return server;
    }

    public static void loginAs(String phone, String password) {
        assertTrue("login failed for " + phone, tryLogin(phone, password));
    }

    /**
     * Logs in through LoginPresenter like the login screen does; true when it succeeded.
     */
    public static boolean tryLogin(String phone, String password) {
        server();
        // done[0] records that the callback arrived and done[1] whether it succeeded. The array
        // gives the anonymous class and lambda writable state.
        final boolean[] done = new boolean[2];
        new LoginPresenter(new ILogin() {
            @Override
            public void getCodeFinish(boolean suc, String data, String msg) {
            }

            @Override
            public void loginFinish(boolean suc, String data, String msg) {
                done[0] = true;
                done[1] = suc;
            }
        }).loginUsePasswd(phone, password);
        // The login runs asynchronously, so this blocks until loginFinish has been called or
        // waitFor times out.
        waitFor(() -> done[0]);
        return done[1];
    }

    public static void waitFor(Callable<Boolean> cond) {
        // The deadline is 10 s. Each turn checks it, then runs pending main-looper tasks so posted
        // callbacks are delivered, then sleeps 10 ms to let background threads progress.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                // An AssertionError is not an Exception, so a timeout passes through the catch
                // unchanged.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Checked exceptions thrown by the condition, and interruption of the sleep, are
            // rethrown as test failures.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the activity's next started intent and returns it.
     */
    public static Intent nextStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps it. Each call therefore yields the next new start.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Waits for the activity's next started intent, builds that activity with it and sets it up.
     */
    public static <T extends Activity> T startNext(Activity from) {
        return open(nextStarted(from));
    }

    /**
     * Builds the activity the intent names with that intent and sets it up, as Android would start it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked, so asking for the wrong T fails with ClassCastException at
            // the caller's assignment.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric gives each test new app directories, but the app's folders and FileProvider's roots are fixed once
     * per process: point them at this test's directories.
     */
    public static void freshAppDirs() {
        // Directories are re-initialised first and IMAGE_PATH rebuilt from them, so both name this
        // test's folders before FileProvider's roots are recomputed.
        AppDirFileUtil.initFileDir();
        AppConfig.IMAGE_PATH = AppDirFileUtil.getLocalFile(RuntimeEnvironment.getApplication(), AppConfig.IMAGE_DIR_NAME)
                .getAbsolutePath() + File.separator;
        try {
            // sCache is FileProvider's static per-authority cache of roots. Clearing it makes the
            // next lookup use the new directories.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Creating a provider instance reads its path roots again, now from this test's
        // directories.
        Robolectric.buildContentProvider(FileProvider.class).create();
    }
}
