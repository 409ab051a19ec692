package com.oblera.nmp.mobility.adinput.smidig.consent.model

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel

sealed class ConsentUiState {
    data object Loading : ConsentUiState()

    data class Page(val screen: TjmScreenModel) : ConsentUiState()

    /**
     * A web page shown in the app; a redirect to one of overrideUrlPaths goes back to the flow.
     */
    data class ExternalUrl(
        val externalUrl: String,
        val overrideUrlPaths: List<String>,
    ) : ConsentUiState()
}
