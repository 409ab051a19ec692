/*
 * Renders one content card as a lazy grid item. Each call first writes the card state to the
 * local-only debug log. It then composes ContentCardInListWrapper with that same state and the
 * onUiEvent callback, so the logged state is always the one being drawn.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardInListWrapper

import no.fenrivex.promotions.contentcard.repository.ContentCardState

internal class ContentCardItem(
    private val nmpLogWrapper: NmpLogWrapper,
    private val contentCardState: ContentCardState,
    private val onUiEvent: (UiEvent) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        nmpLogWrapper.dLocalOnly(
            "FrontPageContentComposable",
            "adding ContentCardInListWrapper::state is: $contentCardState"
        )
        ContentCardInListWrapper(
            contentCardState,
            onUiEvent
        )
    }
}
