/*
 * When the launcher's screenshot share prompt is tapped, opens the share dialog for the question
 * held by the screenshot runnable.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

import com.belvidex.mysayapp.mysay.utils.Util;

class LauncherScreenshotClickListener implements View.OnClickListener {
    final LauncherScreenshotRunnable outer;

    LauncherScreenshotClickListener(LauncherScreenshotRunnable launcherScreenshotRunnable) {
        this.outer = launcherScreenshotRunnable;
    }

    @Override
    public void onClick(View view) {
        Util.showShareDialog(this.outer.activity, this.outer.question.getQuestionId());
    }
}
