package com.oblera.nmp.foundation.advertising.banners.ui.adn

import com.adnuntius.android.sdk.AdnuntiusAdWebView

/** Share of the ad that must be on screen before it counts as viewable. */
private const val VIEWABLE_THRESHOLD = 0.5f

/**
 * Records how much of the ad web view is on screen in [state]: any visible part marks it visible,
 * half or more marks it viewable. Each flag is set once and never cleared, so repeated callbacks
 * change nothing after the first that reaches its threshold.
 */
internal fun AdnuntiusAdWebView.updateVisibility(visiblePercentage: Float, state: VisibilityState) {
    if (visiblePercentage > 0f && !state.hasVisibleFired) {
        state.hasVisibleFired = true
    }
    if (visiblePercentage >= VIEWABLE_THRESHOLD && !state.hasViewableFired) {
        state.hasViewableFired = true
    }
}
