/*
 * Closes the splash screen and opens the main ezNetScanActivity; if no activity matches the
 * intent, the exception is caught and only the splash screen is gone.
 */
package com.dornera.eznetscan.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

final class OpenMainActivityRunnable implements Runnable {
    final SplashActivity activity;

    OpenMainActivityRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        try {
            Intent intent = new Intent(activity.getApplicationContext(), ezNetScanActivity.class);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
        }
    }
}
