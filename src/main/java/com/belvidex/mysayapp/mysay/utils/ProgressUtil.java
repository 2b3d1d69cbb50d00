package com.belvidex.mysayapp.mysay.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.R;

/**
 * A progress dialog over one activity (layout dialog_progress). Showing it twice or hiding it
 * when it is not shown does nothing. It can be cancelled with back unless setCancelable(false).
 */
public class ProgressUtil {

    private final Activity activity;
    private final AlertDialog dialog;

    private ProgressUtil(Activity activity) {
        this.activity = activity;
        this.dialog = new AlertDialog.Builder(activity).setView(R.layout.dialog_progress).create();
    }

    public static ProgressUtil newInstance(Activity activity) {
        return new ProgressUtil(activity);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Not shown once the activity is finishing, as its window is going away.
     */
    public void showProgress() {
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void hideProgress() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
