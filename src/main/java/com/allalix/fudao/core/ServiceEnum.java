/*
 * Pairs each service kind with a numeric code and a display message. Unkonw uses -9999, a code
 * outside the positive range of the others.
 */
package com.allalix.fudao.core;

public enum ServiceEnum {

  SchedulingService(1, "调度服务"),
  LiveroomService(2, "课堂服务"),
  IMService(3, "IM服务"),
  GateService(4, "Gate服务"),
  Unkonw(-9999, "未知服务");

  public final int getCode() {
    return this.code;
  }


  public final String getMsg() {
    return this.msg;
  }

  ServiceEnum(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  private final int code;
  private final String msg;
}
