/*
 * HTTP failure of a recommendations fetch; errorCode holds the status code as text.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsHttpError(val errorCode: String) : RecommendationsError
