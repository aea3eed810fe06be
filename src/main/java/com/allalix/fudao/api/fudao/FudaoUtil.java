/*
 * A static-only holder whose private constructor blocks instantiation; it declares no other
 * members.
 */
package com.allalix.fudao.api.fudao;

public final class FudaoUtil {
    private FudaoUtil(){}
}
