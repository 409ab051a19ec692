/*
 * Callbacks for the TJM banner: button clicks and banner-shown tracking, each given the TJM active
 * state.
 */
package no.fenrivex.objectpage.motor.tjm

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

interface TjmActions {
    fun buttonClicked(button: TjmButton, isTjmActive: Boolean)
    fun trackTjmBannerShown(isTjmActive: Boolean)
}
