/*
 * Declares a single callback, questionAnswered(), with no arguments or result.
 */
package com.belvidex.mysayapp.mysay.question;

public interface QuestionAnsweredInterface {
    void questionAnswered();
}
