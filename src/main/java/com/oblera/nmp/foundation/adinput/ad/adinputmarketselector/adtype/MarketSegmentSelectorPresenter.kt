/*
 * Shows a market segment selector screen: takeView stores the view, fills it from the shared state
 * and logs a category-selection view event. dropView clears the reference, so the view is only
 * held while shown.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import com.oblera.nmp.foundation.adinput.AdInputTracking
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper

class MarketSegmentSelectorPresenter(
    private val state: MarketSegmentSelectorState,
    private val pulseTrackerHelper: PulseTrackerHelper
): Presenter<MarketSegmentSelectorView> {

    override var view: MarketSegmentSelectorView? = null

    override fun takeView(view: MarketSegmentSelectorView) {
        this.view = view
        view.populate(state.market, state.userIsVerified, state.selectedImages)
        // This runs on every takeView call, so each time a view is attached one more tracking
        // event is sent.
        pulseTrackerHelper.track(AdInputTracking.trackViewCategorySelection(state.market.marketType))
    }

    override fun dropView() {
        this.view = null
    }
}
