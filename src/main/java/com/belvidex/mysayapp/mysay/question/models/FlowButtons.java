/*
 * Subclass of BasicClass that adds no fields or methods of its own.
 */
package com.belvidex.mysayapp.mysay.question.models;

public class FlowButtons extends BasicClass {
}
