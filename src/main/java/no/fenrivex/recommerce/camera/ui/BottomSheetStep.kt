package no.fenrivex.recommerce.camera.ui

/**
 * The steps of the sheet shown when the user is done taking photos.
 */
enum class BottomSheetStep {
    PHOTO_GRID,
    CATEGORY_ATTRIBUTE_SUGGESTION,
    CATEGORY_ATTRIBUTE_SUMMARY,
}
