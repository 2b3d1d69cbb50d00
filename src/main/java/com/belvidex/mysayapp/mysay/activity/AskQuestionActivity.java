/*
 * Runs a four-page question wizard in a pager that only code moves, with a CustomProgressBar that
 * tracks the step and a reveal overlay fragment for submitting. currentFragment mirrors the pager
 * position: moveForward, moveBackward and the progress-bar callbacks change both together. The
 * activity is the AskQuestionHost, so it exposes the shared AskQuestionData. It shows a submit
 * outcome through showSuccess or showFailure, which receive the submit start time so the
 * submitting animation lasts at least two seconds. reset rebuilds the adapter, data and progress
 * bar for a new question.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.AskQuestionViewPagerNewAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionPreviewFragment;
import com.belvidex.mysayapp.mysay.fragment.SubmitRevealFragment;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.ui.CustomProgressBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.belvidex.mysayapp.mysay.utils.MilesManager;

import java.util.Calendar;

public class AskQuestionActivity extends BaseActivity implements CustomProgressBar.ClickedListener, AskQuestionHost {
    @BindView(R.id.progress_bar_)
    CustomProgressBar customProgressBar;

    @BindView(R.id.view_pager)
    UnSwipeAbleViewPager unSwipeAbleViewPager;

    @BindView(R.id.header)
    MySayHeader header;

    /**
     * The overlay is placed into R.id.submit_layout in onCreate; handleBackPress gives it priority
     * over the pager while it is visible.
     */
    protected SubmitRevealFragment revealFragment;

    /**
     * Replaced with a new instance in reset, so anything still holding the old reference will not
     * see the next question's data.
     */
    public AskQuestionData askQuestionData;

    AskQuestionViewPagerNewAdapter pagerAdapter;

    /**
     * Index of the page shown, 0 to 3. It is kept in step with the pager by hand, because
     * moveForward and moveBackward decide from this field and not from the pager.
     */
    private int currentFragment = 0;
    private String link;

    /**
     * Steps one page back. At page 0 nothing changes, so the progress bar is never moved below its
     * first step.
     */
    private void moveBackward() {
        switch (currentFragment) {
            case 0:
                break;
            case 1:
                unSwipeAbleViewPager.setCurrentItem(0, true);
                currentFragment = 0;
                customProgressBar.moveBackward();
                break;
            case 2:
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                customProgressBar.moveBackward();
                break;
            case 3:
                unSwipeAbleViewPager.setCurrentItem(2, true);
                currentFragment = 2;
                customProgressBar.moveBackward();
                break;
        }
    }

    private void setHeader() {
        header.showPointsLayout(getTotalPoints());
        header.setPointsClickListener(v -> startActivity(new Intent(this, MyPointsActivity.class)));
        header.setCenterButton(getResources().getString(R.string.ask));
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);

        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Used by the failure overlay's try-again button. It asks the adapter for position 3 and casts
     * the result to AskQuestionPreviewFragment, so the preview page must stay at that position.
     */
    private void submitQuestionToServer() {
        ((AskQuestionPreviewFragment) pagerAdapter.getItem(3)).submitQuestionToServer();
    }

    @Override
    public AskQuestionData getAskQuestionData() {
        return askQuestionData;
    }

    public String getTotalPoints() {
        return String.valueOf(MilesManager.getMiles(this));
    }

    /**
     * Returns true when it used the press: if the overlay is visible it is reset, otherwise the
     * pager steps back one page unless it is already on the first. Any exception is swallowed and
     * counts as not handled, so the normal back action runs.
     */
    public boolean handleBackPress() {
        try {
            if (revealFragment.isVisible()) {
                revealFragment.reset();
                return true;
            } else if (unSwipeAbleViewPager != null && unSwipeAbleViewPager.getCurrentItem() != 0) {
                moveBackward();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets the overlay's texts and two buttons, then starts its progress with omega and alpha
     * passed through. Button 1 starts a new question. Button 2 does the same, then finishes with
     * RESULT_OK and broadcasts a GOTO action that asks for the trending fragment.
     */
    public void initializeRevealFragment(int omega, int alpha){
        revealFragment.setSubmittingText(getResources().getString(R.string.submitting_your_question));
        revealFragment.setButton1Text(getResources().getString(R.string.new_question));
        revealFragment.setButton2Text(getResources().getString(R.string.view_trending));

        revealFragment.setButton1OnClickListener(view -> {
            reset();
            revealFragment.reset();
        });

        revealFragment.setButton2OnClickListener(view -> {
            reset();
            revealFragment.reset();
            setResult(Activity.RESULT_OK);
            finish();
            // finish only schedules the activity's end, so this context can still send the
            // broadcast afterwards.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.GOTO")
                    .putExtra("com.belvidex.mysayapp.mysay.extra.FRAGMENT", LauncherActivity.FRAGMENT.TRENDING));
        });

        revealFragment.revealProgress(omega,alpha);
    }

    /**
     * Advances one page up to index 3. There is no case for 3, so on the last page the call does
     * nothing.
     */
    public void moveForward() {
        switch (currentFragment) {
            case 0:
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                customProgressBar.moveForward();
                break;
            case 1:
                unSwipeAbleViewPager.setCurrentItem(2, true);
                currentFragment = 2;
                customProgressBar.moveForward();
                break;
            case 2:
                unSwipeAbleViewPager.setCurrentItem(3, true);
                currentFragment = 3;
                customProgressBar.moveForward();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(!handleBackPress())
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        ButterKnife.bind(this);

        setHeader();

        askQuestionData = new AskQuestionData();

        customProgressBar.init(this, getString(R.string.progressBarquestion), getString(R.string.progressBaraudeince), getString(R.string.progressBarsample), getString(R.string.progressBarpreview));

        // Four pages with an offscreen limit of 5 keeps every page alive, so input on each step
        // survives moving between steps.
        pagerAdapter = new AskQuestionViewPagerNewAdapter(getSupportFragmentManager(), 4);

        unSwipeAbleViewPager.setAdapter(pagerAdapter);
        unSwipeAbleViewPager.setPagingEnabled(false);
        unSwipeAbleViewPager.setOffscreenPageLimit(5);

        FragmentManager fragmentManager = getSupportFragmentManager();
        revealFragment = new SubmitRevealFragment();
        // The show and reset methods all use revealFragment, so this transaction must run before
        // any submit.
        fragmentManager.beginTransaction().replace(R.id.submit_layout,revealFragment).commit();

    }


    /**
     * These progress-bar callbacks jump straight to a page and set currentFragment; unlike
     * moveForward, they do not call back into customProgressBar.
     */
    @Override
    public void onFirstClicked() {
        unSwipeAbleViewPager.setCurrentItem(0, true);
        currentFragment = 0;
    }

    @Override
    public void onSecondClicked() {
        unSwipeAbleViewPager.setCurrentItem(1, true);
        currentFragment = 1;
    }

    @Override
    public void onThirdClicked() {
        unSwipeAbleViewPager.setCurrentItem(2, true);
        currentFragment = 2;
    }

    /**
     * Repeats the onCreate setup with a fresh adapter, page 0, new question data and a new
     * progress bar state. Exceptions are only printed, which can leave the wizard partly reset.
     */
    public void reset() {
        try {
            pagerAdapter = new AskQuestionViewPagerNewAdapter(getSupportFragmentManager(), 4);

            unSwipeAbleViewPager.setAdapter(pagerAdapter);
            unSwipeAbleViewPager.setPagingEnabled(false);
            unSwipeAbleViewPager.setOffscreenPageLimit(5);

            unSwipeAbleViewPager.setCurrentItem(0);
            currentFragment = 0;

            askQuestionData = new AskQuestionData();

            customProgressBar.init(this, getString(R.string.progressBarquestion), getString(R.string.progressBaraudeince), getString(R.string.progressBarsample), getString(R.string.progressBarpreview));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLink(String link) {
        this.link = link;
    }


    /**
     * Sets up the overlay for a retry: button 1 resubmits through the preview page, and button 2
     * only resets the overlay, returning to the wizard with the entered data kept. Any exception
     * is swallowed.
     */
    public void showFailure(long starTime, String error) {
        try {
            revealFragment.setSubmittedText(error);
            revealFragment.setButton1Text(getResources().getString(R.string.try_again));
            revealFragment.setButton2Text(getResources().getString(R.string.review_question));

            revealFragment.setButton1OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitQuestionToServer();
                }
            });

            revealFragment.setButton2OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    revealFragment.reset();
                }
            });

            // Keep the submitting animation visible for at least two seconds
            long elapsedTime = Calendar.getInstance().getTimeInMillis() - starTime;
            // For example, if the submit began 600 ms ago, the finish is posted 1400 ms later; if
            // it began 2500 ms ago, it shows at once.
            if( elapsedTime < 2000 ) {
                // The no-argument Handler uses the calling thread's looper, so this must be called
                // from a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        revealFragment.showFinish(false);
                    }
                }, 2000 - elapsedTime);
            } else {
                revealFragment.showFinish(false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the same two-second minimum as showFailure. Only after the finish state is shown does
     * it broadcast update_total_points, so receivers refresh the points. Unlike showFailure, this
     * method catches no exceptions.
     */
    public void showSuccess(long starTime, String success) {
        revealFragment.setSubmittedText(success);
        long elapsedTime = Calendar.getInstance().getTimeInMillis() - starTime;
        if( elapsedTime < 2000 ) {
            new Handler().postDelayed(() -> {
                    revealFragment.showFinish(true);
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(new Intent("update_total_points"));
            }, 2000 - elapsedTime);
        } else {
            revealFragment.showFinish(true);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("update_total_points"));
        }
    }
}
