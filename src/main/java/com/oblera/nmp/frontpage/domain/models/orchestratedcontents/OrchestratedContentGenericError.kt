/*
 * Failure with a message text, one outcome of loading orchestrated content.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class OrchestratedContentGenericError(val error: String) : OrchestratedContentResult
