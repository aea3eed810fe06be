/*
 * Lifecycle states of a classroom, from initialisation through joining, being in class, leaving or
 * rejoining, to finishing; each carries a fixed integer code from 1 to 6.
 */
package com.allalix.fudaoagora.corev4.fudao;

public enum ClassroomState {

  /**
   * 初始化状态
   */
  INIT(1),
  /**
   * 加入课室
   */
  JOIN_ROOM(2),
  /**
   * 在课堂中
   */
  IN_CLASS(3),
  /**
   * 离开课室
   */
  LEAVE_ROOM(4),
  /**
   * 重连课室
   */
  RE_JOIN_ROOM(5),
  /**
   * 课堂结束
   */
  FINISH(6);

  private final int code;

  ClassroomState(int code) {
    this.code = code;
  }

  public final int getCode() {
    return code;
  }
}
