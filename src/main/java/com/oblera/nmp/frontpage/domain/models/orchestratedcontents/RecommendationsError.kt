/*
 * Sealed root of recommendation failures, each of them also a RecommendationsResult.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

sealed interface RecommendationsError : RecommendationsResult
