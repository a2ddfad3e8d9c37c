/*
 * Drives the app's update flow under Robolectric. The server from AppTestSupport is set to offer a
 * version code one above the installed one, with a second setAppVersion argument of 0 for a normal
 * offer and 1 for a forced one, as the tests use it. The home screen's silent check or About's
 * manual check must then show UpdateDialog. Confirming downloads efairy_<code>.apk into the log
 * folder, and the tests fake the package manager's signature answers so that the app either hands
 * the file to the installer or refuses and deletes it. The last test calls FilePreviewModel's
 * download directly to check progress and connection failure.
 */
package com.bramelix.efairy.update;

import static com.bramelix.efairy.AppTestSupport.freshAppDirs;
import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.business.update.UpdateDialog;
import com.bramelix.efairy.config.AppDirFileUtil;
import com.bramelix.efairy.model.file.FileInfo;
import com.bramelix.efairy.model.file.FilePreviewModel;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.AboutActivity;
import com.bramelix.efairy.utils.AndroidUtils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Update check → dialog → APK download from the stand-in → installer intent, or refusal of a package
 * not signed like the installed app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Set again in setUp for every test. installed is the app's own version code as AndroidUtils
     * reads it, and offered is always one higher, so the server advertises a newer build; for
     * example, installed 12 gives offered 13 and a download named efairy_13.apk.
     */
    private Application app;
    private int installed;
    private int offered;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installed = AndroidUtils.getVersionCode(app);
        offered = installed + 1;
        // The version check, like every API call, needs a session.
        loginAs("13800000004", "123456");
        // The app's directories and FileProvider's cached roots belong to an earlier test's host; take this host's.
        freshAppDirs();
    }

    @After
    public void noUpdateForOtherTests() {
        // Puts the server's advertised version back to the installed one with flag 0, so a later
        // test that opens HomeActivity does not meet an update dialog left over from this one.
        server().setAppVersion(installed, 0);
    }

    /** The app's start after login: the home screen checks silently. */
    private static HomeActivity openHome() {
        // setup() takes the activity through create, start and resume; the dialog that follows is
        // awaited by shownDialog rather than expected at once.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The user's check: More tab → About → "check for updates". */
    private static AboutActivity checkFromAbout(HomeActivity home) {
        // The More tab must be clicked first so the About row can take its click; startNext gives
        // the AboutActivity that the home screen launched, and the check button is clicked on that
        // instance.
        home.findViewById(R.id.tab_more).performClick();
        home.findViewById(R.id.more_about_app_ll).performClick();
        AboutActivity about = startNext(home);
        about.findViewById(R.id.btn_check_update).performClick();
        return about;
    }

    private static UpdateDialog shownDialog() {
        // Passes only when the newest dialog is an UpdateDialog and is also showing, so an older
        // dialog or one not yet shown keeps the wait going; the cast on the next line relies on
        // this.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** Downloads are saved as efairy_<code>.apk inside the log folder by AppUpdateAgent.getAppfilePath. */
    private static String apkPath(int code) {
        // The name must match what the app writes, because hostSeesSignedApk registers archive
        // info under this exact path and the assertions compare against it; for example, code 13
        // gives <log dir>/efairy_13.apk.
        return new File(AppDirFileUtil.getLogDirPath(), "efairy_" + code + ".apk").getPath();
    }

    /** The host answers for the downloaded file as Android does for an APK signed like the installed app. */
    private void hostSeesSignedApk(int code) {
        // The installed package and the archive at apkPath get the same single signature, so the
        // app's comparison of the two matches; the certificate bytes only have to be identical on
        // both sides.
        Signature cert = new Signature("30820122300d06092a864886f70d01010105000382010f00");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{cert};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{cert};
        pm.setPackageArchiveInfo(apkPath(code), archive);
    }

    private void assertInstallerGetsApk(Activity from) throws Exception {
        // The intent launched after confirming must be a VIEW of an APK whose URI path is the
        // downloaded file, and that file's bytes must equal the exact body the server serves for
        // offered, which shows the whole response was written.
        Intent install = nextStarted(from);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(apkPath(offered)).getAbsolutePath(), install.getData().getPath());
        byte[] expected = ("stand-in efairy apk, version code " + offered + "\n").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(expected, FileUtils.readFileToByteArray(new File(install.getData().getPath())));
    }

    @Test
    public void normalUpdateAtStartDownloadsAndOpensInstaller() throws Exception {
        // Flag 0 gives the optional offer, so the dialog shows both the ignore-version layout and
        // the cancel button.
        server().setAppVersion(offered, 0);
        hostSeesSignedApk(offered);
        HomeActivity home = openHome();

        UpdateDialog dialog = shownDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkLayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancle_btn).getVisibility());
        dialog.findViewById(R.id.confirm_btn).performClick();

        assertInstallerGetsApk(home);
    }

    @Test
    public void forcedUpdateAtStartOffersNoWayOut() throws Exception {
        // With flag 1 the checkbox layout and the cancel button are gone and a back press leaves
        // the dialog showing, so confirming is the only way on.
        server().setAppVersion(offered, 1);
        hostSeesSignedApk(offered);
        HomeActivity home = openHome();

        UpdateDialog dialog = shownDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.checkLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancle_btn).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_btn).performClick();

        assertInstallerGetsApk(home);
    }

    @Test
    public void unsignedDownloadIsRefusedAndDeleted() {
        // hostSeesSignedApk is not called here, so the host is not told that the download is
        // signed like the installed app. The expected outcome is the failure toast, no started
        // activity and no file left at apkPath.
        server().setAppVersion(offered, 0);
        HomeActivity home = openHome();
        shownDialog().findViewById(R.id.confirm_btn).performClick();

        waitFor(() -> "请检查网络,安装包更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(new File(apkPath(offered)).exists());
    }

    @Test
    public void ignoredVersionIsStillOfferedByAbout() {
        server().setAppVersion(offered, 0);
        HomeActivity home = openHome();
        UpdateDialog atStart = shownDialog();
        // check_btn is ticked before cancel; the About check must still show a new UpdateDialog.
        // The wait compares by identity against atStart, so the dismissed dialog cannot satisfy
        // it.
        atStart.findViewById(R.id.check_btn).performClick();
        atStart.findViewById(R.id.cancle_btn).performClick();
        assertFalse(atStart.isShowing());

        checkFromAbout(home);
        waitFor(() -> ShadowDialog.getLatestDialog() != atStart && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void checkRemovesInstalledVersionsPackageAndAboutSaysNoNewVersion() throws Exception {
        // A file named after the installed code is created before the home screen opens, and the
        // start-up check must delete it. Because the server then offers only the installed
        // version, About reports common_not_new_version instead of showing a dialog.
        File leftover = new File(apkPath(installed));
        assertTrue(leftover.createNewFile());
        HomeActivity home = openHome();
        assertFalse(leftover.exists());

        checkFromAbout(home);
        waitFor(() -> app.getString(R.string.common_not_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void downloadProgressReachesHundredWithServersContentLengthAndAnUnreachableHostFails() throws Exception {
        // The first download goes to the server's download path. It must succeed (download returns
        // false), add 100 to progress and leave efairy.apk in fileName.
        List<Integer> progress = new ArrayList<>();
        FileInfo apk = new FileInfo();
        apk.downLoadUrl = server().url() + "/download/efairy.apk";
        assertFalse(download(apk, progress));
        assertTrue(progress.toString(), progress.contains(100));
        assertEquals("efairy.apk", apk.fileName);

        // 连不上服务器：报告失败，更新通知随之取消
        int port;
        // Binding port 0 gets a free port from the OS. Closing the socket before use leaves
        // nothing listening there, so the connection fails and the download reports a failure.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FileInfo unreachable = new FileInfo();
        unreachable.downLoadUrl = "http://127.0.0.1:" + port + "/download/efairy.apk";
        assertTrue(download(unreachable, progress));
    }

    /** Downloads as the update does, through FilePreviewModel; answers whether it reported a failure. */
    private static boolean download(FileInfo apk, final List<Integer> progress) {
        // The one-element array lets the anonymous callback hand back a result: null means no
        // outcome yet, which is what waitFor polls on. Only the success and failure callbacks end
        // the wait, and progress values are appended to the caller's list, which both downloads in
        // the test share.
        final Boolean[] failed = new Boolean[1];
        new FilePreviewModel(new FilePreviewModel.IPreviewCallback() {
            @Override
            public void onFileDetailGet(FileInfo info) {
            }

            @Override
            public void onDownLoadFileSuccess() {
                failed[0] = false;
            }

            @Override
            public void onDownLoadFileFailed() {
                failed[0] = true;
            }

            @Override
            public void onDownLoadFileProcess(int process) {
                progress.add(process);
            }

            @Override
            public void onBeforeDownFile() {
            }
        }).downLoadFile(apk);
        waitFor(() -> failed[0] != null);
        return failed[0];
    }
}
