/*
 * Image of a recommendation item; by default it is scalable with aspect ratio 1.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsImage(
    val scalable: Boolean = true,
    val resolvedUrl: String = "",
    val aspectRatio: Float = 1f,
)
