/*
 * Handles uncaught exceptions in any coroutine whose context includes it. It reports the
 * exception, tracks a failed user-information fetch, and then fills the UI state's partner with
 * values the view model already holds. Because it is keyed by CoroutineExceptionHandler,
 * coroutines launched with it send their uncaught failures here.
 */
package no.fenrivex.nmpmessaging.conversation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.Partner

internal class RefreshPartnerExceptionHandler(
    private val viewModel: ConversationViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AssertUtils.sendCriticalException(exception)
        // orEmpty tracks an empty id when the state has no conversation id yet.
        val conversationId = viewModel.uiState.value.conversationId.orEmpty()
        viewModel.track(TrackEvent.FailedToFetchUserInformation(viewModel.userId, conversationId))
        // Falls back to the partner details passed in the screen arguments
        viewModel.uiState.update {
            // copy keeps every other UI state field. Missing eidVerified or anonymous flags
            // default to false.
            it.copy(
                partner = Partner(
                    id = viewModel.partnerId,
                    name = viewModel.partnerName,
                    imageUrl = viewModel.partnerImage,
                    isEidVerified = viewModel.args.eidVerified ?: false,
                    ratingCount = viewModel.args.ratingCount,
                    ratingScore = viewModel.args.ratingScore,
                    memberSince = viewModel.args.memberSince,
                    anonymous = viewModel.args.anonymous ?: false,
                ),
            )
        }
    }
}
