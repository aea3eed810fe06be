package com.allalix.fudao.bussiness.message

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.allalix.fudao.core.im.OnMessageListener
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.ImMessageManager
import com.allalix.fudao.message.MessageApiImpl
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback

/**
 * While the app is in the background, each message that comes in is shown as a notification (with
 * the default sound when sound is on), as long as notifying is on; tapping it opens the intent the
 * provider makes for the sender.
 */
class MessageNotifier(private val context: Application, private val intentProvider: MessageIntentProvider)
    : AppLifecycleCallback, OnMessageListener {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onBackground() {
        ImMessageManager.addMessageListener(this)
    }

    override fun onForeground() {
        ImMessageManager.removeMessageListener(this)
    }

    override fun onMessageSent(msg: MessageItem) {
        if (!MessageApiImpl.notifyEnabled) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val text = when (msg.contentType) {
            MessageContentType.TEXT -> msg.content
            MessageContentType.IMAGE -> "[图片]"
            MessageContentType.DOCUMENT -> "[文档]"
            else -> "[消息]"
        }
        val intent = intentProvider.createIntent(context, msg.sender, msg.sender)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.sender)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(if (MessageApiImpl.soundEnabled) NotificationCompat.DEFAULT_SOUND else 0)
                .setContentIntent(PendingIntent.getActivity(context, msg.sender.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
        notificationManager.notify(msg.sender.hashCode(), notification)
    }

    override fun onMessagesReceived(msgList: MutableList<MessageItem>) {
    }

    override fun onMessagesDeleted(msgServerIdList: MutableList<String>) {
    }

    override fun onMessageReceived(msg: MessageItem) {
    }

    override fun onHistoryLoaded(msgList: MutableList<MessageItem>, duration: Int) {
    }

    companion object {
        private const val CHANNEL_ID = "fudao_message"
    }
}
