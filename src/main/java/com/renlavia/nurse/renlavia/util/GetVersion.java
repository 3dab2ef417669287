/*
 * Reads the app's own versionCode from the package manager, giving 0 when the lookup of its own
 * package fails.
 */
package com.renlavia.nurse.renlavia.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersion {

    /** The app's versionCode, 0 when it can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
