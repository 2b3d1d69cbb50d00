/*
 * Hides the launcher's screenshot share prompt; LauncherScreenshotRunnable posts it to run five
 * seconds after the prompt is shown.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

class LauncherScreenshotHideRunnable implements Runnable {
    final LauncherScreenshotRunnable outer;

    LauncherScreenshotHideRunnable(LauncherScreenshotRunnable launcherScreenshotRunnable) {
        this.outer = launcherScreenshotRunnable;
    }

    @Override
    public void run() {
        this.outer.activity.screenshotShareRelativeLayout.setVisibility(View.GONE);
    }
}
