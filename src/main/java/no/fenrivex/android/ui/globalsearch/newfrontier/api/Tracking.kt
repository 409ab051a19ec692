package no.fenrivex.android.ui.globalsearch.newfrontier.api

/**
 * The Pulse data of a suggestion response, as the service sends it; clicks on suggestions are
 * tracked with it unchanged.
 */
class Tracking : HashMap<String, Any?>()
