package no.fenrivex.adinput.ad.adinputmarketselector.adtype

/**
 * The market segment selector is one class for both create-ad graphs.
 */
typealias MarketSegmentSelectorPresenter = com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
