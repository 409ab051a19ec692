/*
 * Immutable record of an id, element type, integer position and a page that may be null.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridTrackingObject(
    val id: String,
    val elementType: String,
    val position: Int,
    val page: MarketGridTrackingObjectPage?
)
