/*
 * Shows the seller's view of one ad's transaction by collecting the view model's state and drawing
 * a loading layout, an error layout with retry, or the loaded content. When loaded, a transaction
 * waiting for acceptance shows the bid list, and every other transaction state shows the
 * accepted-bid content. User actions from those children become view model calls, navigator moves
 * or fragment bottom sheets, all driven through the composition's Context. Private helpers handle
 * accepting a bid, choosing the verification route per build flavor, opening the dispute sheet and
 * routing support actions to tracking plus external links.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.disputev3.DisputeFragment
import no.fenrivex.transactiontorget.disputev3.DisputeUiEvents
import no.fenrivex.transactiontorget.disputev3.data.DisputeData
import no.fenrivex.transactiontorget.disputev3.data.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.supportWideScreen
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsFragment
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerResponseContext
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusViewModel
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetDialogFragment
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetDialogFragment.Companion.TransactionData
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

/**
 * Root composable of the seller status screen; onExternalLink receives URLs to open outside the
 * screen, and onErrorSnackBar is handed to declineOffer as its error callback with an Int
 * argument.
 */
@Composable
internal fun SellerStatusScreen(
    sellerStatusViewModel: SellerStatusViewModel,
    onExternalLink: (String) -> Unit,
    onErrorSnackBar: (Int) -> Unit
) {
    // collectAsState subscribes this composable to the view model's state flow, so each emission
    // recomposes and the when below branches on the latest value.
    val state = sellerStatusViewModel.state.collectAsState().value
    // Captured during composition but used later inside click callbacks, both for navigator calls
    // and for getFragmentManager when showing bottom sheets.
    val context = LocalContext.current
    Surface(modifier = Modifier.supportWideScreen()) {
        // The top bar title is read from the view model's data property rather than from the
        // collected state, and stays blank until that data and its nested adInfo title are
        // non-null.
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = sellerStatusViewModel.data?.sections?.adInfo?.title ?: "",
                    modifier = Modifier
                        .shadow(WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(onClick = { context.navigator.goBack(context) }) {
                            // The back button delegates to the navigator's goBack with the same
                            // context; the icon itself has no content description.
                            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = WarpTheme.colors.background.default
        ) { padding ->
            when (state) {
                is State.Loading -> ComposeLoadingLayout()
                is State.Success -> {
                    // The loaded response; its context carries the transaction state, transaction
                    // id, ad id and seller verification flag that every handler below reads.
                    val data = state.data
                    // Only WAITING_FOR_ACCEPT shows the bid list; any other TransactionState value
                    // falls through to SellerAcceptedBid.
                    when (data.context.transactionState) {
                        TransactionState.WAITING_FOR_ACCEPT -> {
                            // Accepting a bid goes through acceptBid, whose verification fallback
                            // uses the "ACCEPT" callback; declining passes the bid's transaction
                            // id, the child's onSuccess and the screen's error snackbar callback
                            // to declineOffer.
                            WaitingForAccept(padding = padding,
                                data = data,
                                onAcceptBid = { transactionId ->
                                    acceptBid(
                                        data,
                                        context,
                                        transactionId,
                                        sellerStatusViewModel::trackEvent,
                                        onLegendaryKyc = { sellerStatusViewModel.handleKycLegendary(transactionId, "ACCEPT", onExternalLink) })
                                },
                                onDeclineBid = { bid, onSuccess ->
                                    sellerStatusViewModel.declineOffer(
                                        bid.transactionId,
                                        onSuccess,
                                        onErrorSnackBar
                                    )
                                })
                        }

                        else -> {
                            // Settlement, dispute, support, tracking and verification actions for
                            // a transaction past acceptance are all wired here.
                            SellerAcceptedBid(
                                padding = padding,
                                data = data,
                                onLinkClick = onExternalLink,
                                onSettlementActionClicked = { settlementEvent ->
                                    when (settlementEvent) {
                                        // Each settlement event needs the transaction id; when it
                                        // is null the tap does nothing. Accept maps to
                                        // acceptSettlement, Decline to declineSettlement, and
                                        // Cancel to withdrawSettlement.
                                        SettlementUiEvent.AcceptSettlement -> {
                                            data.context.transactionId?.let {
                                                sellerStatusViewModel.acceptSettlement(it)
                                            }
                                        }

                                        SettlementUiEvent.DeclineSettlement -> {
                                            data.context.transactionId?.let {
                                                sellerStatusViewModel.declineSettlement(it)
                                            }
                                        }

                                        SettlementUiEvent.CancelSettlement -> {
                                            data.context.transactionId?.let {
                                                sellerStatusViewModel.withdrawSettlement(it)
                                            }
                                        }
                                    }
                                },
                                onShowDisputeSheet = { screenState ->
                                    screenState
                                        .takeIf { it == ScreenState.SettlementView }
                                        ?.let {
                                            // Runs only when takeIf lets SettlementView through,
                                            // so only that screen state is tracked; the dispute
                                            // sheet below opens for every screen state, and a
                                            // successful dispute action reloads the screen through
                                            // load.
                                            sellerStatusViewModel.trackEvent(
                                                TransactionJourneyTorgetTracking.trackWeFoundSolution(
                                                    adId = data.context.adId.toString(),
                                                    isAdvertiser = true
                                                )
                                            )
                                        }
                                    showDisputeBottomSheet(
                                        data = data.context,
                                        screenState = screenState,
                                        context = context,
                                        onError = sellerStatusViewModel::showError,
                                        onSuccess = sellerStatusViewModel::load
                                    )
                                },
                                onSupportActionClicked = {
                                    handleUiEvent(
                                        uiEvent = it,
                                        adId = data.context.adId,
                                        onExternalLink = onExternalLink,
                                        onTrackingEvent = sellerStatusViewModel::trackEvent,
                                        onCancelTransaction = {
                                            data.context.transactionId?.let { transactionId ->
                                                sellerStatusViewModel.getCancelTransactionResponse(data.context.adId) {
                                                    // Reached only when the transaction id is non-null
                                                    // and getCancelTransactionResponse has delivered its
                                                    // response, so the sheet is built from that
                                                    // response's cancelTransaction section and
                                                    // validation rather than from the already loaded
                                                    // data.
                                                    val fragmentManager = context.getFragmentManager()
                                                    val fragment =
                                                        CancelTransactionBottomSheetDialogFragment.newInstance(
                                                            TransactionData(
                                                                it.section.cancelTransaction,
                                                                it.validation
                                                            )
                                                        )
                                                    // When the user confirms, the chosen reason is
                                                    // passed to cancelSellerTransaction twice, once
                                                    // directly and once inside CancelTransactionData
                                                    // with the message; the transaction id comes from
                                                    // the enclosing let.
                                                    fragment.cancelTransaction = { reason, message ->
                                                        sellerStatusViewModel.cancelSellerTransaction(
                                                            transactionId,
                                                            reason,
                                                            CancelTransactionData(message, reason)
                                                        )
                                                    }
                                                    // Reports the selected cancel reason together with
                                                    // the ad id as a string.
                                                    fragment.trackingEvent = { reason ->
                                                        sellerStatusViewModel.trackEvent(
                                                            TransactionJourneyTorgetTracking.trackRegisterCancelReason(
                                                                adId = data.context.adId.toString(),
                                                                reason = reason
                                                            )
                                                        )
                                                    }
                                                    // The tag names this sheet inside the activity's
                                                    // fragment manager.
                                                    fragment.show(
                                                        fragmentManager,
                                                        "CancelTransactionBottomSheet"
                                                    )
                                                }
                                            }
                                        })
                                },
                                onTrackingEvent = sellerStatusViewModel::trackEvent,
                                onStartKyc = { transactionId ->
                                    startKyc(
                                        context = context,
                                        adId = data.context.adId,
                                        transactionId = transactionId,
                                        callback = "AD_DETAILS"
                                    ) {
                                        // On the FINN flavor startKyc calls this lambda, which
                                        // hands the same "AD_DETAILS" callback to
                                        // handleKycLegendary; on TORI and DBA the lambda is not
                                        // called.
                                        sellerStatusViewModel.handleKycLegendary(
                                            transactionId,
                                            callback = "AD_DETAILS",
                                            onExternalLink = onExternalLink
                                        )
                                    }
                                })
                        }
                    }
                }

                is State.Error ->
                    ComposeErrorLayout(
                        e = state.throwable,
                        config = retryButtonConfig(
                            context = context,
                            onClick = { sellerStatusViewModel.load() }
                        )
                    )

                else -> {}
            }
        }
    }
}

/**
 * Handles a tap on a bid: it always tracks the buyer selection first, then either opens the
 * accept-offer screen or sends the seller to identity verification with the "ACCEPT" callback.
 */
private fun acceptBid(
    data: SellerAdDetailsResponse,
    context: Context,
    transactionId: String,
    onTrackingEvent: (PulseEvent) -> Unit,
    onLegendaryKyc: () -> Unit
) {
    onTrackingEvent(TransactionJourneyTorgetTracking.trackClickSelectBuyer(data.context.adId.toString()))
    // The comparison with true treats a null verification flag as not completed, so an unknown
    // status goes to verification instead of straight to acceptance.
    if (data.context.sellerCompletedKYC == true) {
        // The transaction id of the tapped bid selects which offer the accept screen shows.
        context.navigator.set(context, TransactionTorgetScreens.AcceptOffer(transactionId))
    } else {
        // Verification starts with the "ACCEPT" callback, so on TORI and DBA the verification flow
        // is given a deeplink back to accepting this transaction.
        startKyc(
            context,
            data.context.adId,
            transactionId,
            callback = "ACCEPT",
            onLegendaryKyc = onLegendaryKyc
        )
    }

}

/**
 * Chooses the verification route for the current build flavor. The callback string picks where
 * TORI and DBA return after verification, and on those flavors any value other than "ACCEPT" or
 * "AD_DETAILS" navigates nowhere. FINN ignores the callback and relies on the supplied lambda.
 */
private fun startKyc(
    context: Context,
    adId: Long,
    transactionId: String,
    callback: String,
    onLegendaryKyc: () -> Unit
) {
    // Resolved from build configuration at call time, so one build always follows the same branch.
    when (Flavor.fromBuildConfig()) {
        Flavor.TORI, Flavor.DBA -> {
            // Opens the first verification step, carrying a string deeplink back to the
            // accept-offer screen for this transaction with isKYCFlow set.
            if (callback == "ACCEPT") {
                context.navigator.set(
                    context,
                    KycScreens.KycStepOne(
                        AcceptOfferFragment.createDeeplink(
                            transactionId,
                            isKYCFlow = true
                        ).toString()
                    )
                )
            }
            // Uses replaceTop instead of set, so the current top entry is replaced by the
            // verification step rather than stacked under it; the carried deeplink leads back to
            // this ad's details.
            if (callback == "AD_DETAILS") {
                context.navigator.replaceTop(
                    context,
                    KycScreens.KycStepOne(SellerAdDetailsFragment.createDeeplink(adId, false).toString())
                )
            }
        }

        Flavor.BLOCKET -> TODO()
        Flavor.FINN -> {
            // FINN hands verification to the caller's lambda, which in this file calls
            // handleKycLegendary on the view model.
            onLegendaryKyc()
        }
    }
}

/**
 * Opens the dispute bottom sheet for the seller in the given screen state and does nothing when
 * the transaction id is null.
 */
private fun showDisputeBottomSheet(
    data: SellerResponseContext,
    screenState: ScreenState,
    context: Context,
    onError: (NetworkError) -> Unit,
    onSuccess: () -> Unit
) {
    data.transactionId?.let {
        val fragmentManager = context.getFragmentManager()
        // isSeller is fixed to true because this helper is used only from the seller screen.
        val fragment = DisputeFragment.newInstance(
            DisputeData(
                screenState,
                it,
                data.adId,
                isSeller = true
            )
        )
        // Both outcomes dismiss the sheet before calling back, so an error report or a reload
        // triggered by onSuccess happens with the sheet closed.
        fragment.disputeEvent = { disputeUiEvents ->
            when (disputeUiEvents) {
                is DisputeUiEvents.Error -> {
                    fragment.dismiss()
                    onError(disputeUiEvents.error)
                }

                is DisputeUiEvents.Success -> {
                    fragment.dismiss()
                    onSuccess()
                }
            }
        }
        // The tag identifies the dispute sheet in the fragment manager obtained above.
        fragment.show(fragmentManager, "DisputeFragment")
    }
}

/**
 * Routes a support action: cancelling is handed to the caller, and each article or help-center
 * action is tracked before its link is opened.
 */
private fun handleUiEvent(
    uiEvent: SupportUiEvents,
    adId: Long,
    onExternalLink: (String) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onCancelTransaction: () -> Unit
) {
    when (uiEvent) {
        is SupportUiEvents.CancelTransaction -> {
            // The caller decides how cancellation proceeds; the screen fetches cancel options
            // before showing its sheet.
            onCancelTransaction.invoke()
        }

        is SupportUiEvents.ComplaintsArticle -> {
            // A null link skips both tracking and navigation, so the event is recorded only when a
            // URL is actually opened.
            uiEvent.action.link?.let { url ->
                onTrackingEvent.invoke(
                    TransactionJourneyTorgetTracking.trackProcessForComplaints(
                        adId.toString(),
                        true
                    )
                )
                onExternalLink.invoke(url)
            }
        }

        is SupportUiEvents.HelpCenter -> {
            // Same rule as the complaints article: a help-center click is tracked and opened only
            // when the action has a link.
            uiEvent.action.link?.let { url ->
                onTrackingEvent.invoke(
                    TransactionJourneyTorgetTracking.trackClickOnGotoHelpCenter(
                        adId.toString(),
                        true
                    )
                )
                onExternalLink.invoke(url)
            }
        }

        is SupportUiEvents.ShippingIssuesArticle -> {
            // Shipping issues follow the same pattern, with tracking sent before the external link
            // is opened.
            uiEvent.action.link?.let { url ->
                onTrackingEvent.invoke(
                    TransactionJourneyTorgetTracking.trackShippingRelatedIssues(
                        adId.toString(),
                        true
                    )
                )
                onExternalLink.invoke(url)
            }
        }
    }
}
