/*
 * Empty interface that DrawPlate implements; it declares no methods.
 */
package com.allalix.fudao.palette.v4;

public interface EraserEnable {

}
