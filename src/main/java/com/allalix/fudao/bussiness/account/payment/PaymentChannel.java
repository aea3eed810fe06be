/*
 * Payment channels, each carrying a fixed integer code returned by getValue.
 */
package com.allalix.fudao.bussiness.account.payment;

public enum PaymentChannel
{
  /**
   * Codes follow declaration order, 0 through 5.
   */
  WEI_XIN_PAY(0),
  ALI_PAY(1),
  UNION_PAY(2),
  CMBC_PAY(3),
  HUABEI_PAY(4),
  DXM_PAY(5);
  
  private final int value;
  
  private PaymentChannel(int value)
  {
    this.value = value;
  }
  
  public final int getValue()
  {
    return this.value;
  }
}
