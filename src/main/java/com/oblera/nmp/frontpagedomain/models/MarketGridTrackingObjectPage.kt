/*
 * Immutable pair of id and type strings, compared by value as a data class.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridTrackingObjectPage(
    val id: String,
    val type: String
)
