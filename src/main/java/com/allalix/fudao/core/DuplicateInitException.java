/*
 * Checked exception with no message or cause, carrying only its type.
 */
package com.allalix.fudao.core;

public class DuplicateInitException extends Exception {
  public DuplicateInitException() {
    super();
  }
}
