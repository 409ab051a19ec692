/*
 * Defines the preference key and default for the search display, the keys for location parameters,
 * and a mapping from a Display value to its banner style.
 */
@file:JvmName("SearchResultPagePresenterKt")

package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.ui.Display

const val SEARCH_DISPLAY_PREF = "search-display"
const val SEARCH_DISPLAY_PREF_DEFAULT = "grid"
const val LATITUDE = "lat"
const val LONGITUDE = "lon"
const val RADIUS = "radius"

fun BannerStyle.Companion.fromDisplay(display: Display): BannerStyle {
    return when (display) {
        Display.LIST -> BannerStyle.LIST
        Display.GRID -> BannerStyle.GRID
    }
}
