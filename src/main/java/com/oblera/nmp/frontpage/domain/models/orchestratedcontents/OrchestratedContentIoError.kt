/*
 * Failure carrying the exception of an IO error while loading orchestrated content.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class OrchestratedContentIoError(val exception: Exception) : OrchestratedContentResult
