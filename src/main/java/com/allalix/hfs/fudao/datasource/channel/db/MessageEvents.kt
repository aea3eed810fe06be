package com.allalix.hfs.fudao.datasource.channel.db

/** A message sent or received, to be kept. */
class SaveMessageEvent(val message: LocalMessage)

/** The last message of a session that changed, to be kept. */
class SaveSessionMessageEvent(val message: LocalMessage)

/** A message the user has seen, with its read flag: it lowers the contact's unread count. */
class SaveLocalMessageEvent(val message: LocalMessage)

/** Messages taken back or done with, by their server ids. */
class DeleteMessagesEvent(val ids: List<String>)

/** A message that changes a contact's preview or unread count: the one the chat marks read. */
typealias MessageReadEvent = SaveLocalMessageEvent
