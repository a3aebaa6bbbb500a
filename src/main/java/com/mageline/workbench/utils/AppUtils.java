package com.mageline.workbench.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * Sets the launcher icon's badge number through the badge broadcast, which names the package's
     * launcher activity.
     */
    public static void setIconBadgeNum(Context context, int count) {
        String packageName = context.getPackageName();
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and
        // getComponent below then throws.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(packageName);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // A count of 0 clears the badge, which is what unbindAccount sends.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
