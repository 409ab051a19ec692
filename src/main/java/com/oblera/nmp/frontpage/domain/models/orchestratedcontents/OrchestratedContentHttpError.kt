/*
 * Failure carrying the HTTP status code as text, for orchestrated content loads.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class OrchestratedContentHttpError(val errorCode: String) : OrchestratedContentResult
