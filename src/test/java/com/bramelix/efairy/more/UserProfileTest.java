/*
 * Tests the profile screens reached from the more tab. Most tests log in a brand-new user by SMS
 * code through LoginPresenter (newUser), then openDetail goes from the launcher to home, the more
 * tab and the detail screen, storing home for later steps. Results between activities are handed
 * over by hand with receiveResult, and answerCrop plays the system crop app by writing a scaled
 * JPEG to the given output. Uploaded avatars are downloaded from the test server and compared byte
 * for byte. The password test uses a fixed account and restores its password in finally.
 */
package com.bramelix.efairy.more;

import static com.bramelix.efairy.AppTestSupport.freshAppDirs;
import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.open;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.tryLogin;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.ChangePasswdActivity;
import com.bramelix.efairy.ui.activity.LauncherActivity;
import com.bramelix.efairy.ui.activity.crop.CropImageActivity;
import com.bramelix.efairy.ui.activity.more.UserChangeNameActivity;
import com.bramelix.efairy.ui.activity.more.UserDetailInfoActivity;
import com.bramelix.efairy.ui.iview.ILogin;
import com.bramelix.efairy.ui.presenter.LoginPresenter;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;

/**
 * The user's profile from the more tab: each field, the password, the avatar (gallery or camera, the host's crop),
 * and the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * ROWS, TEXTS and VALUES run in parallel: index k is one field's row, its displayed text and
     * its new value, and the editor gets EDIT_TYPE 256 + k.
     */
    private static final int[] ROWS = {R.id.user_name_llayout, R.id.user_company_llayout, R.id.user_address_llayout, R.id.user_email_llayout};
    private static final int[] TEXTS = {R.id.tv_user_name, R.id.tv_user_company, R.id.tv_user_address, R.id.tv_user_email};
    private static final String[] VALUES = {"小周", "平安物业", "杭州市上城区解放路1号", "zhou@example.com"};
    /**
     * Incremented by newUser to build a new phone number on each call.
     */
    private static int users;

    /**
     * Set only by openDetail, so openDetailFromMoreTab and backToMoreTab work only after
     * openDetail has run.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        freshAppDirs();
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void eachFieldChangedIsShownAfterReopening() {
        newUser();
        UserDetailInfoActivity detail = openDetail();
        for (int k = 0; k < ROWS.length; k++) {
            // click returns the intent the row started; the editor type counts up from 256 for the
            // name to 259 for the email.
            Intent edit = click(detail, ROWS[k]);
            assertEquals(256 + k, edit.getIntExtra("EDIT_TYPE", 0));
            UserChangeNameActivity editor = open(edit);
            EditText content = editor.findViewById(R.id.et_content);
            // The editor opens with the value the detail screen shows.
            assertEquals(text(detail, TEXTS[k]), content.getText().toString());
            content.setText(VALUES[k]);
            editor.findViewById(R.id.btn_save).performClick();
            waitFor(editor::isFinishing);
            // The editor's result code is passed on by hand because Robolectric routes no results,
            // and the detail screen reloads the profile on it.
            shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), null);
            // A final copy of k, since the lambda cannot capture the loop variable.
            final int row = k;
            waitFor(() -> VALUES[row].equals(text(detail, TEXTS[row])));
        }

        // Back on the more tab, the name field's new value is shown there too.
        backToMoreTab(detail);
        assertEquals(VALUES[0], text(home, R.id.more_name_tv));
        // Reopening loads the profile again, so each value must come back from the server.
        UserDetailInfoActivity reopened = openDetailFromMoreTab();
        for (int k = 0; k < TEXTS.length; k++) {
            assertEquals(VALUES[k], text(reopened, TEXTS[k]));
        }
    }

    @Test
    public void editorWithoutLoadedProfileRefusesAnEmptyValueAndChangesOnlyItsField() {
        newUser();
        UserDetailInfoActivity detail = openDetail();
        String name = text(detail, R.id.tv_user_name);
        // 259 is the email editor, opened directly without the detail screen's value, so its field
        // starts empty.
        UserChangeNameActivity editor = open(new Intent(detail, UserChangeNameActivity.class).putExtra("EDIT_TYPE", 259));
        assertEquals("", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        editor.findViewById(R.id.btn_save).performClick();
        // An empty value gives a toast and keeps the editor open.
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_content)).setText("only@example.com");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        UserDetailInfoActivity reopened = openDetailFromMoreTab();
        assertEquals("only@example.com", text(reopened, R.id.tv_user_email));
        // Saving one field must leave the others, here the name, unchanged.
        assertEquals(name, text(reopened, R.id.tv_user_name));
    }

    @Test
    public void wrongOldPasswordShowsTheServerMessageAndAChangedPasswordLogsInAndTheOldOneNoLonger() {
        // A fixed account shared with other tests, so its password has to end as 123456 again.
        String phone = "13800000001";
        loginAs(phone, "123456");
        UserDetailInfoActivity detail = openDetail();
        ChangePasswdActivity change = open(click(detail, R.id.user_passwd_llayout));
        changePassword(change, "wrong1", "newpass1");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // The failed change leaves the old password working.
        assertTrue(tryLogin(phone, "123456"));
        try {
            changePassword(change, "123456", "newpass1");
            waitFor(change::isFinishing);
            assertTrue(tryLogin(phone, "newpass1"));
            assertFalse(tryLogin(phone, "123456"));
        } finally {
            // Runs even when an assert above fails, so later logins with the old password keep
            // working.
            ChangePasswdActivity back = open(new Intent(detail, ChangePasswdActivity.class));
            changePassword(back, "newpass1", "123456");
            waitFor(back::isFinishing);
        }
    }

    @Test
    public void galleryAvatarIsCroppedUploadedSavedAndShownOnTheMoreTab() throws Exception {
        newUser();
        UserDetailInfoActivity detail = openDetail();
        // The avatar dialog's gallery item starts an ACTION_PICK intent.
        pickFromDialog(detail, R.id.tv_select_picture);
        Intent pick = nextStarted(detail);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        writeImage(picked, 640, 480);
        // The picked image is returned as a file URI, as a gallery app would.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        byte[] avatar = answerCrop(detail, Uri.fromFile(picked));
        String url = waitForAvatar(avatar);

        ImageView shown = home.findViewById(R.id.more_avater_iv);
        // The more tab's avatar does not change while the detail screen is still open.
        assertFalse(shown.getDrawable() instanceof BitmapDrawable);
        backToMoreTab(detail);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        // 重新打开个人信息页，头像地址来自服务端
        CacheManager.setUserAvater("");
        openDetailFromMoreTab();
        waitFor(() -> url.equals(CacheManager.getUserAvater()));
    }

    @Test
    public void cameraAvatarIsCroppedAndUploaded() throws Exception {
        newUser();
        UserDetailInfoActivity detail = openDetail();
        pickFromDialog(detail, R.id.tv_take_picture);
        Intent capture = nextStarted(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content URI for its output, not a file path.
        assertEquals("content", photo.getScheme());
        // 相机把照片写到给它的地址
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        writeImage(shot, 480, 640);
        // Bytes are written through the same URI the app will later read.
        try (OutputStream out = detail.getContentResolver().openOutputStream(photo)) {
            out.write(org.apache.commons.io.FileUtils.readFileToByteArray(shot));
        }
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);

        // The crop's source must be the very URI the camera wrote to.
        waitForAvatar(answerCrop(detail, photo));
    }

    @Test
    public void cropScreenReturnsAClipOfTheFrameSize() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        writeImage(image, 600, 400);
        // The crop screen takes the image path, an output folder and the frame size for the clip.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, new Intent()
                .putExtra("path", image.getPath()).putExtra("crop_dir", dir.getPath())
                .putExtra("frame_width", 200).putExtra("frame_height", 100)).setup().get();
        // 图片解码完成显示后“确定”才生效
        waitFor(() -> crop.findViewById(R.id.crop_confirm).performClick() && crop.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File clip = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        // The clip is written into crop_dir and its path comes back under the path extra.
        assertEquals(dir, clip.getParentFile());
        BufferedImage clipped = ImageIO.read(clip);
        // The 600 by 400 source gives a clip exactly the 200 by 100 frame.
        assertEquals(200, clipped.getWidth());
        assertEquals(100, clipped.getHeight());

        // 裁剪图写不出（目录处是个文件）时提示，留在本页
        CropImageActivity failing = Robolectric.buildActivity(CropImageActivity.class, new Intent()
                .putExtra("path", image.getPath()).putExtra("crop_dir", image.getPath())
                .putExtra("frame_width", 200).putExtra("frame_height", 100)).setup().get();
        // crop_dir names an existing file, so saving the clip fails.
        waitFor(() -> failing.findViewById(R.id.crop_confirm).performClick() && ShadowToast.shownToastCount() > 0);
        assertEquals("图片保存失败, 请重新选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(failing.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** 以验证码登录一个新用户（服务端自动注册） */
    private static void newUser() {
        // Builds an 11-digit number from a 7-digit prefix and the counter padded to four digits,
        // so the first call gives 13710100001.
        String phone = String.format("1371010%04d", ++users);
        // done[0] marks that the login callback ran and done[1] holds its success flag; an array
        // is used because the anonymous class can only write to a final variable's contents.
        final boolean[] done = new boolean[2];
        LoginPresenter presenter = new LoginPresenter(new ILogin() {
            @Override
            public void getCodeFinish(boolean suc, String data, String msg) {
            }

            @Override
            public void loginFinish(boolean suc, String data, String msg) {
                done[0] = true;
                done[1] = suc;
            }
        });
        // Called only for its side effect, before the presenter reaches the network.
        server();
        presenter.getCheckCode(phone);
        waitFor(() -> server().smsCode(phone) != null);
        presenter.login(phone, server().smsCode(phone));
        waitFor(() -> done[0]);
        assertTrue(done[1]);
    }

    /** 首页（经启动页）→ 更多 → 个人信息，等资料加载完 */
    private UserDetailInfoActivity openDetail() {
        // Disconnected so the home screen starts like a restarted process; unlike HomeTest,
        // nothing waits for the reconnect.
        RongIMClient.getInstance().disconnect();
        // With this key at the current version code, the launcher's next start is HomeActivity.
        PreferencesUtil.getInstance().putInt(PreferencesUtil.PrefType.system, "open_app_first_",
                AndroidUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        home = startNext(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        click(home, R.id.tab_more);
        return openDetailFromMoreTab();
    }

    private UserDetailInfoActivity openDetailFromMoreTab() {
        UserDetailInfoActivity detail = open(click(home, R.id.more_user_ll));
        // The phone field fills only when the profile has loaded, so later reads see server
        // values.
        waitFor(() -> !text(detail, R.id.tv_user_phone).isEmpty());
        return detail;
    }

    /** 关闭个人信息页，结果回到更多页 */
    private void backToMoreTab(UserDetailInfoActivity detail) {
        // finish() passes nothing back under Robolectric, so the detail screen's result is handed
        // to home with its own intent as the request.
        detail.finish();
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickFromDialog(UserDetailInfoActivity detail, int item) {
        detail.findViewById(R.id.user_avatar_llayout).performClick();
        // Clicking the avatar row shows a dialog; the item is clicked in the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** 系统裁剪：读入给它的图片，按outputX/outputY写出到EXTRA_OUTPUT */
    private static byte[] answerCrop(UserDetailInfoActivity detail, Uri expectedSource) throws Exception {
        Intent crop = nextStarted(detail);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must be asked to work on the expected source URI.
        assertEquals(expectedSource, crop.getData());
        BufferedImage source;
        try (InputStream in = detail.getContentResolver().openInputStream(crop.getData())) {
            source = ImageIO.read(in);
        }
        // The output size comes from outputX and outputY; if either extra is missing it is 0 and
        // the BufferedImage constructor throws.
        int w = crop.getIntExtra("outputX", 0), h = crop.getIntExtra("outputY", 0);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        // The whole source is scaled into the output size with no cut, which is enough for the app
        // to get a picture of the requested size.
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        File cropped = File.createTempFile("crop", ".jpg");
        ImageIO.write(out, "jpg", cropped);
        byte[] bytes = org.apache.commons.io.FileUtils.readFileToByteArray(cropped);
        // The JPEG goes to the URI the app gave in EXTRA_OUTPUT, and the same bytes are returned
        // so the upload can be compared.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = detail.getContentResolver().openOutputStream(output)) {
            os.write(bytes);
        }
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
        return bytes;
    }

    /** 头像上传到服务端并保存：返回其地址 */
    private static String waitForAvatar(byte[] avatar) throws Exception {
        // The cached address changes to the server's files path only after the upload is saved.
        waitFor(() -> CacheManager.getUserAvater().startsWith(server().url() + "/files/"));
        String url = CacheManager.getUserAvater();
        try (InputStream in = new URL(url).openStream()) {
            // The downloaded file must match the crop's bytes exactly.
            assertArrayEquals(avatar, IOUtils.toByteArray(in));
        }
        return url;
    }

    /**
     * Writes a two-colour JPEG, orange on the left half and blue on the right; width - width / 2
     * covers odd widths, so 641 splits into 320 and 321.
     */
    private static void writeImage(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width / 2, height);
        g.setColor(Color.BLUE);
        g.fillRect(width / 2, 0, width - width / 2, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
    }

    private static void changePassword(ChangePasswdActivity change, String old, String neu) {
        ((EditText) change.findViewById(R.id.et_old_passwd)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_passwd)).setText(neu);
        change.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Returns the intent the click started, taken off the shadow's queue, or null if nothing
     * started.
     */
    private static Intent click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
