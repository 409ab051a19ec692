/*
 * Holds file-private search settings and maps the result Display mode to an advertising
 * BannerStyle; JvmName fixes the class name Java callers see.
 */
@file:JvmName("SearchPagePresenterKt")

package no.fenrivex.android.search.resultpage

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import no.fenrivex.android.search.ui.Display

private const val SEARCH_DISPLAY_PREF = "search-display"
private const val SEARCH_DISPLAY_PREF_DEFAULT = "grid"
private const val RATING_CONTEXT = "search_results"
private const val FIKS_FERDIG_ITEM_NO = 6
private const val FEEDBACK_REQUIRED_UNIQUE_DAYS_COUNT = 1L

private const val MOTOR_PROMO_URL = "https://www.marketplace.example/motor/artikler/smidig-bilhandel?ov=app"

/**
 * The when is exhaustive, so a new Display value will not compile until it is mapped here.
 */
internal fun BannerStyle.Companion.fromDisplay(display: Display): BannerStyle =
    when (display) {
        Display.LIST -> BannerStyle.LIST
        Display.GRID -> BannerStyle.GRID
    }
