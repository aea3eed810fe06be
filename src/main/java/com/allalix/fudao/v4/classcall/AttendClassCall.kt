package com.allalix.fudao.v4.classcall

import com.allalix.fudao.v4.rtm.YxRTM

/**
 * Enters a lesson's classroom to listen in, as the parent's account [attendUserId].
 */
class AttendClassCall(rtm: YxRTM, lessonToken: String, attendUserId: String) :
    NormalClassCall(rtm, lessonToken, attendUserId)
