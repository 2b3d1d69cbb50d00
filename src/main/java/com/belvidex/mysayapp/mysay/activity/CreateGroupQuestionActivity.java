/*
 * Runs a three-step wizard (question, settings, preview) for asking a question in the group whose
 * id arrives as an intent extra. The pages fill in one AskQuestionData object held here.
 * submitQuestionToServer turns that data into a flat string map, shows the progress overlay
 * through initializeRevealFragment and sends the map. Its callback picks showSuccess or
 * showFailure, both of which keep the progress showing for at least two seconds. After a success,
 * isQuestionCreated makes leaving the screen return RESULT_OK.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.AskQuestionViewPagerNewAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.fragment.SubmitRevealFragment;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.model.CreateGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.ui.CreateGroupQuestionProgressBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupQuestionActivity extends BaseActivity implements CreateGroupQuestionProgressBar.ClickedListener {

    /**
     * Index of the visible page, 0 to 2; moveForward and moveBackward switch on this value, so
     * every page change must update it.
     */
    private int currentFragment = 0;
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.view_pager)
    UnSwipeAbleViewPager unSwipeAbleViewPager;
    /**
     * Draft filled in by the pages and read by submitQuestionToServer; reset replaces it with a
     * new empty instance.
     */
    public AskQuestionData askQuestionData;
    @BindView(R.id.progress_bar_)
    CreateGroupQuestionProgressBar createGroupQuestionProgressBar;
    /**
     * Set only after a successful response; onBackPressed then sets RESULT_OK before leaving.
     */
    private boolean isQuestionCreated;

    /**
     * Moves only the pager and the index; the indicator is not told here.
     */
    @Override
    public void onSecondClicked() {
        unSwipeAbleViewPager.setCurrentItem(1, true);
        currentFragment = 1;
    }

    /**
     * Prepares a fresh question: a new three-page adapter builds new pages, the data is replaced
     * and the indicator restarts at the first step. Any exception is swallowed.
     */
    public void reset() {
        try {
            askQuestionPagerAdapter = new AskQuestionViewPagerNewAdapter(getSupportFragmentManager(), 3);
            unSwipeAbleViewPager.setAdapter(askQuestionPagerAdapter);
            unSwipeAbleViewPager.setPagingEnabled(false);
            unSwipeAbleViewPager.setOffscreenPageLimit(5);
            unSwipeAbleViewPager.setCurrentItem(0);
            currentFragment = 0;
            askQuestionData = new AskQuestionData();
            createGroupQuestionProgressBar.init(this, getString(R.string.progressBarquestion), "Setting", getString(R.string.progressBarpreview));
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only after stepping back a page. It returns false in every other case,
     * including after closing the overlay and after an exception, and false lets onBackPressed run
     * the default Back.
     */
    public boolean handleBackPress() {

        try {
            if (submitRevealFragment.isVisible()) {
                submitRevealFragment.reset();
            } else if (unSwipeAbleViewPager != null && unSwipeAbleViewPager.getCurrentItem() != 0) {
                moveBackward();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets the overlay's buttons for the success case before the request is sent; showFailure
     * overwrites them if the submit fails. New question clears both the wizard and the overlay,
     * and View group also finishes with RESULT_OK.
     */
    public void initializeRevealFragment(final int jumps, final int speed) {
        submitRevealFragment.setSubmittingText(getResources().getString(R.string.submitting_your_question));
        submitRevealFragment.setButton1Text(getResources().getString(R.string.new_question));
        submitRevealFragment.setButton2Text(getString(R.string.view_group));
        submitRevealFragment.setButton1OnClickListener((view) -> {
            reset();
            submitRevealFragment.reset();
        });
        submitRevealFragment.setButton2OnClickListener((view) -> {
            reset();
            submitRevealFragment.reset();
            setResult(RESULT_OK);
            finish();
        });
        submitRevealFragment.revealProgress(jumps, speed);
    }

    /**
     * Advances 0 to 1 to 2 with the indicator; on page 2 a call does nothing.
     */
    public void moveForward() {
        switch (currentFragment) {
            case 0: {
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                createGroupQuestionProgressBar.moveForward();
                break;
            }

            case 1: {
                unSwipeAbleViewPager.setCurrentItem(2, true);
                currentFragment = 2;
                createGroupQuestionProgressBar.moveForward();
                break;
            }
        }
    }

    /**
     * Goes back one page from pages 1 or 2 together with the indicator; on page 0 nothing changes.
     */
    private void moveBackward() {
        switch (currentFragment) {
            case 1: {
                unSwipeAbleViewPager.setCurrentItem(0, true);
                currentFragment = 0;
                createGroupQuestionProgressBar.moveBackward();
                break;
            }

            case 2: {
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                createGroupQuestionProgressBar.moveBackward();
                break;
            }

        }
    }

    /**
     * Moves only the pager and the index, without moving the indicator.
     */
    @Override
    public void onFirstClicked() {
        unSwipeAbleViewPager.setCurrentItem(0, true);
        currentFragment = 0;
    }

    protected SubmitRevealFragment submitRevealFragment;
    /**
     * Set by setLink; the link sent to the server comes from askQuestionData instead.
     */
    private String link;
    AskQuestionViewPagerNewAdapter askQuestionPagerAdapter;

    /**
     * The result is set before handling Back, so a finish through the default Back still reports
     * RESULT_OK after a question was created.
     */
    @Override
    public void onBackPressed() {
        if (isQuestionCreated) {
            setResult(RESULT_OK);
        }
        if (!handleBackPress())
            super.onBackPressed();
    }

    /**
     * Stays "-1" when the intent carries no group id extra, and is sent as group_id.
     */
    public String groupID = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_question);
        ButterKnife.bind(this);
        setHeader();

        // Looks up the extra only when it is present, so a missing extra leaves the default "-1".
        if (getIntent() != null && getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID"))
            groupID = getIntent().getStringExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID");

        askQuestionData = new AskQuestionData();
        createGroupQuestionProgressBar.init(this, getString(R.string.progressBarquestion), getString(R.string.progressBarSettings), getString(R.string.progressBarpreview));
        askQuestionPagerAdapter = new AskQuestionViewPagerNewAdapter(getSupportFragmentManager(), 3);
        unSwipeAbleViewPager.setAdapter(askQuestionPagerAdapter);
        unSwipeAbleViewPager.setPagingEnabled(false);
        unSwipeAbleViewPager.setOffscreenPageLimit(5);
        FragmentManager fragmentManager = getSupportFragmentManager();
        submitRevealFragment = new SubmitRevealFragment();
        // The overlay is committed last, after the pager has been set up; the commit is
        // asynchronous.
        fragmentManager.beginTransaction().replace(R.id.submit_layout, submitRevealFragment).commit();
    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton("Ask Question");
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Try again resends with the same progress settings, and Review question closes the overlay so
     * the question can be edited. Any exception while configuring the overlay is swallowed.
     */
    public void showFailure(long time, String errorMessage, int jumps, int speed) {
        try {
            submitRevealFragment.setSubmittedText(errorMessage);
            submitRevealFragment.setButton1Text(getResources().getString(R.string.try_again));
            submitRevealFragment.setButton2Text(getResources().getString(R.string.review_question));
            submitRevealFragment.setButton1OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitQuestionToServer(jumps, speed);
                }
            });
            submitRevealFragment.setButton2OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRevealFragment.reset();
                }
            });

            // time is when the submit started. For example, a reply after 500 ms shows the failure
            // view after a further 1500 ms, while a reply after 2000 ms or more shows it at once.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - time < 2000) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitRevealFragment.showFinish(false);
                    }
                }, 2000 - (currentTime - time));
            } else {
                submitRevealFragment.showFinish(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps the same two-second minimum; the update_total_points local broadcast goes out together
     * with the finish view, not when the reply arrives.
     */
    public void showSuccess(long time, String message) {
        submitRevealFragment.setSubmittedText(message);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - time < 2000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitRevealFragment.showFinish(true);
                    LocalBroadcastManager.getInstance(CreateGroupQuestionActivity.this).sendBroadcast(new Intent("update_total_points"));
                }
            }, 2000 - (currentTime - time));
        } else {
            submitRevealFragment.showFinish(true);
            LocalBroadcastManager.getInstance(CreateGroupQuestionActivity.this).sendBroadcast(new Intent("update_total_points"));
        }
    }

    /**
     * Builds the map from the draft. Answer keys are 1-based, so two answers give answer_title_1,
     * answer_title_2 and inputs_number "2". Images are added only when their path is non-empty.
     * confidential is "0" when results are displayed and "1" otherwise. Any exception while
     * building the map shows a toast and returns before the overlay or the request.
     */
    public void submitQuestionToServer(final int jumps, final int speed) {
        Map<String, String> questionParams;
        try {
            questionParams = new HashMap<>();
            questionParams.put("create_question", askQuestionData.getQuestion());
            if (!TextUtils.isEmpty(askQuestionData.getQuestionImagePath()))
                questionParams.put("cover_photo", askQuestionData.getQuestionImagePath());
            for (int i = 0; i < askQuestionData.getAnswers().size(); i++) {
                questionParams.put("answer_title_" + (i + 1), askQuestionData.getAnswers().get(i).getDescription());
                if (!TextUtils.isEmpty(askQuestionData.getAnswers().get(i).getPicture())) {
                    questionParams.put("answer_img_" + (i + 1), askQuestionData.getAnswers().get(i).getPicture());
                }
            }
            questionParams.put("inputs_number", "" + askQuestionData.getAnswers().size());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 2);
            questionParams.put("inputs_number", "" + askQuestionData.getAnswers().size());
            questionParams.put("group_id", "" + groupID);
            questionParams.put("question_expiry_days", "" + askQuestionData.getExpiresIn());
            questionParams.put("confidential", askQuestionData.isDisplayResults() ? "0" : "1");
            questionParams.put("user_id", MyApplication.userId);
            if (!TextUtils.isEmpty(askQuestionData.getLink()))
                questionParams.put("link", askQuestionData.getLink());
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured after the map is built and just before the overlay is revealed, so the
        // two-second minimum counts from when the progress first shows.
        final long time = Calendar.getInstance().getTimeInMillis();
        initializeRevealFragment(jumps, speed);
        MyApplication.getAPI(this).createGroupQuestion(questionParams).enqueue(new Callback<CreateGroupQuestionResponse>() {
            @Override
            public void onResponse(Call<CreateGroupQuestionResponse> call, Response<CreateGroupQuestionResponse> response) {
                // Success needs a 2xx response, a body and a true status; anything else, including
                // a 2xx reply with a false status, goes to showFailure with the message taken from
                // the parsed error body.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    showSuccess(time, response.body().getMessage());
                    isQuestionCreated = true;
                } else
                    showFailure(time, Util.ErrorResponseParser.getStatusError(CreateGroupQuestionActivity.this, response.errorBody()).getMessage(),
                            jumps, speed);
            }

            @Override
            public void onFailure(Call<CreateGroupQuestionResponse> call, Throwable t) {
                final String something_wrong = getString(R.string.something_went_wrong);

                showFailure(time, something_wrong, jumps, speed);
            }
        });
        // Logged once per request that was sent; a failure while building the map returns before
        // this line.
        Util.logKey(this, "group_ask_askgroup_button");
    }
}
