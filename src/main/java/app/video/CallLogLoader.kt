package app.video

import android.content.Context
import android.os.AsyncTask
import android.provider.CalendarContract
import app.model.SortSettings
import app.p2p.ScanStateListener

/**
 * Reads the calendar events into the shared items list, one SortSettings per event, then reports
 * onCalendarLoaded. Each event field goes to the SortSettings field that SelectionActivity's
 * calendar CSV export writes for its column.
 */
class CallLogLoader(private val context: Context, callback: ScanStateListener?) {

    var callback: ScanStateListener? = null
        private set

    init {
        // The context must implement ScanStateListener, or this cast throws.
        this.callback = context as ScanStateListener
    }

    companion object {
        /**
         * Shared by all instances; it is read only while empty.
         */
        val items = ArrayList<SortSettings>()
    }

    /**
     * The CSV has no quoting, and the importer splits lines on newlines and fields on commas, so
     * both are replaced by spaces here.
     */
    private fun csvSafe(value: String?): String {
        return value?.replace(Regex("[,\r\n]"), " ") ?: ""
    }

    /**
     * An event's length in the RFC 5545 form that CalendarContract.Events.DURATION takes: seconds
     * (PT1800S), or whole days (P1D) for an all-day event; null without both times.
     */
    private fun length(allDay: String?, start: String?, end: String?): String? {
        val from = start?.toLongOrNull() ?: return null
        val to = end?.toLongOrNull() ?: return null
        val seconds = (to - from) / 1000
        return if (allDay == "1") "P" + seconds / 86400 + "D" else "PT" + seconds + "S"
    }

    private fun readEvents() {
        items.clear()
        val cursor = context.contentResolver.query(
            CalendarContract.Events.CONTENT_URI, arrayOf(
                CalendarContract.Events.TITLE,
                CalendarContract.Events.ORGANIZER,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_TIMEZONE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.HAS_ALARM,
                CalendarContract.Events.DURATION
            ), CalendarContract.Events.DELETED + " = ?", arrayOf("0"), null
        ) ?: return

        cursor.use {
            while (it.moveToNext()) {
                val event = SortSettings()
                event.setTitle(csvSafe(it.getString(0)))
                event.setOrganizer(csvSafe(it.getString(1)))
                event.setLocation(csvSafe(it.getString(2)))
                event.setAllDay(csvSafe(it.getString(3)))
                event.setStart(csvSafe(it.getString(4)))
                event.setEnd(csvSafe(it.getString(5)))
                event.setTimezone(csvSafe(it.getString(6)))
                event.setDescription(csvSafe(it.getString(7)))
                event.setReminder(csvSafe(it.getString(8)))
                // Events with an end time have no duration: their length comes from DTEND -
                // DTSTART. With neither, the importer reads "null" as one hour (PT1H).
                event.setDuration(it.getString(9)?.takeIf { duration -> duration.isNotEmpty() }
                    ?.let { duration -> csvSafe(duration) }
                    ?: length(it.getString(3), it.getString(4), it.getString(5)) ?: "null")
                items.add(event)
            }
        }
    }

    fun load() {
        LoadEventsTask().execute()
    }

    inner class LoadEventsTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void?): Void? {
            if (items.isEmpty())
                readEvents()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            callback?.onCalendarLoaded()
        }
    }
}
