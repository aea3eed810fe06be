/*
 * Holds one online participant's device type, name, role, online, network, microphone and video
 * state. It is Serializable, so instances can be written to streams.
 */
package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser

import java.io.Serializable

class OnlineUser(var deviceType: Int,
                 var name: String,
                 var role: Int,
                 var onlineStatus: Int,
                 var audioStatus: Boolean, //麦克风状态(是否开启)
                 var upMicStatus: UpMicStatus,
                 var netStatus: Int,
                 var videoStatus: Boolean) : Serializable
