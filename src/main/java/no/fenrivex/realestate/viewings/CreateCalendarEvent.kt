package no.fenrivex.realestate.viewings

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import no.fenrivex.androidutils.ActivityUtils
import java.util.Date

/**
 * Opens the calendar app with a new event for a viewing on [dateString]'s day: [title], at
 * [location], described by [text] and the ad's link [customUrl], or the ad id when there is none.
 */
fun createCalendarEvent(
    context: Context,
    title: String,
    location: String?,
    text: String?,
    customUrl: String?,
    dateString: Date?,
    adId: String,
) {
    val description = listOfNotNull(text, customUrl ?: adId).joinToString("\n")
    val intent = Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, title)
        .putExtra(CalendarContract.Events.DESCRIPTION, description)
        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
    dateString?.let {
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time)
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
    }
    ActivityUtils.safeStartActivity(context, intent)
}
