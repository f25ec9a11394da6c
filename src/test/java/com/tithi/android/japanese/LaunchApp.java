package com.tithi.android.japanese;

import java.io.File;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside the test suite, the way a phone does: runs AppLauncher under Robolectric.
 * mvn -q test-compile exec:exec@launch
 */
public final class LaunchApp {
    public static void main(String[] args) {
        // The screenshot path defaults to target/app-screenshot.png.
        String out = args.length > 0 ? args[0] : "target/app-screenshot.png";
        // Passed to AppLauncher as an absolute path under "launch.output".
        System.setProperty("launch.output", new File(out).getAbsolutePath());
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        // Exits with 1 on any failure so that a script can check it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
