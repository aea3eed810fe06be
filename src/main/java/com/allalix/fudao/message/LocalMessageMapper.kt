package com.allalix.fudao.message

import com.allalix.hfs.fudao.datasource.channel.db.LocalMessage

object LocalMessageMapper {

    fun toLocalMessage(entity: MessageEntity): LocalMessage = with(entity) {
        LocalMessage(uuid = uuid, clientId = clientId, senderId = senderId, userId = userId, destId = destId,
                receiverId = receiverId, content = content, sendTime = sendTime, messageType = messageType,
                readFlag = readFlag, messageName = messageName, source = source)
    }
}
