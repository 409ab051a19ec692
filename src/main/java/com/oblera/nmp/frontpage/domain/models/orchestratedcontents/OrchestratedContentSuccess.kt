/*
 * Wraps a successful orchestrated-content result; only the personal-recommendations flag can
 * change after construction.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class OrchestratedContentSuccess(
    val items: List<OrchestratedContent> = emptyList(),
    val trackingContext: Map<String, Any>? = null,
    var areRecommendationsPersonal: Boolean? = null,
) : OrchestratedContentResult
