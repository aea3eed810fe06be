/*
 * Immutable description of one notification, which NotificationHelper turns into a system
 * notification.
 */
package com.allalix.fudao.notification

import android.app.PendingIntent
import android.support.annotation.DrawableRes

data class NotificationEntity(@DrawableRes val smallIcon: Int, val tinker: String, val title: String, val content: String, val autoCancel: Boolean, val important: Boolean, val intent: PendingIntent?)
