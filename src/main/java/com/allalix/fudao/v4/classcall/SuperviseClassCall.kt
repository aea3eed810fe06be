package com.allalix.fudao.v4.classcall

import com.allalix.fudao.v4.rtm.YxRTM

/**
 * Enters a lesson's classroom to supervise it, as [userId].
 */
class SuperviseClassCall(rtm: YxRTM, lessonToken: String, userId: String) :
    NormalClassCall(rtm, lessonToken, userId)
