package com.allalix.fudaoagora.corev4.fudao.dail

import com.allalix.fudao.v4.api.entity.JoinRoomResp

/**
 * 电话状态改变的事件
 */
interface DialEvent{

    /**
     * 空闲状态
     */
    class Idle

    /**
     * 已加入房间
     */
    class RoomJoined(val roomInfo: JoinRoomResp)

    /**
     * 取消或挂断
     */
    class Dismiss

    /**
     * 消息提示
     */
    class Message2(val msg:String)

}
