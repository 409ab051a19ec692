/*
 * Hosts the messaging inbox in child fragments and, when master-detail mode is on, a conversation
 * pane beside it. The layout is chosen in onCreateView, and onViewCreated adds the inbox first. In
 * master-detail mode it then opens the first single conversation from the view model's state and
 * watches login state to drive a Compose overlay. Clicks from the inbox and group lists pass
 * through the openConversation(screen) dispatcher, which replaces the conversation pane or adds a
 * group list into the inbox container, and a back press removes that group list. The login
 * subscription is held in a CompositeDisposable that onDestroyView clears, and the
 * default-conversation collection runs in the view lifecycle scope.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.messaging.R
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.ResultState
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidQuarantinedScreen
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Back and scroll-to-top requests from the host are passed on to the child fragments found by
 * their tags.
 */
class MessagingContainerFragment : Fragment(), BackableFragment, ScrollableFragment {

    /**
     * useMasterDetails() is read again at each step and decides the layout, the extra observers
     * and whether click and loaded callbacks are attached.
     */
    private val masterDetailsManager: MessagingMasterDetailManager by inject()

    private val inboxViewModel: InboxViewModel by viewModel()

    private val loginState: LoginState by inject()

    /**
     * Holds the login subscription; clear() in onDestroyView ends it but leaves the container
     * usable, so a recreated view can subscribe again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Looks the inbox up by tag first, so a fragment restored by the child fragment manager is
     * reused instead of being added twice. Callbacks are plain lambda fields, so they are set
     * again on the restored instance in the else branch.
     */
    private fun addInboxFragment() {
        val inboxFragment = childFragmentManager.findFragmentByTag(INBOX) as? MessagingFragment
        if (null == inboxFragment) {
            val transaction = childFragmentManager.beginTransaction()
            val newInboxFragment = MessagingFragment()
            if (masterDetailsManager.useMasterDetails()) {
                newInboxFragment.onMasterDetailItemClickedListener = { conversation ->
                    openConversation(conversation)
                }
            }
            // The INBOX tag is what findInboxFragment and scrollToTop use to find this fragment
            // later.
            transaction.add(R.id.inbox, newInboxFragment, INBOX)
            transaction.commit()
        } else if (masterDetailsManager.useMasterDetails()) {
            inboxFragment.onMasterDetailItemClickedListener = { conversation ->
                openConversation(conversation)
            }
        }
    }

    /**
     * Passes the conversation to a new ConversationFragment as bundle arguments. A null partner
     * gives false for anonymous and eidVerified, 0 for memberSince and ratingCount, and "" for
     * ratingScore, while partnerName stays null.
     */
    private fun openConversation(conversation: MessagingMasterDetailScreens.Conversation) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val conversationFragment = ConversationFragment()
        val bundle = Bundle()
        bundle.putString("conversationId", conversation.conversationId)
        bundle.putString("partnerId", conversation.partnerId)
        bundle.putString("partnerName", conversation.partner?.name)
        // partnerImage is only put when an avatar exists, so the key is absent rather than null
        // otherwise.
        conversation.partner?.avatar?.let {
            bundle.putString("partnerImage", it)
        }
        bundle.putString("itemId", conversation.itemId)
        bundle.putString("itemType", conversation.itemType)
        // The mode travels as its toString() form, not as the object.
        bundle.putString("mode", conversation.mode.toString())
        bundle.putBoolean("isMasterDetail", true)
        bundle.putBoolean("anonymous", conversation.partner?.anonymous ?: false)
        bundle.putBoolean("eidVerified", conversation.partner?.isEidVerified ?: false)
        bundle.putInt("memberSince", conversation.partner?.memberSince ?: 0)
        bundle.putString("ratingScore", conversation.partner?.ratingScore ?: "")
        bundle.putInt("ratingCount", conversation.partner?.ratingCount ?: 0)
        conversationFragment.arguments = bundle
        if (masterDetailsManager.useMasterDetails()) {
            // When the conversation loads, the inbox marks it as selected. This needs the INBOX
            // fragment to exist, because findInboxFragment casts without a null check.
            conversationFragment.onConversationLoaded = {
                findInboxFragment().updateSelectedConversation(it)
            }
        }
        // replace removes whatever conversation fragment the pane held, so the pane holds at most
        // one fragment added here.
        transaction.replace(R.id.conversation, conversationFragment, CONVERSATION)

        transaction.commit()
    }

    /**
     * Adds the group list into the inbox container rather than replacing it, so the inbox fragment
     * stays in the manager under its tag.
     */
    private fun openGroupConversation(conversation: MessagingMasterDetailScreens.Group) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        val conversationGroupFragment = ConversationGroupFragment()
        val bundle = Bundle()
        bundle.putString("groupId", conversation.groupId)
        bundle.putString("itemType", conversation.itemType)

        conversationGroupFragment.arguments = bundle
        // Clicks in the group list go through the dispatcher, which also updates the group list's
        // selected row.
        conversationGroupFragment.onMasterDetailItemClickedListener = { screen ->
            openConversation(screen)
        }
        transaction.add(R.id.inbox, conversationGroupFragment, GROUPED_CONVERSATION)

        transaction.commit()
    }

    /**
     * Returns true only when a visible group list was removed and the inbox shown again. Otherwise
     * it returns false, so the caller handles the back press.
     */
    override fun onBackPressedListener(): Boolean {
        val conversationFragment = findGroupedConversationFragment()
        return if (conversationFragment?.isVisible == true) {
            with(childFragmentManager) {
                this.beginTransaction().apply {
                    remove(conversationFragment)
                    show(findInboxFragment())
                    commit()
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * Non-null cast: calling this before the inbox fragment is added throws.
     */
    private fun findInboxFragment() = childFragmentManager.findFragmentByTag(INBOX) as MessagingFragment
    private fun findGroupedConversationFragment() = childFragmentManager.findFragmentByTag(GROUPED_CONVERSATION)

    /**
     * The master-detail layout must provide the conversation and overlay_view containers that
     * later steps look up; the plain layout is only used when those steps are skipped.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = when {
            masterDetailsManager.useMasterDetails() -> R.layout.messaging_container_master_detail
            else -> R.layout.messaging_container
        }
        return inflater.inflate(layout, container, false)
    }

    /**
     * The inbox is added first because the default-conversation and loaded callbacks call
     * findInboxFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addInboxFragment()
        if (masterDetailsManager.useMasterDetails()) {
            addDefaultConversationIfNoConversationExists()
            initLoginObserver()
        }
    }

    /**
     * Each emitted login value, named isVisible here, replaces the overlay's content. When it is
     * true, the overlay is hidden and only shown again if the quarantine flag turns true. When it
     * is false, a full-screen progress indicator covers the screen. Errors are only logged.
     */
    private fun initLoginObserver() {
        loginState.isLoggedInObservableOnMain()
            .subscribe(
                { isVisible ->
                    val overlayView =
                        requireView().findViewById<ComposeView>(R.id.overlay_view)
                    if (isVisible) {
                        overlayView.visibility = View.GONE
                        // The quarantine fetch uses the Unit key, so it runs once when this
                        // content enters composition, not on each recomposition.
                        overlayView.setContent {
                            LaunchedEffect(key1 = Unit) { inboxViewModel.fetchEidQuarantineState() }
                            val isEidQuarantined by inboxViewModel.isEidQuarantined.collectAsStateWithLifecycle()
                            if (isEidQuarantined) {
                                // Visibility is switched from inside composition once the
                                // collected flag becomes true.
                                overlayView.visibility = View.VISIBLE
                                MessagingEidQuarantinedScreen(
                                    false,
                                    onBackClick = {
                                        requireContext().let { it.getNavigator().goBack(it) }
                                    },
                                    onVerifyClick = {
                                        requireContext().let {
                                            // Verify sends the user to the profile verification
                                            // screen through the navigator.
                                            it.getNavigator().set(it, ProfileScreens.VerifyUser())
                                        }
                                    }
                                )
                            }
                        }
                    } else {
                        overlayView.visibility = View.VISIBLE
                        overlayView.setContent {
                            // The test tags give tests handles on the loading surface and spinner.
                            Surface(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .testTag("loading_surface"),
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(modifier = Modifier.testTag("loading_anim"))
                                }
                            }
                        }
                    }
                },
                { throwable ->
                    NmpLog.e(this, throwable)
                }
            ).also { disposable ->
                disposable.addTo(disposables)
            }
    }

    /**
     * After recreation, a ConversationFragment restored in the pane only needs its loaded callback
     * attached again. With an empty pane, the view model is observed to pick a default.
     */
    private fun addDefaultConversationIfNoConversationExists() {
        val conversationFragment =
            childFragmentManager.findFragmentById(R.id.conversation) as? ConversationFragment
        if (null == conversationFragment) {
            initDefaultConversationObserver()
        } else if (masterDetailsManager.useMasterDetails()) {
            conversationFragment.onConversationLoaded = {
                findInboxFragment().updateSelectedConversation(it)
            }
        }
    }

    private fun initDefaultConversationObserver() {
        // viewLifecycleOwner scope cancels collection when the view is destroyed, not the
        // fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start. The first
            // conversation is only opened while the detail pane is still empty.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                inboxViewModel.conversationItemsState.collect { conversations ->
                    if (null == childFragmentManager.findFragmentById(R.id.conversation)) {
                        handleDefaultConversation(conversations)
                    }
                }
            }
        }
    }

    // Opens the first conversation of the inbox when it is a single conversation
    internal fun handleDefaultConversation(conversations: ResultState<out List<ConversationItem>>) {
        (conversations as? ResultState.Success)?.items?.apply {
            // Loading and error states, and an empty list, open nothing. Only the first item is
            // checked, so for [Multi, Single] nothing opens.
            if (isNotEmpty()) {
                val firstConversation = firstOrNull()
                if (null != firstConversation) {
                    when (firstConversation) {
                        is MultiConversationItem -> {
                            // Grouped conversations are not opened by default
                        }

                        is SingleConversationItem -> {
                            firstConversation.run {
                                // itemId and itemType are null when there is no ad, and partnerId
                                // is null when there is no partner.
                                openConversation(
                                    MessagingMasterDetailScreens.Conversation(
                                        conversationId = id,
                                        partnerId = partner?.id,
                                        itemId = ad?.adId,
                                        itemType = ad?.adType,
                                        partner = partner
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes a screen from a click listener. A Conversation opens in the detail pane and, if the
     * group list is visible, becomes its selected row, with "" used for a null id. A Group opens
     * the group list.
     */
    private fun openConversation(screen: MessagingMasterDetailScreens) {
        when (screen) {
            is MessagingMasterDetailScreens.Conversation -> {
                openConversation(screen)

                if (masterDetailsManager.useMasterDetails()) {
                    val conversationFragment =
                        findGroupedConversationFragment() as? ConversationGroupFragment

                    if (conversationFragment?.isVisible == true) {
                        conversationFragment.updateSelectedConversation(
                            screen.conversationId ?: ""
                        )
                    }
                }
            }

            is MessagingMasterDetailScreens.Group -> {
                openGroupConversation(screen)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the login subscription together with the view it updates.
        disposables.clear()
    }

    override fun scrollToTop() {
        (childFragmentManager.findFragmentByTag(INBOX) as? MessagingFragment)?.scrollToTop()
    }

    /**
     * Tags used to find child fragments again after they are added or restored.
     */
    companion object {
        private const val INBOX = "inbox"
        private const val CONVERSATION = "conversation"
        private const val GROUPED_CONVERSATION = "grouped_conversation"
    }
}
