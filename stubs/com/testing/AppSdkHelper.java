/*
 * Stand-in for an ad SDK, which is not rebuilt here: the calls that MainActivity makes, doing
 * nothing, so the screen is built and no ads are shown and no network is used.
 */
package com.testing;

import android.app.Activity;

public class AppSdkHelper {

    public static void onBeforeCreate(Activity activity) {
    }

    /** False, so the activity builds its screen. */
    public static boolean shouldSkipCreate(Activity activity) {
        return false;
    }

    public static void onAfterCreate(Activity activity) {
    }

    public static void init(Activity activity, String appId, boolean testMode, String option) {
    }

    public static void start(Activity activity) {
    }

    public static void showInContainer(Activity activity, int containerId, int width, int height) {
    }

    public static void handleMenuItem(Activity activity, boolean option) {
    }

    public static void release() {
    }
}
