package no.fenrivex.adinput.myads

/**
 * The my-ads state is one model for both create-ad graphs.
 */
typealias MyAdsState = com.oblera.nmp.foundation.adinput.managead.myads.MyAdsState
