/*
 * Each event carries only what its handler needs: the flow's args on completion, a modal, a toast
 * or an external URL. CloseModal and NavigateBack carry nothing, so they are single objects.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmToast

/**
 * One-off events of the consent flow, handled once by the fragment.
 */
sealed class ConsentUiEvents {
    data class Complete(val smidigArgs: SmidigArgs) : ConsentUiEvents()

    data class ShowModal(val modal: TjmModal) : ConsentUiEvents()

    data class ShowBrowser(val externalUrl: String) : ConsentUiEvents()

    data object CloseModal : ConsentUiEvents()

    data object NavigateBack : ConsentUiEvents()

    data class Toast(val toast: TjmToast) : ConsentUiEvents()
}
