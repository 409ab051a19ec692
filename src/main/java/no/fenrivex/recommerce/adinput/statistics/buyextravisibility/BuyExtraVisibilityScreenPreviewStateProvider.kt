/*
 * Gives the screen previews a loading state and an error state, so no BuyExtraVisibilityData has
 * to be built for them.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.talvimex.state.State

/**
 * The screen states shown by the BuyExtraVisibilityScreen previews.
 */
internal class BuyExtraVisibilityScreenPreviewStateProvider : PreviewParameterProvider<State<BuyExtraVisibilityData>> {
    override val values: Sequence<State<BuyExtraVisibilityData>> = sequenceOf(
        State.Loading,
        State.Error(IllegalStateException("Preview")),
    )
}
