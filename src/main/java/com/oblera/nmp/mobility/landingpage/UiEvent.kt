/*
 * Bundles optional navigation, action and tracking events into one value; each defaults to null.
 */
package com.oblera.nmp.mobility.landingpage

data class UiEvent(
    val navigationEvent: LandingPageNavigationEvent? = null,
    val actionEvent: LandingPageActionEvent? = null,
    val trackingEvent: LandingPageTrackingEvent? = null,
)
