package no.fenrivex.charcoal.ui.filter.geofilter

/**
 * A polygon point in screen pixels, with its type.
 */
data class PathPoint(val x: Float, val y: Float, val pointType: PointType = PointType.Initial)
