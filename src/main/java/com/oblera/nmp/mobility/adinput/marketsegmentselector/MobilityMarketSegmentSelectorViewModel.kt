/*
 * Turns the market in the fragment arguments into selectable segment and action items, and turns a
 * tap on one into a single pending navigation event. The screen calls onMarketItemSelected on a
 * tap and observes event, then must call onNavigationEventReceived so the same event is not
 * handled twice.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItem
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils

class MobilityMarketSegmentSelectorViewModel(
    private val arguments: MobilityMarketSegmentSelectorFragmentArgs,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    /**
     * Holds at most one pending event, and null means there is nothing to navigate to.
     */
    private val mutableNavigationEvent: MutableState<NavigationEvents?> = mutableStateOf(null)

    /**
     * Each read builds a fresh state from the arguments, and nothing here updates it later.
     */
    val state: State<MobilityMarketSegmentSelectorState>
        get() = mutableStateOf(buildState())

    val event: State<NavigationEvents?>
        get() = mutableNavigationEvent

    fun onScreenViewed() {
        pulseTrackerHelper.track(AdInputTracking.trackViewCategorySelection(arguments.market.marketType))
    }

    fun onMarketItemSelected(marketItem: MarketSegmentItemWrapper) {
        mutableNavigationEvent.value =
            if (!marketItem.showAsExternal && marketItem.item is AdInputMarketSegment) {
                NavigationEvents.SegmentSelected(
                    adType = marketItem.item.adType,
                    initAdValues = marketItem.item.initAdValues,
                    informationTitle = marketItem.item.information?.title,
                    selectedImages = arguments.selectedImages?.toList() ?: emptyList()
                )
            } else if (marketItem.showAsExternal) {
                NavigationEvents.ExternalSegmentSelected(marketItem.item.externalLink)
            } else {
                // Reached only for an item that is not external and is not an
                // AdInputMarketSegment: the error is reported and no event is set.
                AssertUtils.sendCriticalException(IllegalArgumentException("Invalid market item!"))
                null
            }
    }

    /**
     * Segments come before actions, and items without information are dropped.
     */
    fun buildState(): MobilityMarketSegmentSelectorState = MobilityMarketSegmentSelectorState(
        items = (arguments.market.segments + arguments.market.actions)
            .filter { it.information != null }
            .map { MarketSegmentItemWrapper(item = it, showAsExternal = showAsExternal(it)) }
    )

    /**
     * For example, an item that is not external but needs verification is shown as external to an
     * unverified user.
     */
    private fun showAsExternal(marketItem: AdInputMarketItem): Boolean =
        marketItem.isExternal() || (marketItem.verificationRequired && !arguments.userIsVerified)

    fun onNavigationEventReceived() {
        mutableNavigationEvent.value = null
    }
}
