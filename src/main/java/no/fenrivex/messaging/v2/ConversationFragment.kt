/*
 * Hosts a Compose conversation screen inside a navigation-driven fragment and serves as that
 * screen's event handler. When the view is created, it adds lifecycle observers, builds a view
 * model from the navigation arguments and renders the screen with itself as the events sink.
 * Navigation events from the screen come back through onNavigate. It maps each event kind to an
 * in-app navigator call, an external link, a system view intent or a bottom sheet. The companion
 * builds a deep-link URI that carries the same four fields the fragment reads from its arguments.
 */
package no.fenrivex.messaging.v2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.applifecycle.SoftInputModeController
import no.fenrivex.messaging.util.ReportUserHelper
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationScreen
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.data.services.TipResponse
import no.fenrivex.nmpmessaging.showBottomSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class ConversationFragment : Fragment(), ConversationEvents {
    private val args: ConversationFragmentArgs by navArgs()
    private val finnAuth by inject<FinnAuth>()
    /**
     * Holds the sheet most recently opened by an OpenBottomSheet event. Each new sheet overwrites
     * the reference.
     */
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both observers are added to the view lifecycle, not the fragment lifecycle, so they
        // follow each creation and destruction of the view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(SoftInputModeController(this))
        return ComposeView(requireContext()).also {
            it.setContent {
                FinnTheme {
                    // The view model is resolved with one ConversationArgs built from the
                    // navigation arguments. Its mode is always a fresh
                    // ConversationMode.Conversation here.
                    val viewModel = koinViewModel<ConversationViewModel> {
                        parametersOf(
                            args.let {
                                ConversationArgs(
                                    conversationId = it.conversationId,
                                    partnerId = it.partnerId,
                                    partnerName = it.partnerName,
                                    itemId = it.itemId,
                                    mode = ConversationMode.Conversation()
                                )
                            }
                        )
                    }
                    // The trailing lambda turns a conversation id into the report-user URL through
                    // the same helper the ShowReportUser branch uses.
                    ConversationScreen(viewModel = viewModel, events = this) { conversationId ->
                        ReportUserHelper.createReportUserUrl(conversationId)
                    }
                }
            }
        }
    }

    /**
     * Every branch that navigates gets its navigator from the passed context, not from the
     * fragment.
     */
    override fun onNavigate(context: Context, event: ConversationEventNavigate) {
        when (event) {
            is ConversationEventNavigate.Back -> getNavigator(context).goBack(context)
            is ConversationEventNavigate.ShowPartnerProfile -> getNavigator(context).set(context, ProfileScreens.UserPublicProfile(event.partnerId))
            is ConversationEventNavigate.ShowTip -> showTip(context, event.tip)
            is ConversationEventNavigate.ShowAd -> {
                // Ad ids arrive as strings. A non-numeric id such as "abc" makes toLongOrNull
                // return null, and the early return drops the event without navigating.
                val adId = event.itemId.toLongOrNull() ?: return
                getNavigator(context).set(context, GlobalScreens.ObjectPage(adId))
            }
            is ConversationEventNavigate.ManageAd -> {
                // Uses the same parsing rule as ShowAd: an id that is not a valid Long ends
                // handling, and no management screen opens.
                val adId = event.ad.adId.toLongOrNull() ?: return
                getNavigator(context).set(context, GlobalScreens.AdManagement(adId, event.ad.title, event.ad.imageUrl))
            }
            is ConversationEventNavigate.SystemMessageMore -> showSystemMessage(context, event.link)
            is ConversationEventNavigate.OpenMap -> openMap(context, event.uri)
            is ConversationEventNavigate.ShowReportUser -> finnAuth.openExternalLink(context, ReportUserHelper.createReportUserUrl(event.conversationId))
            is ConversationEventNavigate.OpenURL -> throw NotImplementedError("OpenURL not implemented")
            is ConversationEventNavigate.OpenBottomSheet -> bottomSheetFragment =
                showBottomSheet(context, event.state, event.content)
        }
    }

    override fun onPickBuyer(context: Context, mode: ConversationMode, onError: () -> Unit) {
    }

    /**
     * Opens the tip's URL as an external link. A tip whose url is null is ignored.
     */
    private fun showTip(context: Context, tip: TipResponse) {
        tip.url?.let {
            finnAuth.openExternalLink(context, it)
        }
    }

    private fun showSystemMessage(context: Context, link: String) {
        // Hands the link to whichever installed app handles ACTION_VIEW for its scheme. The string
        // is parsed as given.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        context.startActivity(intent)
    }

    private fun openMap(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Setting the package limits the view intent to that one app rather than letting the
            // system choose a handler.
            setPackage("com.google.android.apps.maps")
        }
        context.startActivity(intent)
    }

    companion object {
        /**
         * Each null argument is left out, so createDeeplink(null) yields the bare path. Non-null
         * values are added as query parameters in a fixed order, and the builder encodes them, so
         * a partner name with spaces stays intact.
         */
        fun createDeeplink(conversationId: String?, partnerId: String? = null, partnerName: String? = null, itemId: String? = null): Uri {
            return Uri.Builder()
                .encodedPath("app://messaging/conversation")
                .also { builder ->
                    conversationId?.let { builder.appendQueryParameter("conversationId", it) }
                    partnerId?.let { builder.appendQueryParameter("partnerId", it) }
                    partnerName?.let { builder.appendQueryParameter("partnerName", it) }
                    itemId?.let { builder.appendQueryParameter("itemId", it) }
                }
                .build()
        }
    }
}
