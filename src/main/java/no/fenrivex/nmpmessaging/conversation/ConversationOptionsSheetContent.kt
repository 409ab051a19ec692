/*
 * Builds the options bottom sheet for one conversation and wires each sheet action to navigation,
 * view-model or tracking calls. invoke assembles a SingleConversationItem from the constructor
 * values and the current ui state, then hands it, the chat option list and one callback per action
 * to SingleConversationItemBottomSheet. Each callback delegates to a private companion helper that
 * ends by calling onDismiss, so the sheet closes after the action has been started.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.bottomsheet.ConversationBottomSheetOption
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet

internal class ConversationOptionsSheetContent(
    val conversationId: String,
    val ad: Ad?,
    val uiStateDelegate: State<ConversationUiState>,
    val events: ConversationEvents,
    val context: Context,
    val conversationViewModel: ConversationViewModel,
    val reportUserUriBuilder: (String) -> String
) {
    @Composable
    operator fun invoke(onDismiss: () -> Unit) {
        // Partner and blocked flag come from the ui state as read during this composition; the
        // other arguments are constants here, not values taken from the conversation.
        val singleConversationItem = SingleConversationItem(conversationId, ad, uiStateDelegate.value.partner, uiStateDelegate.value.isPartnerBlocked, "", false, false, null, 0)
        val listChatBottomSheetOptions = ConversationBottomSheetOption.chatBottomSheetOptions()
        // Callbacks are matched by position, so their order must follow the sheet's parameter
        // list. The second one is an empty lambda.
        SingleConversationItemBottomSheet(
            singleConversationItem,
            listChatBottomSheetOptions,
            { selectedAd -> navigateToAd(events, context, onDismiss, selectedAd) },
            {},
            { _ -> deleteConversation(conversationViewModel, onDismiss, events, context) },
            { _ -> showPartnerProfile(events, context, onDismiss, uiStateDelegate) },
            { reportUser(reportUserUriBuilder, conversationId, conversationViewModel, ad, events, context, onDismiss) },
            { blockUser(conversationViewModel, onDismiss) },
            { unblockUser(conversationViewModel, onDismiss) },
            true
        )
    }

    companion object {
        private fun navigateToAd(events: ConversationEvents, context: Context, onDismiss: () -> Unit, ad: Ad) {
            events.onNavigate(context, createNavigateToAd(ad))
            onDismiss()
        }

        private fun deleteConversation(conversationViewModel: ConversationViewModel, onDismiss: () -> Unit, events: ConversationEvents, context: Context) {
            // onDismiss runs once deleteConversation returns, whichever callback it later picks.
            // Success navigates back, and failure shows a short toast.
            conversationViewModel.deleteConversation(
                { events.onNavigate(context, ConversationEventNavigate.Back) },
                { Toast.makeText(context, context.getString(R.string.delete_conversation_error), Toast.LENGTH_SHORT).show() }
            )
            onDismiss()
        }

        private fun showPartnerProfile(events: ConversationEvents, context: Context, onDismiss: () -> Unit, uiStateDelegate: State<ConversationUiState>) {
            // The partner is read from the delegate when the option is clicked, not from the value
            // captured at composition.
            navigateToProfile(uiStateDelegate.value.partner, events, context)
            onDismiss()
        }

        private fun reportUser(reportUserUriBuilder: (String) -> String, conversationId: String, conversationViewModel: ConversationViewModel, ad: Ad?, events: ConversationEvents, context: Context, onDismiss: () -> Unit) {
            val reportUserUri = reportUserUriBuilder(conversationId)
            // With no ad, the ad id falls back to an empty string and title, category and vertical
            // are passed as null. The built URI is only tracked, while navigation uses the raw
            // conversationId.
            conversationViewModel.track(TrackEvent.ReportUser(reportUserUri, ad?.adId ?: "", ad?.title, ad?.category, ad?.vertical))
            events.onNavigate(context, ConversationEventNavigate.ShowReportUser(conversationId))
            onDismiss()
        }

        private fun blockUser(conversationViewModel: ConversationViewModel, onDismiss: () -> Unit) {
            conversationViewModel.blockUser()
            onDismiss()
        }

        private fun unblockUser(conversationViewModel: ConversationViewModel, onDismiss: () -> Unit) {
            conversationViewModel.unblockUser()
            onDismiss()
        }
    }
}
