/*
 * Sends the launcher badge broadcast carrying the count, this package and MainActivity's class
 * name, so the launcher can match the right icon; resetting sends a count of 0.
 */
package com.jalrivo.free_radarsonarengineering;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the launcher icon's badge through the launchers' badge broadcast.
 */
public class BadgeUtils {
    public static void setBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", MainActivity.class.getName());
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }
}
