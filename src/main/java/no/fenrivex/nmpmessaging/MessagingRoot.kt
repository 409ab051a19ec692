/*
 * Hosts the inbox screen and turns its tap, long-press and swipe events into calls on navigation
 * callbacks supplied by the caller. Taps open a single conversation, or a conversation group keyed
 * by the ad's id and type. Long presses hand a bottom-sheet composable to onBottomSheet, and every
 * sheet action closes the sheet after it runs. Deletions from swipes or sheets all go through one
 * helper that shows a toast on failure.
 */
package no.fenrivex.nmpmessaging

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationDeleteHandler
import no.fenrivex.nmpmessaging.inbox.InboxScreen
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.bottomsheet.MultiConversationItemBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet
import org.koin.androidx.compose.koinViewModel

@Composable
public fun MessagingRoot(
    model: InboxViewModel = koinViewModel(),
    query: String? = null,
    showProfile: (userId: String) -> Unit,
    navigateToAd: (Ad) -> Unit,
    navigateToManageAd: (Ad) -> Unit,
    openConversation: (ConversationItem) -> Unit,
    openConversationGroup: (adId: String, adType: String) -> Unit,
    onBottomSheet: (@Composable (onDismiss: () -> Unit) -> Unit) -> Unit,
) {
    val viewModel = model
    // Read once during composition and captured by the delete callbacks, which later use it to
    // build the error toast.
    val context = LocalContext.current

    fun onConversationClick(item: ConversationItem) {
        when (item) {
            is SingleConversationItem -> openConversation(item)
            is MultiConversationItem -> {
                val ad = item.ad
                if (ad != null) {
                    openConversationGroup(ad.adId, ad.adType)
                } else {
                    // A grouped item without an ad cannot be opened, so the tap is reported as an
                    // assertion and otherwise does nothing.
                    AssertUtils.send(Exception("Ad is expected to be non-null in MessagingRoot"))
                }
            }
        }
    }

    // The sheet content is passed to onBottomSheet rather than drawn here. In the
    // multi-conversation sheet, the ad action always goes to ad management, and opening the group
    // falls back to an empty ad type when the item has no ad.
    fun onConversationLongClick(item: ConversationItem) {
        when (item) {
            is SingleConversationItem -> onBottomSheet { onDismiss ->
                SingleConversationItemBottomSheet(
                    item = item,
                    navigateToAd = {
                        if (it.isOwner) {
                            // Owners of the ad are sent to ad management instead of the ad itself.
                            navigateToManageAd(it)
                        } else {
                            navigateToAd(it)
                        }
                        onDismiss()
                    },
                    showConversation = {
                        openConversation(item)
                        onDismiss()
                    },
                    deleteConversation = { deleteConversations(context, viewModel, listOf(it)); onDismiss() },
                    showProfile = { showProfile(it); onDismiss() },
                )
            }

            is MultiConversationItem -> onBottomSheet { onDismiss ->
                MultiConversationItemBottomSheet(
                    item = item,
                    navigateToAd = { navigateToManageAd(it); onDismiss() },
                    showConversations = { openConversationGroup(it, item.ad?.adType ?: ""); onDismiss() },
                    deleteAllConversations = { deleteConversations(context, viewModel, listOf(it)); onDismiss() },
                )
            }
        }
    }

    fun onConversationDelete(item: ConversationItem) {
        deleteConversations(context, viewModel, listOf(item))
    }

    InboxScreen(
        inboxViewModel = model,
        selectedConversation = query,
        onConversationItemClicked = ::onConversationClick,
        onConversationItemLongPress = ::onConversationLongClick,
        onSwipeToDelete = ::onConversationDelete,
    )
}

/**
 * The view model arrives here as a ConversationDeleteHandler, so InboxViewModel must implement
 * that interface.
 */
private fun deleteConversations(
    context: Context,
    deleteHandler: ConversationDeleteHandler,
    conversations: List<ConversationItem>
) {
    // Nothing happens on success; on failure a short toast shows the delete error string.
    deleteHandler.deleteConversations(conversations, {}, onError = {
        Toast.makeText(
            context,
            context.getString(R.string.delete_conversation_error),
            Toast.LENGTH_SHORT,
        ).show()
    })
}
