package com.oblera.nmp.growth.rewardscenter.challengedetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.talvimex.state.State

/**
 * Supplies one State per preview: loading, error, and four Success variants that are each built by
 * copying the mock challenge response.
 */
internal class ChallengeDetailsScreenPreviewStateProvider : PreviewParameterProvider<State<ChallengeDetailsData>> {
    override val values: Sequence<State<ChallengeDetailsData>>
        get() {
            val errorState = State.Error(RuntimeException("Oh no!"))
            // Four ads with indices 0 and 1 completed (index < 4 / 2, i.e. index < 2). The reward
            // has no ad, code, expiry or completion time yet.
            val inProgressState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            completedSteps = 6,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = mockChallengeDetailsResponse().sections.nextStep?.copy(
                                advertisement = List(4) { index ->
                                    if (index < 4) {
                                        Ad(
                                            title = "Ad $index",
                                            image = "https://example.com/ad_$index.jpg",
                                            isLocked = true,
                                            isCompleted = index < (4 / 2)
                                        )
                                    } else {
                                        Ad(title = "Ad $index", image = null, isLocked = true, isCompleted = false)
                                    }
                                }
                            ),
                            reward = Reward(
                                title = "Awaiting Reward",
                                description = "Complete all steps to get your reward",
                                advertisement = null,
                                providerCode = null,
                                expiry = null,
                                completedAt = null,
                            ),
                        ),
                    )
                )
            )

            // Six ads with the first three completed. Unlike the in-progress case, the reward
            // carries its own ad, so the reward-ad layout also gets a preview.
            val completedState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            completedSteps = 6,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = mockChallengeDetailsResponse().sections.nextStep?.copy(
                                advertisement = List(6) { index ->
                                    Ad(
                                        title = "Ad $index",
                                        image = "https://example.com/ad_$index.jpg",
                                        isLocked = true,
                                        isCompleted = index < 3
                                    )
                                }
                            ),
                            reward = Reward(
                                title = "Reward",
                                description = "Congratulations! You have completed all steps.",
                                advertisement = Ad(
                                    title = "Reward Ad",
                                    image = null,
                                    isLocked = true,
                                    isCompleted = false
                                ),
                                providerCode = null,
                                expiry = null,
                                completedAt = null
                            ),
                        ),
                    )
                )
            )

            // Only the context changes here: the review flag is on and three steps are done, while
            // all sections stay exactly as in the mock.
            val underReviewState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            isInReviewState = true,
                            completedSteps = 3,
                        )
                    )
                )
            )

            // Despite the name, this is a Success state. It has nextStep, reward and
            // userInstructions all null, to preview the screen with those sections absent.
            val loadingState = State.Success(
                ChallengeDetailsData(
                    mockChallengeDetailsResponse().copy(
                        context = mockChallengeDetailsResponse().context.copy(
                            completedSteps = 4,
                        ),
                        sections = mockChallengeDetailsResponse().sections.copy(
                            nextStep = null,
                            reward = null,
                            userInstructions = null,
                        ),
                    )
                )
            )

            // Each element becomes a separate preview of the screen. State.Loading needs no data,
            // so it is passed directly.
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
