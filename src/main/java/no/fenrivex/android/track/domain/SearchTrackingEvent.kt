package no.fenrivex.android.track.domain

/**
 * Search tracking data is the search feature's SearchTrackingEvent; this name points at it.
 */
typealias SearchTrackingEvent = com.oblera.nmp.foundation.search.ui.tracking.SearchTrackingEvent
