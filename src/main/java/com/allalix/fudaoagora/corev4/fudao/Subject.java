/*
 * Fixed set of eleven subject constants, with no attached codes.
 */
package com.allalix.fudaoagora.corev4.fudao;

public enum Subject {
  DL, HX, SW, SX, WL, YW, YY, ZZ, LS, RC, QA
}
