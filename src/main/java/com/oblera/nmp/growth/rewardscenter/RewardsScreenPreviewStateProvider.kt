/*
 * Feeds the rewards screen preview three states in order: success with mock rewards content, an
 * error wrapping a RuntimeException, and loading.
 */
package com.oblera.nmp.growth.rewardscenter

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.talvimex.state.State
import kotlin.sequences.Sequence

internal class RewardsScreenPreviewStateProvider : PreviewParameterProvider<State<RewardsCenterData>> {
    /**
     * Builds a new sequence, and new mock content, on every read.
     */
    override val values: Sequence<State<RewardsCenterData>>
        get() = sequenceOf(
            State.Success(
                RewardsCenterData(
                    content = mockRewardsCenterResponse()
                )
            ),
            State.Error(RuntimeException("Oh no!")),
            State.Loading
        )
}
