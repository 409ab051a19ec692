package no.fenrivex.realestate.viewings

import android.content.Context
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.AdMoreInfoLink
import java.util.Date

/**
 * What the viewings section shows and does: the viewings, ordering the prospectus, registering for
 * a viewing and adding one to the calendar. Links are opened with [externalLinkOpener];
 * [calendarCreator] gets the context, title, description, place and day of the viewing.
 */
class ViewingsViewModel(
    val viewings: List<ViewingItemData>,
    private val prospectusOrder: String?,
    private val bookViewingsLink: AdMoreInfoLink?,
    private val externalLinkOpener: (String) -> Unit,
    private val calendarCreator: (Context, String, String?, String?, Date?) -> Unit,
    private val adId: Long,
    private val extendedProfile: Boolean,
    private val pulseVertical: PulseVertical,
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    val prospectusOrderLink: String? get() = prospectusOrder

    val viewingRegistryLink: AdMoreInfoLink? get() = bookViewingsLink

    fun orderProspectus(link: String) {
        externalLinkOpener(link)
    }

    fun registerForViewing(uri: String) {
        pulseTrackerHelper.track(RealestateTracking.trackRegisterForViewing(adId, uri, extendedProfile, pulseVertical))
        externalLinkOpener(uri)
    }

    /**
     * The calendar entry is titled [defaultDescription] and describes the viewing's time and note.
     */
    fun addToCalendar(context: Context, defaultDescription: String, data: ViewingItemData) {
        pulseTrackerHelper.track(RealestateTracking.trackAddViewingToCalendar(adId, extendedProfile, pulseVertical))
        val text = listOfNotNull(data.timePeriod, data.note).joinToString("\n").ifEmpty { null }
        calendarCreator(context, defaultDescription, text, null, data.date)
    }
}
