/*
 * While the screen is resumed, this watches external images and calls onScreenshot for new
 * screenshot entries. onResume calls detectScreenshots, which starts a background HandlerThread
 * and registers a ContentObserver on it. onPause unregisters the observer and quits the thread, so
 * each resume and pause pair builds and tears down one of each. When the read permission is not
 * yet held, the observer stores the event's selfChange and uri, and onRequestPermissionsResult
 * replays them into the observer once the permission is granted.
 */
package com.belvidex.mysayapp.mysay.base;

import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.belvidex.mysayapp.mysay.utils.Util;

/**
 * A screen that, while resumed, watches the media store for new screenshots and calls
 * onScreenshot for each (DeepLinkActivity and the home screen offer to share what they show).
 */
public abstract class ScreenshotWatchingActivity extends BaseActivity {

    /**
     * A new observer is built on each resume. onRequestPermissionsResult calls it directly, which
     * runs onChange on the main thread rather than on the handler's thread.
     */
    ContentObserver contentObserver;
    private HandlerThread handlerThread;

    /**
     * Request code passed to Util when asking for the read permission, and matched again in
     * onRequestPermissionsResult.
     */
    private static final int SCREENSHOT_READ_REQUEST_PERMISSION = 983;

    // Extra info for detecting screenshot
    private boolean selfChange;
    /**
     * Holds the last event seen without permission; a later event overwrites it, so only one event
     * is replayed.
     */
    private Uri uri;

    /**
     * A screenshot was taken; called on the observer's thread.
     */
    protected abstract void onScreenshot();

    /**
     * Observer callbacks run on a background HandlerThread, not the main thread, so onScreenshot
     * must change views through runOnUiThread.
     */
    public void detectScreenshots() {

        handlerThread = new HandlerThread("content_observer");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        contentObserver = new ContentObserver(handler) {

            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {

                // Only single-item URIs pass: the collection URI followed by a slash and digits,
                // such as the images collection plus /42. The bare collection URI is ignored.
                if (uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/[0-9]+")) {
                    try {
                        if (Util.requestForReadPermissionScreenshot(ScreenshotWatchingActivity.this, SCREENSHOT_READ_REQUEST_PERMISSION)) {
                            Cursor cursor = null;
                            try {
                                cursor = getContentResolver().query(uri, new String[]{
                                        MediaStore.Images.Media.DISPLAY_NAME,
                                        MediaStore.Images.ImageColumns.DATA,
                                }, null, null, null);

                                // A null or empty cursor skips the check. A null name or path
                                // throws here, and the exception is printed by the outer catch, so
                                // that event is dropped.
                                if (cursor != null && cursor.moveToFirst()) {
                                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    // A screenshot is recognised by "Screenshot" in the name and
                                    // "Screenshots" in the path.
                                    if (displayName.contains("Screenshot") && data.contains("Screenshots")) {
                                        onScreenshot();
                                    }
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }

                            }
                        } else {
                            ScreenshotWatchingActivity.this.selfChange = selfChange;
                            ScreenshotWatchingActivity.this.uri = uri;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // notifyForDescendants is true so that per-item URIs under the collection reach onChange.
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration made in onResume, so repeated resumes
        // don't stack observers.
        if (contentObserver != null) {
            this.getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCREENSHOT_READ_REQUEST_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The stored event goes through the same URI filter, query and name check as a
                // live one.
                if (uri != null)
                    contentObserver.onChange(selfChange, uri);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        detectScreenshots();
    }
}
