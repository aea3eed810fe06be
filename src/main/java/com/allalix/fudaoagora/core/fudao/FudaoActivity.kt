package com.allalix.fudaoagora.core.fudao

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType

/**
 * The classroom as the unversioned screens (FudaoClassActivity) know it: version 4's classroom,
 * whose room, lesson and lesson type they name roomInfo, betaInfo and lessonType.
 */
open class FudaoActivity : com.allalix.fudaoagora.corev4.fudao.FudaoActivity() {

    var roomInfo: JoinRoomResp?
        get() = joinRoomResp
        set(value) {
            joinRoomResp = value
        }

    var betaInfo: ClassBasicInfo?
        get() = classBasicInfo
        set(value) {
            classBasicInfo = value
        }

    /**
     * The lesson type as version 4's classType number (1 trial, 2 formal, 3 Q&A, 4 software check).
     */
    var lessonType: LessonType
        get() = LessonType.fromInt(classType)
        set(value) {
            classType = value.value
        }
}
