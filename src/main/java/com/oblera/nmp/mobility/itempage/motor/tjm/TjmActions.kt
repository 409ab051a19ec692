package com.oblera.nmp.mobility.itempage.motor.tjm

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel

/**
 * Each banner callback receives the banner's current active state along with the event.
 */
interface TjmActions {
    fun buttonClicked(button: TjmButton, isTjmActive: Boolean)
    fun trackTjmBannerShown(isTjmActive: Boolean)
    fun contractButtonClicked(button: TjmItemModel.Button)
}
