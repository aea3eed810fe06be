/*
 * Declares no members; DrawPlate implements it.
 */
package com.allalix.fudao.palette.v4_newui;

public interface EraserEnable {
}
