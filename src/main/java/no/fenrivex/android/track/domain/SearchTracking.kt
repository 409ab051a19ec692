package no.fenrivex.android.track.domain

/**
 * Search events are built by the search feature's SearchTracking; this name points at it.
 */
typealias SearchTracking = com.oblera.nmp.foundation.search.ui.tracking.SearchTracking
