/*
 * Sends a RecommendationItemDisplayed tracking event when an Nmp recommendation is reported as
 * selected. The event carries the content's pulse view data.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp

internal class RecommendationNmpDisplayedHandler(
    private val orchestratedContent: OrchestratedContent,
    private val onUiEvent: (UiEvent) -> Unit
) : (Boolean) -> Unit {
    override operator fun invoke(selected: Boolean) {
        // Only true triggers tracking. Nothing is sent when pulseTracking or its view is null. The
        // cast throws ClassCastException for content that is not RecommendationNmp.
        if (selected) {
            (orchestratedContent as RecommendationNmp).pulseTracking?.view?.let { view ->
                onUiEvent(
                    UiEvent(
                        tracking = FrontPageTracking.RecommendationItemDisplayed(view)
                    )
                )
            }
        }
    }
}
