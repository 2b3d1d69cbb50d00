package com.belvidex.mysayapp.mysay.question;

/**
 * <p>
 * This interface is used to scroll to the desired question.
 * </p>
 */
public interface ScrollToQuestionInterface {
    /**
     * Scrolls to the question identified by this key.
     */
    void scrollToQuestion(String questionKey);
}
