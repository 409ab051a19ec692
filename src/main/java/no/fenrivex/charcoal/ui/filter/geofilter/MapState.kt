package no.fenrivex.charcoal.ui.filter.geofilter

/**
 * What has happened to the map so far: nothing, the user moved it, or a location was picked.
 */
enum class MapState {
    Initial,
    UserHasInteracted,
    UserSelectedLocation,
}
