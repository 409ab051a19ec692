/*
 * Holds one entry of the market grid; implementing java.io.Serializable lets instances be written
 * with Java serialization, and tracking may be null.
 */
package com.oblera.nmp.frontpagedomain.models

import java.io.Serializable

data class Market(
    val id: String,
    val isExternal: Boolean,
    val icon: MarketIcon,
    val searchTarget: MarketSearchTarget,
    val label: String,
    val link: String,
    val tracking: MarketGridTracking?,
) : Serializable
