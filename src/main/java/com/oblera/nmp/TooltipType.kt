package com.oblera.nmp

/**
 * Tooltips that are shown once; TooltipStorage remembers which have been seen, by name.
 */
enum class TooltipType {
    SAVED_SEARCH,
    MESSAGING_PROFILE,
    OBJECT_PAGE_PROFILE,
    FAVORITES,
}
