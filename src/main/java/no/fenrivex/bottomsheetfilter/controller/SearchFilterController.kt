package no.fenrivex.bottomsheetfilter.controller

/**
 * Pairs the filter state, replayed to new subscribers, with the filter sheet's one-off events.
 */
class SearchFilterController(
    val event: SearchFilterEventController,
    val state: SearchFilterStateController,
) {
    @JvmName("stateController")
    fun getState(): SearchFilterStateController = state
}
