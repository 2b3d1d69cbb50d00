/*
 * Runs the four-page question wizard inside a fragment. The pager holds child fragments, and a
 * CustomProgressBar is kept in step with the page index. currentFragment mirrors the pager:
 * moveForward, moveBackward and the progress-bar callbacks update both, and handleBackPress lets
 * the host step back a page before leaving. As AskQuestionHost, the fragment hands its pages the
 * shared askQuestionData. A successful submit also resets the wizard and asks for the points to be
 * refreshed.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.AskQuestionViewPagerNewAdapter;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.fragment.AskQuestionPreviewFragment;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.interfaces.IBackPressedHandler;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.ui.CustomProgressBar;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;

/**
 * Same four-step wizard as AskQuestionActivity, but without the header or reveal overlay. It runs
 * inside another screen (the launcher's Ask tab); the result of a submit shows as a toast.
 */
public class AskQuestionFragment extends TransitionHelper.BaseFragment implements CustomProgressBar.ClickedListener,
        AskQuestionHost, IBackPressedHandler {
    @BindView(R.id.progress_bar_)
    CustomProgressBar customProgressBar;

    @BindView(R.id.view_pager)
    UnSwipeAbleViewPager unSwipeAbleViewPager;

    /**
     * Replaced in reset, which also runs after each successful submit, so pages must read it
     * through getAskQuestionData rather than keep the old instance.
     */
    public AskQuestionData askQuestionData;

    AskQuestionViewPagerNewAdapter pagerAdapter;

    /**
     * Page index from 0 to 3; moveForward and moveBackward decide from this field, not from the
     * pager.
     */
    private int currentFragment = 0;
    private String link;



    /**
     * Steps one page back; on page 0 it does nothing and the progress bar stays at its first step.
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

    /**
     * There is no overlay here, so only the pager is checked. It returns true when it stepped
     * back; returning false, or swallowing an exception, leaves the press to the caller.
     */
    public boolean handleBackPress() {
        try {
            if (unSwipeAbleViewPager != null && unSwipeAbleViewPager.getCurrentItem() != 0) {
                moveBackward();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Advances one page up to index 3; on the last page it does nothing.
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's layout is reused; attachToRoot is false because the fragment system adds
        // the returned view to the container itself.
        View view = inflater.inflate(R.layout.activity_ask_question, container,  false);
        ButterKnife.bind(this, view);

        askQuestionData = new AskQuestionData();

        customProgressBar.init(this, getString(R.string.progressBarquestion), getString(R.string.progressBaraudeince), getString(R.string.progressBarsample), getString(R.string.progressBarpreview));
        // The child fragment manager makes the pages nested fragments of this one, so their
        // lifecycle follows this fragment rather than the activity.
        pagerAdapter = new AskQuestionViewPagerNewAdapter(getChildFragmentManager(), 4);

        unSwipeAbleViewPager.setAdapter(pagerAdapter);
        unSwipeAbleViewPager.setPagingEnabled(false);
        // An offscreen limit of 5 over 4 pages keeps every page alive, so input survives moving
        // between steps.
        unSwipeAbleViewPager.setOffscreenPageLimit(5);
        return view;
    }

    /**
     * These jump straight to a page and set currentFragment without moving customProgressBar.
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
     * Rebuilds the adapter on the child fragment manager, returns to page 0, and creates new data
     * and progress bar state. Exceptions are only printed.
     */
    public void reset() {
        try {
            pagerAdapter = new AskQuestionViewPagerNewAdapter(getChildFragmentManager(), 4);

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

    @Override
    public AskQuestionData getAskQuestionData() {
        return askQuestionData;
    }

    @Override
    public void initializeRevealFragment(int omega, int alpha) {
    }

    /**
     * Starts a fresh question and has the points shown again, as the activity's "new question" does.
     */
    @Override
    public void showSuccess(long startTime, String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        reset();
        // The broadcast follows reset, so receivers refresh the points once the wizard is already
        // back on its first page.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("update_total_points"));
    }

    /**
     * Only a toast is shown; the wizard keeps its page and data, so the question can be submitted
     * again from the preview page. startTime is not used here.
     */
    @Override
    public void showFailure(long startTime, String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Calls the page at adapter position 3 after casting it to AskQuestionPreviewFragment, so the
     * preview page must stay at that position.
     */
    public void submitQuestionToServer() {
        ((AskQuestionPreviewFragment) pagerAdapter.getItem(3)).submitQuestionToServer();
    }

}
