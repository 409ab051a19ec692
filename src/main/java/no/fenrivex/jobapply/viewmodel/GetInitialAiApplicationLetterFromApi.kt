/*
 * Requests the first AI application letter for the ad with a given initial action, no free text
 * and an empty history, so earlier turns are never sent. The reply is still added to whatever
 * conversation is already displayed rather than replacing it. On success the pending user action
 * is cleared, and then the view model is asked to scroll to the bottom.
 */
package no.fenrivex.jobapply.viewmodel

import kotlin.collections.emptyList

import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.jobapply.data.model.InteractionInput

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.getInitialAiApplicationLetterFromApi(
    model: JobApplyViewModel,
    initialAction: String
) {
    val result = model.jobApplyUseCases.getAiApplicationLetterUseCase(
        state.adId,
        initialAction,
        "",
        aiApplicationLetterConversationHistory = emptyList()
    )

    if (result.isSuccess) {
        val conversation: MutableList<DisplayModel> =
            state.aiApplicationLetterConversationDisplay.toMutableList()
        // The explanation and text are passed by position after userFreetext; missing values
        // become empty strings.
        conversation.add(
            DisplayModel(
                interaction = InteractionInput(
                    userAction = initialAction,
                    userFreetext = null,
                    result.getOrNull()?.explanation.orEmpty(),
                    result.getOrNull()?.text.orEmpty()
                )
            )
        )

        reduce {
            state.copy(
                aiApplicationLetterConversationDisplay = conversation,
                aiApplicationUserActionDisplay = null
            )
        }

        model.scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)
    } else {
        // On failure the pending user action is cleared and an error is shown.
        reduce { state.copy(aiApplicationUserActionDisplay = null) }
        postSideEffect(JobApplySideEffect.ShowErrorGeneric)
    }
}
