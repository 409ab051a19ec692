/*
 * Holds a private key equal to the market's "ad-types" JSON name.
 */
@file:JvmName("AdInputMarketKt")

package no.fenrivex.adinput.ad.adinputmarketselector.domain

private const val KEY_MARKET_SEGMENTS = "ad-types"
