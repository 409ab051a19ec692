/*
 * Wraps handleStringEvent as a (String) -> Unit. It keeps the screen's events, context, ui state,
 * view model and report-URI builder, so each string it receives is forwarded together with them.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import androidx.compose.runtime.State

class ConversationScreenKtExternalSyntheticLambda16(
    val events: ConversationEvents,
    val context: Context,
    val uiState: State<ConversationUiState>,
    val conversationViewModel: ConversationViewModel,
    val reportUserUriBuilder: (String) -> String
) : (String) -> Unit {
    override fun invoke(value: String) {
        handleStringEvent(events, context, uiState, conversationViewModel, reportUserUriBuilder, value)
    }
}
