/*
 * Shows the inbox of all conversations when groupId is null, or the conversations of one group
 * when it is not. Each screen gets its view model from Koin. Clicks, swipes and sheet actions are
 * turned into the navigation lambdas the caller supplies. Sheets are not shown here: their content
 * goes to onBottomSheet with an onDismiss, and each sheet action calls onDismiss after it has run.
 * Deletes from both screens go through one helper that asks the active view model to delete and
 * shows a toast on failure.
 */
package no.fenrivex.nmpmessaging

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ConversationDeleteHandler
import no.fenrivex.nmpmessaging.inbox.ConversationGroupScreen
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.InboxScreen
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.bottomsheet.GroupedConversationOptionsBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.MultiConversationItemBottomSheet
import no.fenrivex.nmpmessaging.inbox.bottomsheet.SingleConversationItemBottomSheet
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The caller owns how sheets are shown. onBottomSheet receives a composable that takes the dismiss
 * callback, so the host decides when a sheet opens and closes.
 */
@Composable
public fun NewMessagingRoot(
    groupId: String? = null,
    navigateUp: () -> Unit,
    showProfile: (String) -> Unit,
    navigateToAd: (Long?, String?) -> Unit,
    navigateToManageAd: (Ad) -> Unit,
    openConversation: (String) -> Unit,
    openConversationGroup: (String) -> Unit,
    onBottomSheet: (@Composable (onDismiss: () -> Unit) -> Unit) -> Unit
) {
    // The context is read here, during composition, because the delete callbacks run later from
    // click and swipe handlers, where LocalContext cannot be read.
    val context = LocalContext.current
    // A null groupId selects the top-level inbox. Any non-null value selects the group screen for
    // that id.
    if (groupId == null) {
        val inboxViewModel = koinViewModel<InboxViewModel>()
        InboxScreen(
            inboxViewModel,
            onConversationClick = { conversation ->
                if (conversation is SingleConversationItem) {
                    // Single conversations open by their own id, while a grouped item opens its
                    // group by the adId of its ad. Items of any other type do nothing on click.
                    openConversation(conversation.id)
                } else if (conversation is MultiConversationItem) {
                    openConversationGroup(conversation.ad!!.adId)
                }
            },
            onItemBottomSheet = { item ->
                when (item) {
                    is SingleConversationItem ->
                        onBottomSheet { onDismiss ->
                            SingleConversationItemBottomSheet(
                                item,
                                showProfile = { adId, interestId ->
                                    if (item.ad?.isOwner == true) {
                                        // When the user owns the ad, the sheet's profile action
                                        // opens the manage screen with the full Ad. Otherwise it
                                        // opens the ad with the adId and interestId the sheet
                                        // passes in.
                                        navigateToManageAd(item.ad)
                                    } else {
                                        navigateToAd(adId, interestId)
                                    }
                                    onDismiss()
                                },
                                viewAd = {
                                    openConversation(it)
                                    onDismiss()
                                },
                                onRemove = {
                                    deleteConversations(context, inboxViewModel, listOf(it))
                                    onDismiss()
                                },
                                showInterestedParty = {
                                    showProfile(it)
                                    onDismiss()
                                },
                                isAdInstallmentSale = false
                            )
                        }

                    is MultiConversationItem ->
                        onBottomSheet { onDismiss ->
                            MultiConversationItemBottomSheet(
                                item,
                                manageAd = {
                                    item.ad?.let { navigateToManageAd(it) }
                                    onDismiss()
                                },
                                viewAd = {
                                    openConversationGroup(it)
                                    onDismiss()
                                },
                                onRemove = {
                                    deleteConversations(context, inboxViewModel, listOf(it))
                                    onDismiss()
                                },
                            )
                        }
                }
            },
            onSwipeToDelete = {
                deleteConversations(context, inboxViewModel, listOf(it))
            }
        )
    } else {
        // parametersOf hands groupId to the Koin definition, so the view model is built for this
        // one group.
        val messagingViewModel = koinViewModel<ConversationGroupViewModel> { parametersOf(groupId) }

        ConversationGroupScreen(
            messagingViewModel,
            onConversationClick = {
                openConversation(it.id)
            },
            onItemBottomSheet = { item ->
                if (item is SingleConversationItem) {
                    // Inside a group, only single items get this sheet; grouped items go through
                    // onMultiConversationClick, and other types are ignored. Unlike the inbox,
                    // this sheet's profile action always opens the manage screen, whatever the
                    // owner flag says, and it marks the ad as an installment sale.
                    onBottomSheet { onDismiss ->
                        SingleConversationItemBottomSheet(
                            item,
                            showInterestedParty = {
                                showProfile(it)
                                onDismiss()
                            },
                            viewAd = {
                                openConversation(it)
                                onDismiss()
                            },
                            onRemove = {
                                deleteConversations(context, messagingViewModel, listOf(it))
                                onDismiss()
                            },
                            showProfile = { _, _ ->
                                item.ad?.let { navigateToManageAd(it) }
                                onDismiss()
                            },
                            isAdInstallmentSale = true

                        )
                    }
                }
            },
            onSwipeToDelete = {
                deleteConversations(context, messagingViewModel, listOf(it))
            },
            onNavigateBack = navigateUp,
            onMultiConversationClick = { multiItem ->
                onBottomSheet { onDismiss ->
                    GroupedConversationOptionsBottomSheet(
                        multiItem,
                        navigateToAd = {
                            navigateToManageAd(it)
                            onDismiss()
                        },
                    )
                }
            }
        )
    }
}

/**
 * Both screens pass their view model here as the ConversationDeleteHandler, and every caller wraps
 * a single item in a one-element list.
 */
private fun deleteConversations(
    context: Context,
    repository: ConversationDeleteHandler,
    conversations: List<ConversationItem>
) {
    // A successful delete needs no action on this path. On failure, a short toast shows the
    // delete_conversation_error text, using the context captured during composition.
    repository.deleteConversations(
        conversations = conversations,
        onSuccess = {},
        onError = {
            Toast.makeText(
                context,
                context.getString(R.string.delete_conversation_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    )
}
