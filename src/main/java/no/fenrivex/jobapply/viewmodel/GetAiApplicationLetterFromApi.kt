/*
 * Sends one AI application letter request with the ad id, the optional quick action name, the free
 * text and a history the view model builds from the displayed conversation. On success the reply
 * is added to the end of that conversation as one new entry. The extended list and the cleared
 * pending user action are written in a single reduce. Only after that does the view model get
 * asked to scroll to the bottom, so the scroll runs with the new entry already in state.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.AiApplicationLetterQuickAction
import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.jobapply.data.model.InteractionInput

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.getAiApplicationLetterFromApi(
    model: JobApplyViewModel,
    aiApplicationLetterQuickAction: AiApplicationLetterQuickAction?,
    aiApplicationLetterInput: String?
) {
    // A null free text is sent as an empty string, but the stored entry keeps the original value,
    // which may be null.
    val result = model.jobApplyUseCases.getAiApplicationLetterUseCase(
        state.adId,
        aiApplicationLetterQuickAction?.name,
        aiApplicationLetterInput.orEmpty(),
        aiApplicationLetterConversationHistory = model.getHistoryForAiApplicationLetter(state.aiApplicationLetterConversationDisplay)
    )

    // On failure no entry is added and no scrolling happens; the pending user action is cleared and
    // an error is shown.
    if (result.isSuccess) {
        val conversation: MutableList<DisplayModel> =
            state.aiApplicationLetterConversationDisplay.toMutableList()
        conversation.add(
            DisplayModel(
                interaction = InteractionInput(
                    userAction = aiApplicationLetterQuickAction?.name,
                    userFreetext = aiApplicationLetterInput,
                    modelExplanation = result.getOrNull()?.explanation.orEmpty(),
                    modelText = result.getOrNull()?.text.orEmpty()
                )
            )
        )

        reduce {
            state.copy(
                aiApplicationLetterConversationDisplay = conversation,
                aiApplicationUserActionDisplay = null,
            )
        }

        model.scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)
    } else {
        reduce {
            state.copy(
                aiApplicationUserActionDisplay = null,
            )
        }
        postSideEffect(JobApplySideEffect.ShowErrorGeneric)
    }
}
