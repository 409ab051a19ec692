/*
 * Hosts the chat conversation as a navigation screen. Its JSON-annotated properties become the
 * arguments for the conversation view model. The screen passes itself as the ConversationEvents
 * handler, so every navigation request from the chat UI comes back through onNavigate. onNavigate
 * routes each event to the navigator, the chat navigation helper, an external link or an Android
 * intent. Picking a buyer creates a trade through the review service and, on success, replaces
 * this screen with the feedback input screen.
 */
package no.fenrivex.messaging.finnbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.core.net.toUri
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.finnflow.FinnComposeView
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.messaging.util.ReportUserHelper
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationScreen
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.data.services.TipResponse
import no.fenrivex.nmpmessaging.showBottomSheet
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.trust.TrustComponentConfig
import no.fenrivex.trust.core.service.ReviewRunwayService
import no.fenrivex.trustcomponent.navigation.TrustScreens
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NewConversationScreen(
    @JsonProperty
    val conversationId: String? = null,
    @JsonProperty
    val partnerId: String? = null,
    @JsonProperty
    val partnerName: String? = null,
    @JsonProperty
    val itemId: String? = null,
    @JsonProperty
    val mode: ConversationMode = ConversationMode.Conversation(),
) : ComposeScreen<NewConversationScreen>(), ConversationEvents {

    /**
     * Holds the fragment returned by the latest OpenBottomSheet event; each new sheet overwrites
     * the previous reference.
     */
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    override val isBottombarVisible: Boolean
        get() = false

    /**
     * Resolved from scope when the screen object is constructed, unlike navigationHelper, which
     * Koin injects lazily on first use.
     */
    private val finnAuth: FinnAuth = scope.get()
    private val reviewRunwayService: ReviewRunwayService = scope.get()
    private val conversationMode = mode as? ConversationMode.Conversation
    /**
     * True only when mode is a Conversation flagged anonymous; a PickBuyer or any other mode gives
     * false, so profiles stay reachable there.
     */
    private val anonymousUser = conversationMode?.anonymous ?: false
    private val navigationHelper: ChatNavigationHelper by inject()

    @Composable
    override fun ScreenContent() {
        // The lambda defers building ConversationArgs until Koin actually creates the view model;
        // all five constructor properties are passed through unchanged.
        ConversationScreen(
            viewModel = koinViewModel<ConversationViewModel>(
                parameters = {
                    parametersOf(
                        ConversationArgs(
                            conversationId = conversationId,
                            partnerId = partnerId,
                            partnerName = partnerName,
                            itemId = itemId,
                            mode = mode,
                        ),
                    )
                },
            ),
            conversationEvents = this,
            reportUserUrlProvider = ReportUserHelper::createReportUserUrl,
        )
    }

    override fun onNavigate(context: Context, event: ConversationEventNavigate) {
        when (event) {
            is ConversationEventNavigate.Back -> context.getNavigator().goBack(context)
            is ConversationEventNavigate.ShowPartnerProfile -> openProfile(context, event.partnerId)
            is ConversationEventNavigate.ShowTip -> showTip(context, event.itemId, event.tip)
            is ConversationEventNavigate.SystemMessageMore -> showSystemMessage(context, event.link)
            is ConversationEventNavigate.OpenMap -> openMap(context, event.uri)
            is ConversationEventNavigate.ShowAd -> navigationHelper.showAd(
                context,
                event.itemId,
                event.itemType,
            )
            is ConversationEventNavigate.ManageAd -> navigationHelper.manageAd(context, event.ad)
            is ConversationEventNavigate.ShowReportUser -> {
                // Built from this screen's conversationId rather than from the event, so a screen
                // opened without a conversation id passes null to the helper.
                val url = ReportUserHelper.createReportUserUrl(conversationId)
                finnAuth.openExternalLink(context, url)
            }
            is ConversationEventNavigate.OpenURL -> openURL(context, event.url)
            is ConversationEventNavigate.OpenBottomSheet -> bottomSheetFragment = showBottomSheet(
                context,
                event.state,
                event.content,
            )
        }
    }

    private fun openURL(context: Context, url: String) {
        val navigator = context.getNavigator()
        val uri = url.toUri()
        navigator.withUri(context, uri)
    }

    private fun openProfile(context: Context, partnerId: String) {
        // Anonymous conversations never open the partner's profile; the event is dropped without
        // feedback. Otherwise the raw partner id is first converted with sdrnUserId before it
        // reaches the helper.
        if (!anonymousUser) {
            navigationHelper.showPartnerProfile(context, TrustComponentConfig.sdrnUserId(partnerId))
        }
    }

    override fun onPickBuyer(context: Context, mode: ConversationMode, onError: () -> Unit) {
        // Any other mode ignores the request entirely, and onError is not called for it.
        if (mode is ConversationMode.PickBuyer) {
            performPickBuyer(mode, onError)
        }
    }

    @SuppressLint("CheckResult")
    private fun performPickBuyer(mode: ConversationMode.PickBuyer, onError: () -> Unit) {
        // Creates the trade for the rate and ad ids carried by the mode. On success the returned
        // trade id opens feedback input; on any error only the caller's onError runs.
        reviewRunwayService
            .createTrade(mode.rateId, mode.adId)
            .subscribe(
                { response ->
                    goToNextScreen(TrustScreens.FeedbackInput(response.tradeId))
                },
                {
                    onError()
                },
            )
    }

    private fun goToNextScreen(nextScreen: NavigationDestination) {
        (presenter.view as FinnComposeView?)?.let {
            // The success callback has no Context of its own, so it takes one from the presenter's
            // current view; with no view or no context the navigation is skipped.
            val context = it.context ?: return

            // REPLACE swaps the conversation out for the next screen instead of stacking the next
            // screen above it.
            context.getNavigator().replaceTop(context, nextScreen, Direction.REPLACE)
        }
    }

    private fun showSystemMessage(context: Context, link: String) {
        // Any app that handles ACTION_VIEW for the parsed link may open it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        context.startActivity(intent)
    }

    private fun openMap(context: Context, uri: Uri) {
        Intent(Intent.ACTION_VIEW, uri).let {
            // Setting a package restricts the intent so that only that one app may handle the map
            // URI.
            it.setPackage("com.google.android.apps.maps")
            context.startActivity(it)
        }
    }

    private fun showTip(context: Context, itemId: String, tip: TipResponse) {
        // A tip without a url is ignored entirely, including a make-offer tip, even though that
        // branch never uses the url.
        val url = tip.url ?: return

        if (tip.type == "TJT_MAKE_OFFER") {
            // Non-numeric item ids fall back to -1; for example "48213" gives 48213 and "abc"
            // gives -1.
            val toLongOrNull = itemId.toLongOrNull() ?: -1
            context.getNavigator().set(
                context,
                TransactionTorgetScreens.MakeOffer(toLongOrNull),
            )
        } else {
            finnAuth.openExternalLink(context, url)
        }
    }

    /**
     * Mixes in the same four properties that equals compares, on top of the superclass hash.
     * partnerName is left out of both, so two screens that differ only in partner name are equal
     * and hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + (partnerId?.hashCode() ?: 0)
        result = 31 * result + mode.hashCode()
        result = 31 * result + (itemId?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as NewConversationScreen

        if (conversationId != other.conversationId) return false
        if (partnerId != other.partnerId) return false
        if (mode != other.mode) return false
        if (itemId != other.itemId) return false

        return true
    }


}
