/*
 * Stand-in for a rating-prompt library, which no registry here serves: a small working
 * replacement. It counts launches and, once a few have passed and the user has not answered,
 * asks for a rating that opens this package's store page.
 */
package com.testing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class AppRateHelper {

    private static final int LAUNCHES_BEFORE_PROMPT = 3;
    private static final String LAUNCHES = "launches";
    private static final String ANSWERED = "answered";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_rate", Context.MODE_PRIVATE);
    }

    public static void onLaunch(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    public static boolean shouldShow(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        return !prefs.getBoolean(ANSWERED, false) && prefs.getInt(LAUNCHES, 0) >= LAUNCHES_BEFORE_PROMPT;
    }

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy it, please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(ANSWERED, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Counts the launches again, so it asks another time.
                        prefs(activity).edit().putInt(LAUNCHES, 0).apply();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(activity).edit().putBoolean(ANSWERED, true).apply();
                    }
                })
                .show();
    }
}
