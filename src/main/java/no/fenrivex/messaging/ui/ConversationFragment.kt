/*
 * Hosts the Compose conversation UI inside a fragment and chooses what it shows: a login prompt
 * while the user is logged out, a quarantine screen when the view model reports eID quarantine, or
 * the conversation itself. The fragment is also the ConversationEvents handler passed to
 * ConversationScreen, so UI events come back here and become navigator calls, external links,
 * bottom sheets or a trade request. Navigation arguments are read lazily and mapped into
 * ConversationArgs for the view model. Trade subscriptions live in a CompositeDisposable that is
 * cleared when the view is destroyed.
 */
package no.fenrivex.messaging.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.LoginStateView

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.applifecycle.SoftInputModeController
import no.fenrivex.authdata.LoginState
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.messaging.util.ReportUserHelper
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationScreen
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidQuarantinedScreen
import no.fenrivex.nmpmessaging.showBottomSheet
import no.fenrivex.trustcomponent.navigation.TrustScreens

import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

import theme.FinnTheme

class ConversationFragment : Fragment(), ConversationEvents {

    /**
     * Set by the host and called from onStart with the conversation id, when one exists. It runs
     * on every start, not once, so returning to the foreground reports the same id again.
     */
    var onConversationLoaded: ((String) -> Unit)? = null
    private val args by navArgs<ConversationFragmentArgs>()
    private val auth : Auth by inject()
    private val navigationHelper : ChatNavigationHelper by inject()
    private val reviewRunwayService: ReviewRunwayService by inject()
    private val loginState: LoginState by inject()
    /**
     * Holds the createTrade subscriptions from performPickBuyer; clearing it in onDestroyView
     * drops any pending result, so neither navigation nor onError runs after the view is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Replaced by each OpenBottomSheet event with the sheet returned by showBottomSheet.
     */
    private var bottomSheetFragment : BottomSheetDialogFragment ?= null

    private fun openURL(context: Context, url: String) {
        val uri = Uri.parse(url)
        // The app navigator gets the first chance at the URI; only when withUri returns false is a
        // generic ACTION_VIEW intent started through safeStartActivity.
        if (!context.getNavigator().withUri(context, uri)) {
            ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun onStart() {
        super.onStart()
        args.conversationId?.let { onConversationLoaded?.invoke(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // In master-detail layout the bottom bar stays visible.
        if (!args.isMasterDetail) {
            viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        }
        // Added in both single-pane and master-detail layouts, unlike the bottom bar controller
        // above.
        viewLifecycleOwner.lifecycle.addObserver(SoftInputModeController(this))


        return ComposeView(requireContext()).apply {
            val composeView = this
            setContent {
                // Starts as false until the login observable emits, so the login view can appear
                // briefly before a logged-in user's conversation.
                val isLoggedIn by loginState.isLoggedInObservable().subscribeAsState(false)
                FinnTheme {
                    NMPTheme {
                        if (isLoggedIn) {
                            // The view model is only requested in the logged-in branch, and
                            // mapArgs is evaluated as its creation parameters.
                            val model: ConversationViewModel = koinViewModel(
                                parameters = { parametersOf(mapArgs()) }
                            )
                            // Keyed on Unit, so the quarantine fetch runs once each time this
                            // branch enters composition, for example again after logging back in.
                            LaunchedEffect(Unit) {
                                model.fetchEidQuarantineState()
                            }
                            val isEidQuarantined = model.isEidQuarantined.collectAsStateWithLifecycle().value
                            if (isEidQuarantined) {
                                // Back leaves the screen through the navigator, while verify opens
                                // the user verification profile screen instead of the
                                // conversation.
                                MessagingEidQuarantinedScreen(
                                    showBackArrow = true,
                                    onBackClick = { composeView.context.getNavigator().goBack(composeView.context) },
                                    onVerifyClick = {
                                        composeView.context.getNavigator().set(composeView.context, ProfileScreens.VerifyUser())
                                    },
                                )
                            } else {
                                ConversationScreen(
                                    conversationViewModel = model,
                                    events = this@ConversationFragment,
                                    isMasterDetail = args.isMasterDetail,
                                    reportUserUriBuilder = {
                                        ReportUserHelper.createReportUserUrl(it)
                                    }
                                )
                            }
                        } else {
                            // Both buttons open the same login dialog; sign-up has no separate
                            // flow here.
                            LoginStateView(
                                onLoginClick = {
                                    SessionHelper.showLoginDialog(composeView.context)
                                },
                                onSignUpClick = {
                                    SessionHelper.showLoginDialog(composeView.context)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the navigation arguments into ConversationArgs with two adjustments: a memberSince of
     * 0 becomes null (0 gives null, 2015 stays 2015), and a missing conversationMode defaults to a
     * plain Conversation.
     */
    private fun mapArgs() = ConversationArgs(
        conversationId = args.conversationId,
        partnerId = args.partnerId,
        partnerName = args.partnerName,
        partnerImage = args.partnerImage,
        anonymous = args.anonymous,
        memberSince = args.memberSince.takeIf { it != 0 },
        eidVerified = args.eidVerified,
        ratingCount = args.ratingCount,
        ratingScore = args.ratingScore,
        itemId = args.itemId,
        itemType = args.itemType,
        conversationMode = args.conversationMode ?: ConversationMode.Conversation()
    )


    /**
     * Dispatches each navigation event from ConversationScreen. Most go through the app navigator,
     * ads go through ChatNavigationHelper, and report-user links open through
     * Auth.openExternalLink.
     */
    override fun onNavigate(context: Context, event: ConversationEventNavigate) {
        when (event) {
            is ConversationEventNavigate.Back -> context.getNavigator().goBack(context)
            is ConversationEventNavigate.ShowPartnerProfile -> context.getNavigator().set(context, ProfileScreens.UserPublicProfile(event.partnerId))
            is ConversationEventNavigate.ShowAd -> navigationHelper.showAd(context, event.ad)
            is ConversationEventNavigate.ManageAd -> navigationHelper.manageAd(context, event.ad)
            is ConversationEventNavigate.SystemMessageMore -> openURL(context, event.link)
            is ConversationEventNavigate.OpenMap -> openMap(context, event.uri)
            is ConversationEventNavigate.OpenBottomSheet -> bottomSheetFragment = showBottomSheet(context, event.state, event.content)
            is ConversationEventNavigate.ShowReportUser -> auth.openExternalLink(context, ReportUserHelper.createReportUserUrl(event.conversationId))
            is ConversationEventNavigate.OpenURL -> openURL(context, event.url)
            is ConversationEventNavigate.ShowImage -> context.getNavigator().set(context, MessagingScreens.ConversationImageViewer(event.path, event.mimeType))
        }
    }

    /**
     * Modes other than PickBuyer are ignored without calling onError.
     */
    override fun onPickBuyer(context: Context, mode: ConversationMode, onError: () -> Unit) {
        if (mode is ConversationMode.PickBuyer) {
            performPickBuyer(mode, onError)
        }
    }

    private fun performPickBuyer(
        mode: ConversationMode.PickBuyer,
        onError: () -> Unit
    ) {
        // Creates the trade from the mode's rate and ad ids. On success the navigator replaces the
        // top two screens (n = 2) with feedback input for the returned tradeId; on failure the
        // caller's onError runs.
        reviewRunwayService.createTrade(
            mode.rateId,
            mode.adId,
        ).subscribe({
            // context is null once the fragment is detached, in which case the success result is
            // dropped.
            context?.let { ctx ->
                ctx.getNavigator()?.replaceTop(
                    context = ctx,
                    screen = TrustScreens.FeedbackInput(it.tradeId),
                    n = 2
                )
            }
        }, {
            onError()
        }).addTo(compositeDisposable)
    }

    /**
     * Handles OpenMap events; unlike openURL, it does not offer the URI to the app navigator
     * first.
     */
    private fun openMap(context: Context, uri: Uri) {
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)

        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps")

        // Attempt to start an activity that can handle the Intent
        context.startActivity(mapIntent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable if the fragment builds a new view
        // later.
        compositeDisposable.clear()
    }
}
