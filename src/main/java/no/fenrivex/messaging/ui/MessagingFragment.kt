/*
 * Shows the messaging inbox in Compose, choosing one of three screens: a login prompt while the
 * login observable reports false, a verification screen when the view model flags the eID as
 * quarantined, or the inbox itself. Taps on conversations and groups go to
 * onMasterDetailItemClickedListener when it is set, and to the app navigator otherwise. Screen
 * state lives in Compose mutable states: the open group, which is saved to and restored from the
 * instance bundle, and the selected conversation id. Scroll-to-top requests pass through a shared
 * flow that the inbox branch collects while it is composed. onCreate restores the group before
 * onCreateView builds the UI.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.LoginStateView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.MasterDetailsFragment
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.authdata.LoginState
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingRoot
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidQuarantinedScreen
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import no.fenrivex.nmpmessaging.showBottomSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessagingFragment : MasterDetailsFragment<MessagingMasterDetailScreens>(), ScrollableFragment {

    /**
     * Null means standalone navigation. Once set, openConversation and openConversationGroup hand
     * a MessagingMasterDetailScreens value to this listener instead of calling the navigator.
     */
    override var onMasterDetailItemClickedListener: ((screens: MessagingMasterDetailScreens) -> Unit?)? = null
    private val loginState: LoginState by inject()

    private val navigationHelper: ChatNavigationHelper by inject()
    private val messagingMasterDetailManager: MessagingMasterDetailManager by inject()
    /**
     * Non-null while a group conversation is open. It is saved under GROUP_CONVERSATION and
     * restored in onCreate, and it drives shouldInterceptBackPress.
     */
    private val groupConversationState = mutableStateOf<MessagingMasterDetailScreens.Group?>(null)
    /**
     * Starts as null and changes only through updateSelectedConversation. The value is read during
     * composition and passed to MessagingRoot, so an update recomposes the inbox.
     */
    private val selectedConversationState = mutableStateOf<String?>(null)
    /**
     * With no replay and a one-slot buffer that drops the oldest value, tryEmit never suspends or
     * fails. Several quick requests collapse into at most one pending scroll. Emissions made while
     * no collector is active are lost, because a shared flow with no replay keeps nothing for
     * future subscribers.
     */
    private val scrollToTopSharedFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // In master-details mode the view model is shared with the parent fragment
    private val inboxViewModel: InboxViewModel by viewModel(ownerProducer = {
        if (messagingMasterDetailManager.useMasterDetails()) {
            requireParentFragment()
        } else {
            this
        }
    })

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // The bundle is null on first creation. The type check skips anything under the key that
        // is not a Group, including the null written by onSaveInstanceState.
        inState?.getSerializable(GROUP_CONVERSATION)?.let {
            if (it is MessagingMasterDetailScreens.Group) {
                groupConversationState.value = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            NMPTheme {
                // With an initial value of false, the login prompt shows until the observable
                // delivers its first value.
                val isLoggedIn = loginState.isLoggedInObservable().subscribeAsState(initial = false)
                if (isLoggedIn.value) {
                    // The Unit key runs the fetch once each time the logged-in branch enters
                    // composition. Logging out and back in removes the branch and then recomposes
                    // it, so the fetch runs again.
                    LaunchedEffect(key1 = Unit) {
                        inboxViewModel.fetchEidQuarantineState()
                    }
                    // This collects only while the view lifecycle is at least STARTED. A later
                    // quarantine value swaps this screen for the inbox, or the reverse.
                    if (inboxViewModel.isEidQuarantined.collectAsStateWithLifecycle().value) {
                        MessagingEidQuarantinedScreen(
                            showBackArrow = false,
                            onBackClick = {
                                composeView.context.run {
                                    getNavigator().goBack(composeView.context)
                                }
                            },
                            onVerifyClick = {
                                composeView.context.run {
                                    getNavigator().set(composeView.context, ProfileScreens.VerifyUser())
                                }
                            }
                        )
                    } else { // User is logged in
                        // The collector is tied to this branch. It is cancelled when the
                        // quarantine screen or the login prompt replaces the inbox, and any scroll
                        // requested during that time is dropped.
                        LaunchedEffect(key1 = Unit) {
                            scrollToTopSharedFlow.collect {
                                // This jumps to the first row without animation. It acts on the
                                // list state held by the view model, which may be shared with the
                                // parent fragment.
                                inboxViewModel.listState.scrollToItem(0)
                            }
                        }
                        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                            BroadcastView(broadcastScope = BroadcastScope.MY_MESSAGES)
                            MessagingRoot(
                                inboxViewModel,
                                selectedConversationState.value,
                                showProfile = { buyerId ->
                                    composeView.context.run {
                                        getNavigator().set(
                                            composeView.context,
                                            ProfileScreens.UserPublicProfile(buyerId)
                                        )
                                    }
                                },
                                navigateToAd = { ad ->
                                    navigationHelper.showAd(composeView.context, ad)
                                },
                                navigateToManageAd = { ad ->
                                    navigationHelper.manageAd(composeView.context, ad)
                                },
                                openConversation = { item ->
                                    if (onMasterDetailItemClickedListener != null) {
                                        // A MultiConversationItem has no single partner, so only
                                        // the Single branch fills partnerId and partner. Item
                                        // types other than these two do nothing in master-details
                                        // mode.
                                        when (item) {
                                            is MultiConversationItem -> {
                                                onMasterDetailItemClickedListener?.invoke(
                                                    MessagingMasterDetailScreens.Conversation(
                                                        conversationId = item.id,
                                                        itemId = item.ad?.adId,
                                                        itemType = item.ad?.adType,
                                                        partner = null,
                                                    )
                                                )
                                            }
                                            is SingleConversationItem -> {
                                                onMasterDetailItemClickedListener?.invoke(
                                                    MessagingMasterDetailScreens.Conversation(
                                                        conversationId = item.id,
                                                        partnerId = item.partner?.id,
                                                        itemId = item.ad?.adId,
                                                        itemType = item.ad?.adType,
                                                        partner = item.partner,
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // On the standalone path, partner comes from a safe cast,
                                        // so it is null for every item that is not a
                                        // SingleConversationItem. The ad id and ad type are null
                                        // when the item has no ad.
                                        composeView.context.run {
                                            getNavigator().set(
                                                composeView.context,
                                                MessagingScreens.Conversation(
                                                    conversationId = item.id,
                                                    itemId = item.ad?.adId,
                                                    itemType = item.ad?.adType,
                                                    partner = (item as? SingleConversationItem)?.partner,
                                                )
                                            )
                                        }
                                    }
                                },

                                openConversationGroup = { adId, adType ->
                                    if (onMasterDetailItemClickedListener != null) {
                                        // This reports the group to the listener but does not set
                                        // groupConversationState. Only openGroupConversation
                                        // changes that state.
                                        onMasterDetailItemClickedListener?.invoke(
                                            MessagingMasterDetailScreens.Group(adId, adType)
                                        )
                                    } else {
                                        composeView.context.run {
                                            // The adId is reused as the groupId when navigating to
                                            // the group screen.
                                            getNavigator().set(
                                                composeView.context,
                                                MessagingScreens.ConversationGroup(
                                                    groupId = adId,
                                                    itemType = adType
                                                )
                                            )
                                        }
                                    }
                                },
                                onBottomSheet = { content ->
                                    composeView.context.run {
                                        showBottomSheet(
                                            composeView.context,
                                            content = content
                                        )
                                    }
                                }
                            )
                        }
                    }
                } else { // User is not logged in, show the login screen
                    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                        BroadcastView(broadcastScope = BroadcastScope.MY_MESSAGES)
                        // Login and sign-up both open the same login dialog. The screen switches
                        // to the inbox only when the login observable later emits true.
                        LoginStateView(
                            onLoginClick = {
                                composeView.context.run {
                                    SessionHelper.showLoginDialog(composeView.context)
                                }
                            },
                            onSignUpClick = {
                                composeView.context.run {
                                    SessionHelper.showLoginDialog(composeView.context)
                                }
                            },
                        )
                    }
                }
            }
        }
        return composeView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // This writes null when no group is open. onCreate's type check then leaves the
            // restored state as null.
            putSerializable(GROUP_CONVERSATION, groupConversationState.value)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * This is true after openGroupConversation or a restore that found a Group, and false again
     * once goBackFromGroupConversation clears the state.
     */
    fun shouldInterceptBackPress() = groupConversationState.value != null

    fun openGroupConversation(groupId: String, itemType: String) {
        // Setting this state recomposes readers and marks the group for saving in
        // onSaveInstanceState.
        groupConversationState.value = MessagingMasterDetailScreens.Group(groupId, itemType)
    }

    fun goBackFromGroupConversation() {
        // Clearing the state makes shouldInterceptBackPress return false and stops a group from
        // being saved.
        groupConversationState.value = null
    }

    fun updateSelectedConversation(conversationId: String) {
        // Each call replaces the previous id. Passing the same id again does not trigger a
        // recomposition, because the state compares values for equality.
        selectedConversationState.value = conversationId
    }

    override fun scrollToTop() {
        // Example: three calls before the collector resumes leave only one pending Unit, so the
        // list scrolls once. A call made while the login or quarantine screen is showing has no
        // effect.
        scrollToTopSharedFlow.tryEmit(Unit)
    }

    companion object {
        /**
         * This is the bundle key shared by onCreate and onSaveInstanceState. Both must use the
         * same key, or the open group is not restored.
         */
        private const val GROUP_CONVERSATION = "group_conversation"
    }
}
