package no.fenrivex.adinput.ad.adinputmarketselector.adtype

/**
 * The market segment selector is one class for both create-ad graphs.
 */
typealias MarketSegmentSelectorView = com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
