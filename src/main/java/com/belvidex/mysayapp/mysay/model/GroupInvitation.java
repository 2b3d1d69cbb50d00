/*
 * GroupInvitation declares no fields or methods, so its instances carry no data.
 */
package com.belvidex.mysayapp.mysay.model;

public class GroupInvitation {
}
