/*
 * Empty base type; DynamicQuestion extends it and inherits no state or behaviour.
 */
package com.belvidex.mysayapp.mysay.question.models;

public class BasicClass {
}
