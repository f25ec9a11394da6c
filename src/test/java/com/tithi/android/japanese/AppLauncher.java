/*
 * Finds the launcher activity and then follows a chain of at most five activities. Each link is
 * built through setup, the main looper is drained, and its visible text is printed. The next
 * explicitly started activity becomes the next link. The chain stops early when a class cannot be
 * loaded or when the started intent names no component. The last activity built is screenshotted
 * to the path in the launch.output system property, or to target/app-screenshot.png.
 */
package com.tithi.android.japanese;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's name patterns skip it): the "phone" that LaunchApp runs under Robolectric.
 * Resolves the manifest's LAUNCHER, starts it, runs the main looper, follows each activity the
 * app starts on its own (as a phone would bring it to the front), then writes a PNG of the top
 * window and prints each activity with its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        // resolveActivity returns null when the manifest declares no MAIN/LAUNCHER activity for
        // this package, and the assert turns that into a clear message.
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no LAUNCHER activity in the manifest", ri);
        // Setting the resolved class makes the first intent carry a component, so the loop reads
        // getComponent() the same way for every step.
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        Activity top = null;
        // The cap of five ends a chain of activities that keep starting each other; the null check
        // ends it once nothing more was started.
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> cls;
            try {
                // asSubclass throws ClassCastException when the named class is not an Activity,
                // and only ClassNotFoundException is caught here.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("LaunchApp: " + intent.getComponent().getClassName() + " does not exist yet");
                break;
            }
            // setup runs create, start, postCreate, resume and visible, so the decor view holds
            // the laid-out content before its text is walked.
            top = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("LaunchApp: " + cls.getName() + " started; text: " + visibleText(top.getWindow().getDecorView()));
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is followed once.
            intent = shadowOf(top).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("LaunchApp: it asks the system for " + intent);
                intent = null;
            }
        }
        if (top != null) {
            File png = Screenshots.write(top, new File(System.getProperty("launch.output", "target/app-screenshot.png")));
            System.out.println("LaunchApp: screenshot of " + top.getClass().getSimpleName() + " " + png.getAbsolutePath());
        }
    }

    /**
     * Walks the tree depth-first in child order and adds each non-empty TextView text as "[text]
     * ". A view that is INVISIBLE or GONE drops its whole subtree.
     */
    private static String visibleText(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append('[').append(t).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(visibleText(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
