/*
 * Renders the app's first screen to a file. It starts BackendServer on the port from start.port
 * (default 8090) and points the app at it through UrlUtils.SERVER_PROPERTY. It launches the
 * manifest's launcher activity in Robolectric and follows every activity each one starts until
 * none starts another. It then draws the last activity's window at 480×800 into target/start.png,
 * prints the visible texts, and stops the server.
 */
package com.bramelix.efairy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.network.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.server.BackendServer;

/**
 * The start (README): the stand-in server on port ${start.port} (default 8090), the app launched from its manifest's
 * launcher activity in Robolectric, a screenshot of the screen shown in target/start.png and its visible texts.
 * Run with `mvn -B test -Dtest=AppStart`; surefire's default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.parseInt(System.getProperty("start.port", "8090")));
        // Set before any activity is built so the app's network calls go to this server.
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        System.out.println("stand-in server at " + server.url());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching MAIN/LAUNCHER in this package is used; get(0) throws if
        // there is none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Intent next;
        // Follows startActivity chains such as an entry screen that forwards to another. Each next
        // activity is built from the intent it was started with, and the loop ends when one starts
        // nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Running the main looper's pending tasks lets posted work and callbacks finish before the
        // screen is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The decor view has no real window, so it is measured and laid out by hand at exactly
        // 480×800 to match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " (target/start.png)");
        printTexts(root);
        server.stop();
    }

    /**
     * Walks the tree depth-first, printing each non-empty TextView, which includes subclasses such
     * as Button and EditText. Any view that is not VISIBLE is skipped along with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
