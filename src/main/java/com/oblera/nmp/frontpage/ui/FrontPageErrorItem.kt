/*
 * Shows a warning alert with a retry button for a failed front-page load; tapping the button asks
 * for the main content to reload through the given callback.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.warp.components.WarpAlertType

/**
 * Holds only the event callback. The retry sends the same RefreshMainContent action that the
 * pull-to-refresh path sends.
 */
internal class FrontPageErrorItem(private val onUiEvent: (UiEvent) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        FrontPageRetryAlert(
            type = WarpAlertType.Warning,
            title = stringResource(no.fenrivex.dna.R.string.generic_error),
            message = stringResource(R.string.frontpage_suggestions_error),
            buttonLabel = stringResource(no.fenrivex.dna.R.string.try_again),
            onButtonClick = {
                onUiEvent(UiEvent(action = FrontPageAction.RefreshMainContent))
            },
        )
    }
}
