package com.allalix.fudao.lesson.fudaoTab.helper

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.support.v4.content.ContextCompat
import com.allalix.base.YxBase

/**
 * The device calendar the app keeps lesson reminders in: a local calendar account named after the
 * app, shown or hidden as lessons are switched on or off.
 */
object CurriculumHelper {

    /**
     * Makes sure the calendar account [accountName] exists when [enabled], and shows or hides its
     * events. Does nothing without the calendar permission.
     */
    fun updateCalendarCount(enabled: Boolean, accountName: String) {
        val context = YxBase.application
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) return
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.VISIBLE, if (enabled) 1 else 0)
            put(CalendarContract.Calendars.SYNC_EVENTS, if (enabled) 1 else 0)
        }
        val selection = "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?"
        val args = arrayOf(accountName, CalendarContract.ACCOUNT_TYPE_LOCAL)
        if (resolver.update(CalendarContract.Calendars.CONTENT_URI, values, selection, args) > 0 || !enabled) return
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build()
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(CalendarContract.Calendars.NAME, accountName)
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName)
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        resolver.insert(uri, values)
    }
}
