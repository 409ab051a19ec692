/*
 * Implements RecommendationsError with a single error string, and data-class equality compares
 * only that string.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

public data class RecommendationsGenericError(
    val error: String,
) : RecommendationsError
