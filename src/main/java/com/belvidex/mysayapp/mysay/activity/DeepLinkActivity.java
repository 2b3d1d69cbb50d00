/*
 * Loads one question by the "question_id" intent extra, shows it in a DynamicQuestionType view,
 * and offers a share overlay when a screenshot is reported. onCreate binds the views and starts
 * miles updates, which onDestroy stops. It then requests the question's statistics. The response
 * callback hides the progress view and either builds the question view or shows the empty view.
 * The question field is set only on a successful load, and it gates the screenshot overlay. A
 * background tap or back press finishes with RESULT_OK.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.ScreenshotWatchingActivity;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.QuestionStatResponse;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeepLinkActivity extends ScreenshotWatchingActivity {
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

    DynamicQuestionType dynamicQuestionView;

    private MilesManager milesManager;
    private DynamicQuestion question;

    /**
     * Runs asynchronously through Retrofit's enqueue, so onCreate returns before any result
     * arrives and all layout work happens in the callbacks.
     */
    private void getQuestionStat(String id) {
        MyApplication.getAPI(this).getStatisticResult(id).enqueue(new Callback<QuestionStatResponse>() {
            @Override
            public void onResponse(Call<QuestionStatResponse> call, Response<QuestionStatResponse> response) {
                progressView.setVisibility(View.GONE);
                // Success needs both an HTTP 2xx status and the body's own status flag. Any other
                // response shows the empty view.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Skip is hidden on the question object before it is stored and handed to
                    // initLayout, so the view built from it sees the flag.
                    response.body().getQuestion().setHideSkip(true);
                    // This is the only place question is assigned, so onScreenshot shows nothing
                    // until a load succeeds.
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


        // Clearing first makes a repeated call replace the question view rather than add a second
        // one below it.
        questionLayout.removeAllViews();
        dynamicQuestionView = new DynamicQuestionType(this);
        dynamicQuestionView.setDynamicQuestion(body.getQuestion());
        questionLayout.addView(dynamicQuestionView);
    }

    @OnClick(R.id.background)
    public void OnClickBackground() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back gets the same result as a background tap; it is set before super finishes.
        OnClickBackground();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deep_link_activity);

        ButterKnife.bind(this);
        Util.logKey(this, "preview_question_view_screen");

        // Updates started here are stopped in onDestroy; the two calls must stay paired.
        milesManager = new MilesManager(this, null);
        milesManager.initializeMilesFromServer();
        milesManager.startReceivingUpdates();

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

    /**
     * Nothing is shown until the question has loaded.
     */
    @Override
    protected void onScreenshot() {
        if (question != null) {
            showShareView(question);
        }
    }

    /**
     * Tapping the overlay opens the share dialog for this question's id. The overlay hides itself
     * 5000 ms after being shown.
     */
    public void showShareView(DynamicQuestion dynamicQuestion) {
        // runOnUiThread runs at once if already on the UI thread, otherwise it posts, so the view
        // changes happen on the UI thread either way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenshotShareRelativeLayout.setOnClickListener(view -> Util.showShareDialog(DeepLinkActivity.this, dynamicQuestion.getQuestionId()));
                screenshotShareRelativeLayout.setVisibility(View.VISIBLE);

                // The no-argument Handler uses the current thread's looper, which is the UI thread
                // inside runOnUiThread. Each call schedules its own hide, so after two screenshots
                // 3 s apart the first timer hides the overlay 2 s after the second one appears.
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
