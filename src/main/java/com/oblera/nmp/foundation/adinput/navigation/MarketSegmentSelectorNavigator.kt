package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context
import android.net.Uri
import no.fenrivex.android.domain.AdInType

/**
 * Where the market segment selector goes once a segment is picked.
 */
interface MarketSegmentSelectorNavigator {

    fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    )
}
