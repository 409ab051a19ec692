/*
 * Supplies six screen states for Compose previews of the challenge details screen, one preview per
 * value: the bare Loading state, an Error, and four Success states. Each Success state starts from
 * the mock challenge details response and uses copy to change the required step count, the ads of
 * the next step or the reward, or to drop sections. Everything not overridden comes from the mock.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.talvimex.state.State

internal class ChallengeDetailsScreenPreviewStateProvider : PreviewParameterProvider<State<ChallengeDetailsData>> {
    /**
     * This is a getter, not a stored value. Every read of values builds all states again and calls
     * the mock function anew for each copied part, so no state object is shared between reads.
     */
    override val values: Sequence<State<ChallengeDetailsData>>
        get() {
            // Previews the failure path; the exception is only constructed, never thrown.
            val errorState = State.Error(RuntimeException("Oh no!"))
            // Six steps are required but the next step lists four ads, so this shows a partly done
            // challenge. Its reward is an awaiting reward whose ad, voucher code, icon and
            // progress are all null.
            val inProgressState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            requiredSteps = 6,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = mockChallengeDetailsResponse().sections.nextStep?.copy(
                                ads = List(4) { index ->
                                    if (index < 4) {
                                        // completed is index < 4 / 2, which is index < 2 in
                                        // integer division. Ads 0 and 1 are completed and ads 2
                                        // and 3 are not, so two of the six required steps are
                                        // marked.
                                        Ad(
                                            title = "Ad $index",
                                            imageUri = "https://example.com/ad_$index.jpg",
                                            completed = index < (4 / 2),
                                            deleted = false
                                        )
                                    } else {
                                        Ad(title = "Ad $index", imageUri = null, completed = false, deleted = false)
                                    }
                                }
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
                )
            )

            // Six steps are required and there are six ads, of which index < 3 marks ads 0, 1 and
            // 2 completed. Unlike the in-progress state, the reward carries an ad of its own, with
            // no image.
            val completedState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            requiredSteps = 6,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = mockChallengeDetailsResponse().sections.nextStep?.copy(
                                ads = List(6) { index ->
                                    Ad(
                                        title = "Ad $index",
                                        imageUri = "https://example.com/ad_$index.jpg",
                                        completed = index < 3,
                                        deleted = false
                                    )
                                }
                            ),
                            reward = Reward(
                                title = "Reward",
                                text = "Congratulations! You have completed all steps.",
                                ad = Ad(
                                    title = "Reward Ad",
                                    imageUri = null,
                                    completed = false,
                                    deleted = false
                                ),
                                voucherCode = null,
                                icon = null,
                                progress = null
                            ),
                        ),
                    )
                )
            )

            // Only the context changes here: three steps are required, while all sections stay
            // exactly as in the mock.
            val underReviewState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            requiredSteps = 3,
                        )
                    )
                )
            )

            // Despite the name, this is a Success state. It has nextStep, reward and info all
            // null, to preview the screen with those sections absent.
            val loadingState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            requiredSteps = 4,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = null,
                            reward = null,
                            info = null,
                        ),
                    )
                )
            )

            // The order here sets the order of previews: Loading first, then Error, then the four
            // Success variants. State.Loading is used as is because it carries no data.
            return sequenceOf(
                State.Loading,
                errorState,
                inProgressState,
                completedState,
                underReviewState,
                loadingState,
            )
        }
    }
