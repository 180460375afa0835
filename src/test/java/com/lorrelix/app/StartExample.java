package com.lorrelix.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): launches SplashActivity in its host, carries out what the app starts,
 * prints each screen that it reaches and saves a PNG of each under target/screens. It expects the
 * backend replacement to run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch();
        for (int n = 1; screen != null; n++) {
            Host.waitFor(() -> false);
            System.out.println("screen " + n + ": " + screen.getClass().getSimpleName());
            Host.screenshot(screen, n + "_" + screen.getClass().getSimpleName());
            screen = Host.next(screen);
        }
    }
}
