package no.fenrivex.android.ui.globalsearch.newfrontier.api

/**
 * The Pulse object of a search suggestion, as the service sends it; it is tracked unchanged.
 */
class GlobalSearchTrackingObject : HashMap<String, Any?>()
