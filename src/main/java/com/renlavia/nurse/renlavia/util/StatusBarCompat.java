/*
 * Status bar helpers: one colours the bar, which only takes effect from Android 5.0, and the other
 * reads its height from the system dimension, giving 0 when that resource is absent.
 */
package com.renlavia.nurse.renlavia.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    public static void setStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
