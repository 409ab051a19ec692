package com.oblera.nmp.mobility.adinput.marketsegmentselector.model

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItem

/**
 * Pairs a market item (segment or action) with whether it should be opened as an external link.
 */
data class MarketSegmentItemWrapper(val item: AdInputMarketItem, val showAsExternal: Boolean)
