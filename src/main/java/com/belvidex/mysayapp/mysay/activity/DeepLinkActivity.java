package com.belvidex.mysayapp.mysay.activity;

import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one question, fetched by the "question_id" extra, over a background; a tap on the
 * background or back finishes with RESULT_OK. While resumed it watches the media store for new
 * screenshots and offers a share banner.
 */
public class DeepLinkActivity extends BaseActivity {
    @BindView(R.id.background)
    View backgroundView;
    @BindView(R.id.progress)
    View progressView;
    @BindView(R.id.emptyText)
    View emptyView;
    @BindView(R.id.question_layout)
    LinearLayout questionLayout;
    @BindView(R.id.screenshot_share_relative_layout)
    RelativeLayout screenshotShareRelativeLayout;

    ContentObserver contentObserver;
    DynamicQuestionType dynamicQuestionView;

    /**
     * Matched in onRequestPermissionsResult to replay a screenshot seen before read permission was
     * granted.
     */
    private static final int SCREENSHOT_READ_REQUEST_PERMISSION = 983;

    private MilesManager milesManager;
    private DynamicQuestion question;

    // Extra info for detecting screenshot
    private boolean selfChange;
    /**
     * Last media change seen while read permission was missing, replayed once permission is
     * granted.
     */
    private Uri uri;

    /**
     * On success the skip option is hidden and the question is kept for sharing. A response that
     * is unsuccessful or has a false status, or a failed call, shows the empty view.
     */
    private void getQuestionStat(String id) {
        MyApplication.getAPI(this).getStatisticResult(id).enqueue(new Callback<QuestionStatResponse>() {
            @Override
            public void onResponse(Call<QuestionStatResponse> call, Response<QuestionStatResponse> response) {
                progressView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body().isStatus()) {
                    response.body().getQuestion().setHideSkip(true);
                    question = response.body().getQuestion();
                    initLayout(response.body());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onFailure(Call<QuestionStatResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initLayout(QuestionStatResponse body) {


        questionLayout.removeAllViews();
        dynamicQuestionView = new DynamicQuestionType(this);
        dynamicQuestionView.setDynamicQuestion(body.getQuestion());
        questionLayout.addView(dynamicQuestionView);
    }

    @OnClick(R.id.background)
    public void OnClickBackground() {
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Observer callbacks run on a background HandlerThread, not the main thread, so view changes
     * must go through showShareView's runOnUiThread.
     */
    public void detectScreenshots() {

        HandlerThread handlerThread = new HandlerThread("content_observer");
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

                // Only single-item uris of the form EXTERNAL_CONTENT_URI/<numeric id> are
                // inspected; a change to the collection uri itself is ignored.
                if (uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/[0-9]+")) {
                    try {
                        // Without permission the change is stored in the activity fields and
                        // handled again from onRequestPermissionsResult.
                        if (Util.requestForReadPermissionScreenshot(DeepLinkActivity.this, SCREENSHOT_READ_REQUEST_PERMISSION)) {
                            Cursor cursor = null;
                            try {
                                cursor = getContentResolver().query(uri, new String[]{
                                        MediaStore.Images.Media.DISPLAY_NAME,
                                        MediaStore.Images.ImageColumns.DATA,
                                }, null, null, null);

                                if (cursor != null && cursor.moveToFirst()) {
                                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    // A screenshot is recognised by "Screenshot" in the name and
                                    // "Screenshots" in the path. Nothing is shown until the
                                    // question has loaded.
                                    if (displayName.contains("Screenshot") && data.contains("Screenshots") && question != null) {
                                        showShareView(question);
                                    }
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }

                            }
                        } else {
                            DeepLinkActivity.this.selfChange = selfChange;
                            DeepLinkActivity.this.uri = uri;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // Descendants flag is true so that per-image uris, not just the collection uri, reach
        // onChange.
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back gets the same result as a background tap.
        OnClickBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deep_link_activity);

        ButterKnife.bind(this);
        Util.logKey(this, "preview_question_view_screen");

        milesManager = new MilesManager(this, null);
        milesManager.initializeMilesFromServer();
        milesManager.startReceivingUpdates();

        // Without the extra no request is made and the progress view keeps its layout state.
        try {
            if (getIntent() != null && getIntent().hasExtra("question_id")) {
                getQuestionStat(getIntent().getStringExtra("question_id"));
            }
        } catch (Exception e) {
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        milesManager.stopReceivingUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registration in onResume, so screenshots are only watched while the screen is
        // in front.
        if (contentObserver != null) {
            this.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCREENSHOT_READ_REQUEST_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The replay calls onChange directly on the main thread, not through the
                // observer's handler.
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

    /**
     * May be called from the observer thread. Each call schedules its own 5000 ms hide, so an
     * earlier timer can hide a banner shown by a later screenshot.
     */
    public void showShareView(DynamicQuestion dynamicQuestion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenshotShareRelativeLayout.setOnClickListener(view -> Util.showShareDialog(DeepLinkActivity.this, dynamicQuestion.getQuestionId()));
                screenshotShareRelativeLayout.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenshotShareRelativeLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });
    }
}
