/*
 * Fills the top bar's action slot from a RowScope by wrapping FurtherInformationContent in a
 * fading AnimatedVisibility. The shared showFurtherInformation state is passed through unchanged,
 * so the info button's clicks reach the same state the caller owns.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState

// Actions of the top bar; the info button fades in while the top bar is half expanded.
internal class TopBarRowContent(
    private val animatedTopBarState: AnimatedTopBarState,
    private val showFurtherInformation: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Visible only for AnimatedTopBarState.HALF; any other state fades the button out. A new
        // FurtherInformationContent is built on every recomposition.
        scope.AnimatedVisibility(
            visible = animatedTopBarState == AnimatedTopBarState.HALF,
            enter = fadeIn(),
            exit = fadeOut(),
            content = FurtherInformationContent(
                showFurtherInformation = showFurtherInformation
            )
        )
    }
}
