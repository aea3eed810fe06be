/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package com.allalix.fudao.setting;

public interface VCodeView {
}
