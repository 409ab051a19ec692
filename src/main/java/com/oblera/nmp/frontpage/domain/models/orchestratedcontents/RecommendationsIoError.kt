/*
 * IO failure of a recommendations fetch, carrying the exception that caused it.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsIoError(val exception: Exception) : RecommendationsError
