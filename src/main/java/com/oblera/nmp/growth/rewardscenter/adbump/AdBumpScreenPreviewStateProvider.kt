/*
 * Supplies the screen states that Compose previews render, one preview per value. Each success
 * case starts from the shared mock reward response and overrides only the required step count, the
 * next-step ads and the reward. This lets the screen be checked in loading, error, in-progress,
 * rewarded, expired and empty layouts.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.mock.mockAdBumpRewardResponse
import no.fenrivex.ui.components.compose.result.State

class AdBumpScreenPreviewStateProvider : PreviewParameterProvider<State<AdBumpData>> {
    /**
     * Declared as a getter, so every read builds new state objects and calls the mock factory
     * again.
     */
    override val values: Sequence<State<AdBumpData>>
        get() {
            // Loading carries no data, so it needs no mock.
            val loading = State.Loading

            // A fixed message gives the error layout readable text to show.
            val error = State.Error(RuntimeException("Oh no!"))

            // Steps in progress, reward not yet given
            val success = with(mockAdBumpRewardResponse()) {
                // Inside with, this is one mock response whose context and sections supply the
                // base fields, while copy runs on a second fresh mock. Four ads against six
                // required steps, two of them completed, model a half-finished challenge.
                mockAdBumpRewardResponse().copy(
                    context = this.context.copy(
                        requiredSteps = 6,
                    ),
                    sections = this.sections.copy(
                        nextStep = this.sections.nextStep?.copy(
                            ads = (0 until 4).map {
                                if (it < 4) {
                                    Ad(
                                        title = "Ad $it",
                                        imageUri = "https://example.com/ad_$it.jpg",
                                        completed = it < 2, // Mark first 2 ads as completed
                                        deleted = false,
                                    )
                                } else {
                                    Ad(title = "Ad $it", imageUri = null, completed = false, deleted = false)
                                }
                            },
                        ),
                        reward = Reward(
                            title = "Awaiting Reward",
                            text = "Complete all steps to get your reward",
                            ad = null,
                            voucherCode = null,
                            icon = null,
                            progress = null,
                        ),
                    ),
                )
            }

            // All steps done, reward available
            val rewarded = with(mockAdBumpRewardResponse()) {
                // Six ads against six required steps, with indices 0 to 2 completed, plus a reward
                // that carries its own ad with no image.
                mockAdBumpRewardResponse().copy(
                    context = this.context.copy(
                        requiredSteps = 6,
                    ),
                    sections = this.sections.copy(
                        nextStep = this.sections.nextStep?.copy(
                            ads = (0 until 6).map {
                                Ad(
                                    title = "Ad $it",
                                    imageUri = "https://example.com/ad_$it.jpg",
                                    completed = it < 3,
                                    deleted = false,
                                )
                            },
                        ),
                        reward = Reward(
                            title = "Reward",
                            text = "Congratulations! You have completed all steps.",
                            ad = Ad(
                                title = "Reward Ad",
                                imageUri = null,
                                completed = false,
                                deleted = false,
                            ),
                            voucherCode = null,
                            icon = null,
                            progress = null,
                        ),
                    ),
                )
            }
            // The order here sets the preview order: loading, error, in progress and rewarded.
            // Then come an expired challenge needing three steps, and last four required steps
            // with neither a next step nor a reward, which checks that the screen copes with both
            // sections being null.
            return sequenceOf(
                loading,
                error,
                State.Success(AdBumpData(success)),
                State.Success(AdBumpData(rewarded)),
                // Challenge completed
                State.Success(
                    AdBumpData(
                        mockAdBumpRewardResponse().copy(
                            context = mockAdBumpRewardResponse().context.copy(
                                expired = true,
                                requiredSteps = 3,
                            ),
                        ),
                    ),
                ),
                // No steps and no reward
                State.Success(
                    AdBumpData(
                        mockAdBumpRewardResponse().copy(
                            context = mockAdBumpRewardResponse().context.copy(
                                requiredSteps = 4,
                            ),
                            sections = mockAdBumpRewardResponse().sections.copy(
                                nextStep = null,
                                reward = null,
                            ),
                        ),
                    ),
                ),
            )
        }
}
