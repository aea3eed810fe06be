/*
 * Posts notifications built from NotificationEntity values and routes each one to one of two
 * channels that are created up front on Android 8.0 and later. The constructor creates the
 * channels, buildNotification maps an entity onto a NotificationCompat builder, and notify pairs
 * the result with an integer id derived from a string key supplied by the caller. The key-to-id
 * map lives in the instance, so reusing one helper keeps ids stable across calls.
 */
package com.allalix.fudao.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat

class NotificationHelper(private val context: Context) {
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private var nextId: Int = 1

    private val notificationIds: MutableMap<String, Int> = mutableMapOf()

    init {
        //8.0 notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
        }
    }
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels() {
        val channelId: String = context.packageName + ".default"
        // Creation is skipped when a channel with this id already exists, so constructing several
        // helpers does not register it again.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel(channelId, "示例课堂", NotificationManager.IMPORTANCE_DEFAULT).apply {
                enableLights(true)
                enableVibration(true)
                lightColor = Color.GREEN// 设置提示灯颜色
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(this)
            }
        }
        // The important channel uses high importance and a red light; buildNotification picks it
        // when entity.important is true.
        val importantChannelId: String = context.packageName + ".important"
        if (notificationManager.getNotificationChannel(importantChannelId) == null) {
            NotificationChannel(importantChannelId, "示例课堂", NotificationManager.IMPORTANCE_HIGH).apply {
                enableLights(true)
                enableVibration(true)
                lightColor = Color.RED// 设置提示灯颜色
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(this)
            }
        }
    }

    /**
     * Ids are handed out in first-seen order starting at 1, under a lock on the helper; for
     * example, keys a, b, a map to 1, 2, 1.
     */
    private fun getNotificationId(key: String): Int {
        synchronized(this) {
            if (!notificationIds.containsKey(key)) {
                notificationIds[key] = nextId++
            }
            return notificationIds[key]!!
        }
    }

    fun buildNotification(entity: NotificationEntity): Notification {
        val channelId: String = if (entity.important) context.packageName + ".important" else context.packageName + ".default"
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(entity.smallIcon)
            setTicker(entity.tinker)
            setContentTitle(entity.title)
            setContentText(entity.content)
            setAutoCancel(entity.autoCancel)
            setContentIntent(entity.intent)
            setFullScreenIntent(entity.intent, true)
        }.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS).build()
    }

    fun notify(key: String, entity: NotificationEntity) {

        val id = getNotificationId(key)
        val notification = buildNotification(entity)
        // Reusing the id of an earlier key makes the system replace that notification instead of
        // adding a new one.
        notificationManager.notify(id, notification)
    }
}
