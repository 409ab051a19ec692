package no.fenrivex.realestate.viewings.legacy

import no.fenrivex.realestate.viewings.ViewingItemData

/**
 * The viewings of one ad for the view-based item page: the rows, the address and title a calendar
 * event gets, the ad's web address and where to register for a viewing.
 */
data class ViewingsData(
    val viewings: List<ViewingItemData>,
    val address: String,
    val title: String,
    val adUrl: String,
    val viewingRegistrationUrl: String?,
    val adType: String?,
)
