package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * One item of the front page feed: a recommendation or a display ad banner.
 */
sealed class OrchestratedContent(
    open val uniqueDisplayKey: DisplayKey,
    open val pulseTracking: PulseTracking?,
)
