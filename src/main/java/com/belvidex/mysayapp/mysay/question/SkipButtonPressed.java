/*
 * Callback taking the skipped DynamicQuestion and an isDoItLaterRemove flag.
 */
package com.belvidex.mysayapp.mysay.question;

import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;

public interface SkipButtonPressed {

    void skipPressed(DynamicQuestion question, boolean isDoItLaterRemove);
}
