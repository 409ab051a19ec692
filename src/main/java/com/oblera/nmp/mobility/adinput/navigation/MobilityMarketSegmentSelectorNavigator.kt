package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

interface MobilityMarketSegmentSelectorNavigator {
    /**
     * Called when the market segment selector opens for the chosen market.
     */
    fun onMarketSegmentSelectorCreated(
        context: Context,
        market: AdInputMarket,
        userIsVerified: Boolean,
        selectedImages: List<Uri>,
    )
}
