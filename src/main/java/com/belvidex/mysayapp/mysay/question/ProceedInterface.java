/*
 * Declares a single callback, proceed(), taking no arguments and returning nothing.
 */
package com.belvidex.mysayapp.mysay.question;

public interface ProceedInterface {
    void proceed();
}
