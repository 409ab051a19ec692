/*
 * Holds a carousel click's recommendation id and position; implements no tracking-event interface.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

data class CarouselItemClickTracking(
    val recommendationId: String,
    val position: Int
)
