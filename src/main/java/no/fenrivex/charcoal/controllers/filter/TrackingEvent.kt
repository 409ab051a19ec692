/*
 * Closed set of tracking events: the long-click carries an id, and the geosearch events are
 * data-free singletons.
 */
package no.fenrivex.charcoal.controllers.filter

sealed class TrackingEvent {
    class TreeFilterLongClick(val id: String) : TrackingEvent()
    object GeosearchAreaPinned: TrackingEvent()
    object GeosearchPolygonModeSelected: TrackingEvent()
    object GeosearchRadiusModeSelected: TrackingEvent()
}
