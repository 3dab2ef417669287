/*
 * Shortcuts for showing a short toast and for starting an activity by its class with a plain
 * explicit intent.
 */
package com.renlavia.nurse.renlavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UiUtil {

    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void activityStart(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
