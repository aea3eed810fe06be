/*
 * Literal string constants plus noContacts, whose unqualified R resolves to this package's R since
 * nothing is imported.
 */
package com.allalix.fudao.message;

public final class MessageStringIds {
  public static final int stringA = 2131755275;

  public static final int stringB = 2131755324;

  public static final int stringC = 2131755404;

  /** 没有联系人时的提示 */
  public static final int noContacts = R.string.message_no_contacts;
}
