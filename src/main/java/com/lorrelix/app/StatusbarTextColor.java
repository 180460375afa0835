package com.lorrelix.app;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text and icon colour. The bar's own colour is left to the theme or to Utility's
 * changeStatusBar*Color, so a screen may call both in either order.
 */
public class StatusbarTextColor {

    /**
     * Dark status bar icons, for screens with a light status bar. Light icons stay below API 23,
     * which has no such mode.
     */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
