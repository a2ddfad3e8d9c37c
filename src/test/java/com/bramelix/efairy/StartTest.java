/*
 * Checks which screen the app opens first: each test builds LauncherActivity with Robolectric and
 * reads the activity it started from its shadow, without running that activity. The launcher's
 * choice rests on the first-open preference, which the second test writes beforehand and the first
 * leaves unset.
 */
package com.bramelix.efairy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramelix.efairy.ui.activity.FunctionWizardActivity;
import com.bramelix.efairy.ui.activity.LauncherActivity;
import com.bramelix.efairy.ui.activity.PasswdLoginActivity;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's choice of the first screen, and the guide's way on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsTheGuideWhoseButtonsOpenLogin() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The cast to FunctionWizardActivity holds only while no first-open version code is
        // stored, which is the state this test starts in.
        FunctionWizardActivity wizard = AppTestSupport.startNext(launcher);

        assertOpensLogin(wizard, wizard.findViewById(R.id.login));
        assertOpensLogin(wizard, wizard.findViewById(R.id.registrt));
        // 最后一页的“开始”按钮
        ViewPager pager = wizard.findViewById(R.id.vPager);
        // Index 2 is taken as the last page; passing false switches pages without a scroll
        // animation, so nothing has to run before the buttons are read.
        pager.setCurrentItem(2, false);
        View start = null;
        // Each page has its own btn_start, and the loop keeps the last visible one; if none is
        // visible, start stays null and performClick throws NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        assertOpensLogin(wizard, start);
    }

    @Test
    public void laterStartWithoutLoginOpensLogin() {
        // Storing the current version code under the first-open key marks the guide as seen for
        // this build, so the launcher skips the wizard and, with no login, starts the login
        // screen.
        PreferencesUtil.getInstance().putInt(PreferencesUtil.PrefType.system, "open_app_first_",
                AndroidUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(PasswdLoginActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertOpensLogin(Activity wizard, View button) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        button.performClick();
        assertEquals(PasswdLoginActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }
}
