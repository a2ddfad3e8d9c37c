/*
 * Checks the login screens, reached in @Before by starting the launcher after the test server is
 * set up and the open_app_first_ key holds the current version code. The cases cover password
 * login, a disabled button and a wrong password, SMS-code login through RegisterActivity, the
 * service terms and a stale token that opens the relogin dialog. Session state is checked through
 * CacheManager's tokens and user id, and the push alias is checked against that id.
 */
package com.bramelix.efairy.login;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.LauncherActivity;
import com.bramelix.efairy.ui.activity.PasswdLoginActivity;
import com.bramelix.efairy.ui.activity.RegisterActivity;
import com.bramelix.efairy.ui.activity.announce.SelectProjectActivity;
import com.bramelix.efairy.ui.activity.global.ReloginDialogActivity;
import com.bramelix.efairy.ui.activity.global.UserProtocolActivity;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The account and password the test server accepts; other tests log in with the same pair.
     */
    private static final String PHONE = "13800000004";
    private static final String PASSWORD = "123456";

    /**
     * A new login screen is built before every test by openLoginFromStart.
     */
    private PasswdLoginActivity login;

    @Before
    public void openLoginFromStart() {
        // Called only for its side effect, before the launcher can reach the network.
        server();
        PreferencesUtil.getInstance().putInt(PreferencesUtil.PrefType.system, "open_app_first_",
                AndroidUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        // With no stored login, the launcher's next start is PasswdLoginActivity.
        login = startNext(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /**
     * setText notifies the field's text watchers, so a screen that enables its button on text
     * changes reacts as it would to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresSessionAndOpensHome() {
        type(login, R.id.et_number, PHONE);
        type(login, R.id.et_code, PASSWORD);
        login.findViewById(R.id.btn_login_next).performClick();

        // The start is checked at once; the login screen also finishes itself.
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(CacheManager.getAccessToken().isEmpty());
        assertFalse(CacheManager.getRongCloudAccessToken().isEmpty());
        // On login the push alias is set to the user id.
        assertEquals(CacheManager.getUserId(), JPushInterface.getAlias());
    }

    @Test
    public void emptyPasswordKeepsLoginDisabledAndWrongPasswordShowsServerMessageAndStoresNothing() {
        type(login, R.id.et_number, PHONE);
        // With only the number filled in, the login button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login_next).isEnabled());
        type(login, R.id.et_code, "wrong");
        login.findViewById(R.id.btn_login_next).performClick();

        // The toast holds whatever message the server sent; the test only needs it to be
        // non-empty.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // A failed login leaves the access token empty and the screen open.
        assertTrue(CacheManager.getAccessToken().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLoginStartsCountdownAndOpensHome() {
        // On the login screen this button opens RegisterActivity, where code login happens.
        login.findViewById(R.id.btn_get_code).performClick();
        RegisterActivity register = startNext(login);
        type(register, R.id.et_number, "13900000009");
        Button getCode = (Button) register.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The test server keeps the last code it sent for each number, so the test can read it
        // back.
        waitFor(() -> server().smsCode("13900000009") != null);
        // Once the label moves away from get_message_verify, the countdown has started.
        waitFor(() -> !getCode.getText().toString().equals(register.getString(R.string.get_message_verify)));

        type(register, R.id.et_code, server().smsCode("13900000009"));
        register.findViewById(R.id.btn_login_next).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // RegisterActivity also returns RESULT_OK to the login screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        login.findViewById(R.id.btn_get_code).performClick();
        RegisterActivity register = startNext(login);
        type(register, R.id.et_number, PHONE);
        Button getCode = (Button) register.findViewById(R.id.btn_get_code);
        getCode.performClick();
        waitFor(() -> server().smsCode(PHONE) != null);
        // 等“验证码已发送”的提示过去，再等登录的应答，免得应答落到下一个测试里
        waitFor(() -> !getCode.getText().toString().equals(register.getString(R.string.get_message_verify)));
        // Clearing toasts means only a toast from the wrong login can end the next wait.
        ShadowToast.reset();
        // A code that surely differs from the real one: 111111 when the server sent 000000,
        // otherwise 000000.
        type(register, R.id.et_code, "000000".equals(server().smsCode(PHONE)) ? "111111" : "000000");
        register.findViewById(R.id.btn_login_next).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(CacheManager.getAccessToken().isEmpty());
    }

    @Test
    public void serviceTermsOpenFromLoginScreen() {
        login.findViewById(R.id.tv_depaisen_service).performClick();
        Activity terms = startNext(login);
        assertTrue(terms instanceof UserProtocolActivity);
        // The terms screen sets its own title.
        assertEquals("用户服务条款", ((TextView) terms.findViewById(R.id.txt_center)).getText().toString());
    }

    @Test
    public void staleLoginOpensReloginAndConfirmLogsOut() {
        loginAs(PHONE, PASSWORD);
        // The id is read before logout because confirming the dialog clears the session, and the
        // per-user preferences are looked up by this id.
        long userId = Long.parseLong(CacheManager.getUserId());
        // Swapping in a token the server rejects while a user id is stored makes the next server
        // call fail authorization.
        PreferencesUtil.getInstance().putString(PreferencesUtil.PrefType.temp, "access_token", "stale");
        SelectProjectActivity screen = Robolectric.buildActivity(SelectProjectActivity.class).setup().get();

        // SelectProjectActivity calls the server on start; the rejected token makes it open
        // ReloginDialogActivity.
        ReloginDialogActivity relogin = startNext(screen);
        relogin.findViewById(R.id.btn_confirm).performClick();
        assertEquals(PasswdLoginActivity.class.getName(), nextStarted(relogin).getComponent().getClassName());
        assertTrue(CacheManager.getAccessToken().isEmpty());
        // Confirming also empties that user's service preferences.
        assertTrue(PreferencesUtil.getServiceSharedPreferences(userId).getAll().isEmpty());
    }
}
