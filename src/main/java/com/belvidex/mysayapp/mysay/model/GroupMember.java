package com.belvidex.mysayapp.mysay.model;

import java.io.Serializable;

/**
 * No caller reads a field of it, so it maps no keys. Serializable because it sits in fields of
 * Serializable models.
 */
public class GroupMember implements Serializable {
}
