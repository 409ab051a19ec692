/*
 * Hosts the grouped conversation list as a Compose screen inside a master/detail fragment, reading
 * the group id and item type from navigation arguments. Each user action raised by
 * GroupedConversationRoot becomes either a navigator call or a bottom sheet, and all of them use
 * the ComposeView's own context. Opening a conversation takes one of two routes: when a
 * master/detail listener is set, the event is reported to it; otherwise the navigator opens the
 * conversation screen directly.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.MasterDetailsFragment
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.ui.GroupedConversationRoot
import no.fenrivex.nmpmessaging.showBottomSheet
import org.koin.android.ext.android.inject
import theme.FinnTheme

/**
 * Fragment for displaying a group of conversations.
 *
 * When a master/detail click listener is set, clicking a conversation is reported to it;
 * otherwise the conversation is opened through the navigator.
 */
class ConversationGroupFragment : MasterDetailsFragment<MessagingMasterDetailScreens>() {

    /**
     * Set by the master/detail host; when it is non-null it takes over conversation clicks from
     * the navigator. It is read at click time, so setting it after the view is built still takes
     * effect.
     */
    override var onMasterDetailItemClickedListener: ((MessagingMasterDetailScreens) -> Unit?)? =
        null

    private val args: ConversationGroupFragmentArgs by navArgs()
    private val navigationHelper: ChatNavigationHelper by inject()

    /**
     * Currently selected conversation ID, passed to the grouped conversation list.
     * Updated through [updateSelectedConversation].
     */
    private val selectedConversationState = mutableStateOf<String?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observer is tied to the view lifecycle rather than the fragment's, so it follows
        // each recreated view and is released when that view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        // Title is passed as null, while the group id and item type come straight
                        // from the navigation arguments.
                        GroupedConversationRoot(
                            groupId = args.groupId,
                            itemType = args.itemType,
                            title = null,
                            onBottomSheet = { bottomSheetData ->
                                showBottomSheet(
                                    context = this@apply.context,
                                    content = bottomSheetData,
                                )
                            },
                            openConversation = { item ->
                                val listener = onMasterDetailItemClickedListener
                                if (listener != null) {
                                    // In master/detail mode only SingleConversationItem clicks are
                                    // forwarded, carrying their partner and ad details; a click on
                                    // any other item type produces no action.
                                    if (item is SingleConversationItem) {
                                        onMasterDetailItemClickedListener?.invoke(
                                            MessagingMasterDetailScreens.Conversation(
                                                conversationId = item.id,
                                                itemId = item.ad?.adId,
                                                itemType = item.ad?.adType,
                                                partnerId = item.partner?.id,
                                                partner = item.partner
                                            )
                                        )
                                    }
                                } else {
                                    this.context.navigator.set(
                                        context = this@apply.context,
                                        destination = MessagingScreens.Conversation(
                                            conversationId = item.id,
                                            itemId = item.ad?.adId,
                                            itemType = item.ad?.adType,
                                            partner = (item as? SingleConversationItem)?.partner,
                                        )
                                    )
                                }
                            },
                            navigateToManageAd = { ad ->
                                navigationHelper.manageAd(this@apply.context, ad)
                            },
                            showProfile = {
                                val context = this@apply.context
                                context.navigator.set(context, ProfileScreens.UserPublicProfile(it))
                            },
                            navigateUp = {
                                val context = this@apply.context

                                context.navigator.goBack(context)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the id in Compose state; because it is a mutableStateOf, any composition that reads
     * it recomposes when the value changes.
     */
    fun updateSelectedConversation(conversationId: String) {
        selectedConversationState.value = conversationId
    }
}
