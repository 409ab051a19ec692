/*
 * Carries the recommendations request's outcome, so a failure travels as a value instead of an
 * error.
 */
package no.fenrivex.bapexplore

import no.fenrivex.recommendationsapi.model.DiscoveryResult

sealed interface RecommendationResult {
    data class Success(val discoveryResult: DiscoveryResult) : RecommendationResult
    object Error : RecommendationResult
}
