/*
 * Pairs the launcher activity with a question so the screenshot share prompt can be shown for that
 * question. The click listener and the hide runnable it creates read both fields back through
 * their outer reference.
 */
package com.belvidex.mysayapp.mysay;

import android.os.Handler;
import android.view.View;

import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;

class LauncherScreenshotRunnable implements Runnable {
    final DynamicQuestion question;
    final LauncherActivity activity;

    LauncherScreenshotRunnable(LauncherActivity launcherActivity, DynamicQuestion dynamicQuestion) {
        this.activity = launcherActivity;
        this.question = dynamicQuestion;
    }

    // Shows the screenshot share prompt and hides it again after five seconds.
    @Override
    public void run() {
        this.activity.screenshotShareRelativeLayout.setOnClickListener(new LauncherScreenshotClickListener(this));
        this.activity.screenshotShareRelativeLayout.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's looper, so run must execute on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new LauncherScreenshotHideRunnable(this), 5000);
    }
}
