/*
 * A final class with no fields or methods, carrying no state.
 */
package com.allalix.fudao.dimens.stubs;

public final class EmptyHolder {}
