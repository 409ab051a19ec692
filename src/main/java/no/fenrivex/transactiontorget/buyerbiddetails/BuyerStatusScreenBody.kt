/*
 * Draws the body of a bid details view for a State of BuyerBidDetailsResponse, showing a loading
 * layout, BuyerStatus content or an error layout. On success it wraps BuyerStatusViewModel calls
 * in callbacks and passes them, with the data and padding, to BuyerStatus. On error it picks one
 * of three layouts by the view model's errorCode and the isPaymentError flag. The class is itself
 * a composable function of PaddingValues, so a caller builds it with the current state and passes
 * it as content.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvimex.state.State
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.disputev3.DisputeUiEvents
import no.fenrivex.transactiontorget.makeoffer.compose.ErrorLayout
import no.fenrivex.transactiontorget.makeoffer.compose.getErrorData
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.ui.components.compose.result.ButtonConfig
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.ComposeResultLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.ralrizo.search.SearchKey

/**
 * Every input is fixed at construction, so a changed state is shown only after a new instance is
 * created and invoked.
 */
class BuyerStatusScreenBody(
    private val state: State<BuyerBidDetailsResponse>,
    private val viewModel: BuyerStatusViewModel,
    private val onExternalLink: (String) -> Unit,
    private val isPaymentError: Boolean,
    private val context: Context,
    private val onError: (Int) -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Any other State subtype reaches the empty else branch and draws nothing.
        when (state) {
            is State.Loading -> {
                ComposeLoadingLayout()
            }

            is State.Success -> {
                // These lambdas only forward to the view model and are rebuilt on each
                // recomposition of this branch.
                val onShowFullSettlementDetails: () -> Unit = { viewModel.showSettlementDetailsOverlay() }
                val onLearnMoreClicked: () -> Unit = { viewModel.showInformationDialog() }
                val onCancelRequestedSettlement: () -> Unit = { viewModel.cancelRequestedSettlement() }
                // A failed cancel or insurance lookup (and below, a failed conversation lookup) is
                // passed to onError as an Int. The state stays as it is.
                val onCancelBid: () -> Unit = { viewModel.cancelBid(onError) }
                val onInsuranceAssurance: () -> Unit = {
                    viewModel.getInsuranceRedirectUrl({ url -> onExternalLink(url) }, onError)
                }
                val onConfirmCancellation: () -> Unit = {
                    viewModel.confirmCancellation()
                }

                val onDeclineCancellation: () -> Unit = {
                    viewModel.declineCancellation()
                }

                val onConfirmDeliveryClick: () -> Unit = { viewModel.confirmDelivery() }
                // An Error event replaces the screen state through setStateError. A Success event
                // may start a conversation and may open a URL, and in every case it ends with
                // load, so fresh bid details are fetched after the dispute flow.
                val onDisputeCaseResult: (DisputeUiEvents) -> Unit = {
                    when (it) {
                        is DisputeUiEvents.Error -> viewModel.setStateError(it.error)
                        is DisputeUiEvents.Success -> {
                            // Open the conversation with the seller once it has been created
                            if (it.sendMessage) {
                                // The conversation id arrives through the trailing callback, and
                                // failures are passed to onError.
                                viewModel.sendMessageToSeller(it.adId, onError) { conversationId ->
                                    val conversationNavigator = getNavigator(context)
                                    conversationNavigator.set(context, GlobalScreens.Conversation(conversationId))
                                }
                            }
                            it.openUrl?.let { url -> onExternalLink(url) }
                            viewModel.load()
                        }
                    }
                }
                // Arguments are positional, so their order must match the parameter list of
                // BuyerStatus. Accept, decline, tracking and approval pass bound references to the
                // view model directly.
                BuyerStatus(
                    state.data,
                    padding,
                    viewModel::acceptSettlement,
                    viewModel::declineSettlement,
                    onCancelRequestedSettlement,
                    onExternalLink,
                    onCancelBid,
                    onInsuranceAssurance,
                    viewModel::trackEvent,
                    viewModel::approveItem,
                    onDisputeCaseResult,
                    onConfirmDeliveryClick,
                )
            }

            is State.Error -> {
                // getErrorData turns the raw errorCode into the data that ErrorLayout shows for
                // the sold case.
                val errorData = getErrorData(viewModel.errorCode)
                // errorCode is compared with AD_IS_SOLD.value, so it holds the raw value, not the
                // enum entry.
                when (viewModel.errorCode) {
                    // A sold ad gets its own error layout that leads back to the search
                    ErrorResponse.ErrorCode.AD_IS_SOLD.value -> {
                        // Keying on Unit runs the sold-view tracking once when this branch enters
                        // composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            trackSoldViewError(viewModel)
                        }
                        ErrorLayout(
                            modifier = Modifier.padding(padding),
                            errorCodeData = errorData,
                            onButtonClick = {
                                getNavigator(context).set(
                                    context,
                                    GlobalScreens.SearchList(
                                        emptyMap(),
                                        SearchKey.SEARCH_ID_BAP_COMMON
                                    )
                                ) }
                        )
                    }
                    else -> {
                        // isPaymentError comes from the caller, not from the state, and in place
                        // of a retry it offers a way back to making an offer.
                        if (isPaymentError) {
                            ComposeResultLayout(
                                iconDrawable = R.drawable.ic_stethoscope,
                                title = stringResource(R.string.result_layout_error_title),
                                description = stringResource(R.string.payment_error_description),
                                config = ButtonConfig(stringResource(R.string.payment_error_layout_button_text)) {
                                    // With no adId the button does nothing. Otherwise MakeOffer
                                    // for that ad is set through replaceTop.
                                    viewModel.adId?.let {
                                        getNavigator(context).replaceTop(context, TransactionTorgetScreens.MakeOffer(it))
                                    }
                                }
                            )
                        } else {
                            // The generic layout shows the state's throwable, and its retry button
                            // calls load again.
                            ComposeErrorLayout(state.throwable, retryButtonConfig(context, viewModel::load))
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
