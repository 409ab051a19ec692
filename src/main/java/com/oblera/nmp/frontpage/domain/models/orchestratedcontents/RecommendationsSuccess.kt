package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * A batch of recommendations (or all batches fetched so far). Null trackingContext or isPersonal
 * means the backend did not send them.
 */
data class RecommendationsSuccess(
    val items: List<OrchestratedContent>,
    val trackingContext: Map<String, Any>?,
    val isPersonal: Boolean?,
) : RecommendationsResult
