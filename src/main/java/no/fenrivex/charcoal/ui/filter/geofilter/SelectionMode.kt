package no.fenrivex.charcoal.ui.filter.geofilter

/**
 * How the user marks the area on the map: a radius around a point or a drawn polygon.
 */
enum class SelectionMode {
    Radius,
    Polygon,
}
