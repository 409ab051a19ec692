/*
 * Gives the statistics page previews a loading state and an error state, so no
 * StatisticsDetailsData has to be built for them.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.talvimex.state.State

/**
 * The screen states shown by the StatisticsDetailsScreen previews.
 */
internal class ChallengeDetailsScreenPreviewStateProvider : PreviewParameterProvider<State<StatisticsDetailsData>> {
    override val values: Sequence<State<StatisticsDetailsData>> = sequenceOf(
        State.Loading,
        State.Error(IllegalStateException("Preview")),
    )
}
