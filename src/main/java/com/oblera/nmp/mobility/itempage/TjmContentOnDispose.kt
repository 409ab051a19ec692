/*
 * Effect result that clears all of the view's disposables once Compose disposes the effect.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.DisposableEffectResult

class TjmContentOnDispose(val view: MobilityItemPageView) : DisposableEffectResult {
    override fun dispose() {
        view.disposables.clear()
    }
}
