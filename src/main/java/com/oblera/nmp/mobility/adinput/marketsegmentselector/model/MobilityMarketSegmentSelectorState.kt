/*
 * Holds the market items the selector screen shows, in order.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.model

data class MobilityMarketSegmentSelectorState(
    val items: List<MarketSegmentItemWrapper>
)
