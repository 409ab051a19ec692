package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import no.fenrivex.nmpmessaging.data.Ad

/**
 * The options sheet of an open conversation: show the ad or the partner, block, report or delete.
 */
@Composable
internal fun ConversationOptionsBottomSheet(
    conversationId: String,
    ad: Ad?,
    uiState: ConversationUiState,
    events: ConversationEvents,
    context: Context,
    conversationViewModel: ConversationViewModel,
    reportUserUriBuilder: (String) -> String,
    onDismiss: () -> Unit = {},
) {
    val uiStateDelegate = rememberUpdatedState(uiState)
    ConversationOptionsSheetContent(
        conversationId,
        ad,
        uiStateDelegate,
        events,
        context,
        conversationViewModel,
        reportUserUriBuilder,
    ).invoke(onDismiss)
}
