package com.sm.kldd.bus.function.helper

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Color
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import com.alibaba.fastjson.JSON
import com.android.base.application.BaseApp
import com.android.base.util.Logger
import java.util.TimeZone

/**
 * The script's reminders in the device calendar (the calendar permissions must be granted). Each
 * reminder is a daily event marked with the app's package and its reminder id (for example 10057),
 * so it can be found and deleted again.
 */
object CalendarHelper {
    private const val DEFAULT_ID = 10057

    /**
     * Adds the reminder the script describes, replacing one with the same id:
     * {"id": 10057, "title": "...", "content": "...", "time": <first reminder, epoch millis>}.
     * id defaults to 10057, title to "签到提醒", time to now. The event repeats daily and alerts
     * at its start. Returns whether it was added.
     */
    fun addEvent(json: String): Boolean {
        try {
            val data = JSON.parseObject(json)
            val id = data?.getInteger("id") ?: DEFAULT_ID
            val title = data?.getString("title") ?: "签到提醒"
            val content = data?.getString("content")
            val time = data?.getLong("time") ?: System.currentTimeMillis()
            val calendarId = findCalendar() ?: createCalendar() ?: return false
            deleteEvent(id)
            val resolver = BaseApp.instance().contentResolver
            val event = ContentValues()
            event.put(Events.CALENDAR_ID, calendarId)
            event.put(Events.TITLE, title)
            event.put(Events.DESCRIPTION, content)
            event.put(Events.DTSTART, time)
            event.put(Events.DURATION, "PT10M")
            event.put(Events.RRULE, "FREQ=DAILY")
            event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            event.put(Events.HAS_ALARM, 1)
            event.put(Events.CUSTOM_APP_PACKAGE, BaseApp.instance().packageName)
            event.put(Events.CUSTOM_APP_URI, marker(id))
            val eventUri = resolver.insert(Events.CONTENT_URI, event) ?: return false
            val reminder = ContentValues()
            reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            reminder.put(Reminders.MINUTES, 0)
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT)
            resolver.insert(Reminders.CONTENT_URI, reminder)
            return true
        } catch (e: Exception) {
            Logger.e("CalendarHelper", "addEvent failed: " + e.message)
            return false
        }
    }

    fun hasEvent(id: Int): Boolean {
        return findEvents(id).isNotEmpty()
    }

    fun deleteEvent(id: Int) {
        val resolver = BaseApp.instance().contentResolver
        for (eventId in findEvents(id)) {
            resolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null)
        }
    }

    private fun marker(id: Int): String {
        return BaseApp.instance().packageName + "://calendar/" + id
    }

    private fun findEvents(id: Int): List<Long> {
        val ids = ArrayList<Long>()
        BaseApp.instance().contentResolver.query(
            Events.CONTENT_URI, arrayOf(Events._ID),
            Events.CUSTOM_APP_PACKAGE + " = ? AND " + Events.CUSTOM_APP_URI + " = ?",
            arrayOf(BaseApp.instance().packageName, marker(id)), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0))
            }
        }
        return ids
    }

    /**
     * The first visible calendar of the device.
     */
    private fun findCalendar(): Long? {
        BaseApp.instance().contentResolver.query(
            Calendars.CONTENT_URI, arrayOf(Calendars._ID), Calendars.VISIBLE + " = 1", null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getLong(0)
        }
        return null
    }

    /**
     * A local calendar named after the app, for a device without any.
     */
    private fun createCalendar(): Long? {
        val name = BaseApp.instance().appName
        val values = ContentValues()
        values.put(Calendars.NAME, name)
        values.put(Calendars.ACCOUNT_NAME, name)
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(Calendars.CALENDAR_DISPLAY_NAME, name)
        values.put(Calendars.OWNER_ACCOUNT, name)
        values.put(Calendars.VISIBLE, 1)
        values.put(Calendars.SYNC_EVENTS, 1)
        values.put(Calendars.CALENDAR_COLOR, Color.RED)
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        val uri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, name)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val created = BaseApp.instance().contentResolver.insert(uri, values) ?: return null
        return ContentUris.parseId(created)
    }
}
