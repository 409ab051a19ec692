package no.fenrivex.bottomsheetfilter.core.navigation

/**
 * Whether the filter sheet moved into a deeper filter view or back out of one.
 */
enum class BottomSheetFilterNavigationDirection {
    NAVIGATE_DOWN,
    NAVIGATE_UP,
}
