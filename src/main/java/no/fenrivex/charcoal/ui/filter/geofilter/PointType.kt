package no.fenrivex.charcoal.ui.filter.geofilter

/**
 * A polygon corner the user set (Initial) or a midpoint handle shown between two corners (Extra),
 * which is not part of the area until dragged.
 */
enum class PointType {
    Initial,
    Extra,
}
