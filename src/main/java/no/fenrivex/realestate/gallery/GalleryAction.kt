package no.fenrivex.realestate.gallery

/**
 * The buttons under the gallery: floor plans, video and virtual viewing.
 */
enum class GalleryAction {
    FLOOR_PLAN,
    VIDEO,
    VIEWING,
}
