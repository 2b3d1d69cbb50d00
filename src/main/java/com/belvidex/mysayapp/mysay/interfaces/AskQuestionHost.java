package com.belvidex.mysayapp.mysay.interfaces;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.model.AskQuestionData;

/**
 * The four-step ask wizard that holds the step fragments: AskQuestionActivity, or the Ask tab's
 * AskQuestionFragment inside the launcher.
 */
public interface AskQuestionHost {
    AskQuestionData getAskQuestionData();

    void moveForward();

    void initializeRevealFragment(int omega, int alpha);

    void showSuccess(long startTime, String message);

    void showFailure(long startTime, String error);

    /**
     * The wizard of a step: its parent fragment when that is the wizard, else its activity; null
     * once the step is detached.
     */
    static AskQuestionHost of(Fragment step) {
        return step.getParentFragment() instanceof AskQuestionHost ? (AskQuestionHost) step.getParentFragment()
                : (AskQuestionHost) step.getActivity();
    }
}
