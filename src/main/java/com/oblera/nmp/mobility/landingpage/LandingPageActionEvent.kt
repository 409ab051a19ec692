package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.landingpage.state.MobilityToast

/**
 * Actions the view model handles itself before passing the event on.
 */
sealed interface LandingPageActionEvent {
    data class GuideVehicleSubmit(
        val registrationNumber: String,
        val mileage: Long?,
    ) : LandingPageActionEvent

    /**
     * The toast was shown and can be cleared.
     */
    data class ToastShow(val toast: MobilityToast) : LandingPageActionEvent
}
