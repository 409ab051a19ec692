/*
 * Sealed base for recommendations, forwarding display key and tracking to OrchestratedContent.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

sealed class Recommendation(
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking?,
) : OrchestratedContent(uniqueDisplayKey, pulseTracking)
