package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent

/**
 * State of the feed section of the front page: hidden, an error row, or the header and the items.
 */
sealed interface OrchestratedContentsViewState {
    data object OrchestratedContentsHiddenState : OrchestratedContentsViewState

    data class OrchestratedContentsErrorViewState(val error: String) : OrchestratedContentsViewState

    data class OrchestratedContentsSuccessViewState(
        val isPersonal: Boolean,
        val items: List<OrchestratedContent>,
    ) : OrchestratedContentsViewState
}
