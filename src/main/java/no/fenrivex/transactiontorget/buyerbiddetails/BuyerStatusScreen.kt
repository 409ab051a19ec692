/*
 * Renders the buyer's view of one purchase transaction in Jetpack Compose. BuyerStatusScreen
 * collects the view model's state and hands it to a scaffold, and BuyerStatus lays out a
 * BuyerBidDetailsResponse section by section. Each optional section of the response decides by its
 * presence whether its block or button is drawn, so the response alone controls which actions the
 * buyer sees. Action buttons either open a confirmation modal driven by a remembered flag, or show
 * a DisputeFragment whose result is passed on through onDispute. BuyerStatus picks a two-column or
 * one-column layout from AppEnvironment.isTablet(), and support links go through
 * handleSupportEvents, which sends a tracking event before opening the link.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.res.Configuration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ConfirmationActions
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.StepActions
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.SupportActions
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.common.BuyerReceipt
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.common.SupportView
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.TimelineNode
import no.fenrivex.transactiontorget.compose.TimelineNodeComponents
import no.fenrivex.transactiontorget.compose.getCircleParameters
import no.fenrivex.transactiontorget.compose.getLineParameters
import no.fenrivex.transactiontorget.disputev3.DisputeFragment
import no.fenrivex.transactiontorget.disputev3.DisputeUiEvents
import no.fenrivex.transactiontorget.disputev3.compose.CancelSettlementRequest
import no.fenrivex.transactiontorget.disputev3.compose.SettlementRequest
import no.fenrivex.transactiontorget.disputev3.data.DisputeData
import no.fenrivex.transactiontorget.disputev3.data.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.supportWideScreen
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.selleraddetails.compose.Banner
import no.fenrivex.transactiontorget.selleraddetails.compose.UserProfile

/**
 * Entry point for the screen. It reads the view model's state, builds the top bar from the view
 * model, and passes the state and the caller's callbacks to BuyerStatusScreenBody. isPaymentError
 * and onError are only passed through to the body.
 */
@Composable
fun BuyerStatusScreen(
    viewModel: BuyerStatusViewModel,
    isPaymentError: Boolean,
    onExternalLink: (String) -> Unit,
    onError: (errorMessageRes: Int) -> Unit,
) {
    // collectAsState turns the view model's state flow into Compose state, so every new value it
    // emits recomposes this screen.
    val state by viewModel.state.collectAsState()
    // The context is read once here and handed to both the top bar and the body, so they share the
    // same LocalContext value.
    val context = LocalContext.current
    Surface(
        modifier = Modifier.supportWideScreen(),
    ) {
        // Scaffold passes padding values to its content lambda. The body must apply them so that
        // its content is not drawn under the top bar.
        Scaffold(
            topBar = {
                BuyerStatusTopBarContent(
                    viewModel = viewModel,
                    context = context,
                )
            },
            containerColor = WarpTheme.colors.background.default,
            content = { values ->
                BuyerStatusScreenBody(
                    state = state,
                    viewModel = viewModel,
                    onExternalLink = onExternalLink,
                    isPaymentError = isPaymentError,
                    context = context,
                    onError = onError,
                )(values)
            },
        )
    }
}

/**
 * Draws the approve-item button and its confirmation modal when the response carries an
 * approveItem action. Tapping the button sends a tracking event and raises the modal flag.
 * onApproveItem is reached only through the modal's positive button, which also closes the modal.
 * The negative button sends a deny tracking event before closing.
 */
@Composable
private fun ApproveItem(
    response: BuyerBidDetailsResponse,
    insuranceShown: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onApproveItem: () -> Unit,
) {
    // Nothing is drawn when approveItem, its actions or its approveItem action is null, so each of
    // these three levels must be present for the button to appear.
    val approveItem = response.sections.approveItem
    approveItem?.let {
        val approveItemTitle = approveItem.actions?.approveItem
        approveItemTitle?.let {
            // The button is also hidden while the transaction is in EXTENDED_APPROVAL_PERIOD, even
            // if the response still holds the action.
            if (response.context.transactionState != TransactionState.EXTENDED_APPROVAL_PERIOD) {
                // The flag is remembered at this spot in the composition. If the section
                // disappears or the state changes to the extended approval period, the flag is
                // forgotten and an open modal goes away with it.
                val showModal = remember { mutableStateOf(false) }
                WarpButton(
                    text = approveItemTitle.text ?: "",
                    onClick = {
                        showModal.value = true
                        onTrackingEvent(
                            TransactionJourneyTorgetTracking.trackClickApproveItem(
                                response.context.adId.toString(),
                            ),
                        )
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                start =
                                    if (!insuranceShown && response.sections.insurance == null) {
                                        (WarpTheme.dimensions.space6) + (WarpTheme.dimensions.space05)
                                    } else {
                                        // Start padding rule shared by every action button in this
                                        // file. When the caller passed insuranceShown = false and
                                        // the response has no insurance section, the start inset
                                        // is space6 plus space05. Otherwise it is space2.
                                        // BuyerStatus passes true on tablets, so tablets always
                                        // get space2. On phones the value depends only on whether
                                        // insurance is present.
                                        WarpTheme.dimensions.space2
                                    },
                                top = WarpTheme.dimensions.space1,
                                end = WarpTheme.dimensions.space2,
                            ),
                )

                // The modal is composed only while the flag is set and the action has a
                // confirmation. If confirmation is null, tapping the button raises the flag but
                // nothing is shown.
                if (showModal.value) {
                    // Title falls back to an empty string when null. The button labels come from
                    // the confirmation's actionData, so their wording is set by the response.
                    approveItemTitle.confirmation?.let { confirmation ->
                        WarpModal(
                            title = confirmation.title ?: "",
                            text = confirmation.text,
                            onDismiss = { showModal.value = false },
                            positiveButtonText = confirmation.actionData.positiveActionButtonTitle,
                            onPositiveClick = {
                                onApproveItem()
                                showModal.value = false
                            },
                            negativeButtonText = confirmation.actionData.negativeActionButtonTitle,
                            onNegativeClick = {
                                onTrackingEvent(TransactionJourneyTorgetTracking.trackClickDenyPay(response.context.adId.toString()))
                                showModal.value = false
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the confirm-delivery button for the itemDelivered section. Unlike ApproveItem there is no
 * transaction-state check: the section being present is enough. onConfirmDelivery runs only from
 * the modal's positive button, and dismissing or declining just clears the flag.
 */
@Composable
private fun ItemDelivered(
    response: BuyerBidDetailsResponse,
    insuranceShown: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onConfirmDelivery: () -> Unit,
) {
    // With no itemDelivered section the whole block, including the remembered modal flag, is left
    // out of the composition.
    val itemDelivered = response.sections.itemDelivered
    itemDelivered?.let {
        val showModal = remember { mutableStateOf(false) }
        // The button text is used directly without a fallback, because this path reads
        // actions.confirmDelivery.text with no null handling.
        WarpButton(
            text = itemDelivered.actions.confirmDelivery.text,
            onClick = {
                showModal.value = true
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickOnConfirmDelivery(
                        response.context.adId.toString(),
                    ),
                )
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start =
                            if (!insuranceShown && response.sections.insurance == null) {
                                (WarpTheme.dimensions.space6) + (WarpTheme.dimensions.space05)
                            } else {
                                // Same start padding rule as ApproveItem: space6 plus space05 only
                                // when neither insuranceShown nor an insurance section is present.
                                WarpTheme.dimensions.space2
                            },
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                    ),
        )

        // confirmation is taken with a plain let and no null check, so once the flag is set the
        // modal always appears.
        if (showModal.value) {
            itemDelivered.actions.confirmDelivery.confirmation.let { confirmation ->
                WarpModal(
                    title = confirmation.title ?: "",
                    text = confirmation.text,
                    onDismiss = { showModal.value = false },
                    positiveButtonText = confirmation.actionData.positiveActionButtonTitle,
                    onPositiveClick = {
                        onConfirmDelivery()
                        showModal.value = false
                    },
                    negativeButtonText = confirmation.actionData.negativeActionButtonTitle,
                    onNegativeClick = { showModal.value = false },
                )
            }
        }
    }
}

/**
 * Draws the secondary "problem with item" button. Tapping it sends a tracking event, then opens a
 * DisputeFragment at the ScreenState.ReasonView step for this transaction and ad. Whatever event
 * the fragment reports first dismisses it and is then forwarded to onDispute.
 */
@Composable
private fun ProblemWithItem(
    response: BuyerBidDetailsResponse,
    insuranceShown: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
) {
    // No button at all when problemWithItem is null; the label falls back to an empty string if
    // its text is null.
    val problemWithItem = response.sections.problemWithItem
    problemWithItem?.let {
        // The context is captured during composition so the click handler can reach the fragment
        // manager later, outside composition.
        val context = LocalContext.current
        WarpButton(
            text = problemWithItem.actions.reportProblem.text ?: "",
            onClick = {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickHaveProblemWithItem(
                        response.context.adId.toString(),
                    ),
                )

                val fragmentManager =
                    context.getFragmentManager()

                val disputeFragment =
                    DisputeFragment
                        .newInstance(
                            DisputeData(
                                screenState = ScreenState.ReasonView,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        )
                disputeFragment.disputeEvent = {
                    disputeFragment.dismiss()
                    onDispute(it)
                }
                disputeFragment.show(fragmentManager, "DisputeFragment")
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start =
                            if (!insuranceShown && response.sections.insurance == null) {
                                (WarpTheme.dimensions.space6) + (WarpTheme.dimensions.space05)
                            } else {
                                // Same start padding rule as the other action buttons.
                                WarpTheme.dimensions.space2
                            },
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                    ),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * Draws the propose-settlement button when problemResolver.actions.proposeSettlement is present.
 * Tapping it tracks the click and opens a DisputeFragment at ScreenState.SettlementView. The
 * fragment's event dismisses it and is forwarded through onDispute, just as for the problem
 * button.
 */
@Composable
private fun ProposeSettlement(
    response: BuyerBidDetailsResponse,
    insuranceShown: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
) {
    // A safe-call chain: a missing problemResolver, a missing actions object or a missing
    // proposeSettlement each hide the button.
    val proposeSettlement = response.sections.problemResolver?.actions?.proposeSettlement
    proposeSettlement?.let {
        // Captured in composition for use in the click handler, which runs outside composition.
        val context = LocalContext.current
        WarpButton(
            text = proposeSettlement.text,
            onClick = {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackWeFoundSolution(
                        response.context.adId.toString(),
                    ),
                )

                val fragmentManager =
                    context.getFragmentManager()

                val disputeFragment =
                    DisputeFragment
                        .newInstance(
                            DisputeData(
                                screenState = ScreenState.SettlementView,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        )
                disputeFragment.disputeEvent = {
                    disputeFragment.dismiss()
                    onDispute(it)
                }
                disputeFragment.show(fragmentManager, "DisputeFragment")
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start =
                            if (!insuranceShown && response.sections.insurance == null) {
                                (WarpTheme.dimensions.space6) + (WarpTheme.dimensions.space05)
                            } else {
                                // Same start padding rule as the other action buttons. This button
                                // keeps the default style, while the problem and dispute buttons
                                // use Secondary.
                                WarpTheme.dimensions.space2
                            },
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                    ),
        )
    }
}

/**
 * Draws the start-dispute button when problemResolver.actions.startDispute is present. It opens a
 * DisputeFragment directly at ScreenState.DisputeForm. It is the only dispute button here that
 * sends no tracking event on click. The fragment's event dismisses it and goes to onStartDispute.
 */
@Composable
private fun StartDispute(
    response: BuyerBidDetailsResponse,
    insuranceShown: Boolean = false,
    onStartDispute: (DisputeUiEvents) -> Unit,
) {
    // This reads the startDispute under problemResolver, not a top-level section, so only
    // problemResolver data controls this button.
    val startDispute = response.sections.problemResolver?.actions?.startDispute
    startDispute?.let {
        // Captured in composition for use in the click handler.
        val context = LocalContext.current
        WarpButton(
            text = startDispute.text,
            onClick = {
                val fragmentManager =
                    context.getFragmentManager()

                val disputeFragment =
                    DisputeFragment
                        .newInstance(
                            DisputeData(
                                screenState = ScreenState.DisputeForm,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        )
                disputeFragment.disputeEvent = {
                    disputeFragment.dismiss()
                    onStartDispute(it)
                }
                disputeFragment.show(fragmentManager, "DisputeFragment")
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start =
                            if (!insuranceShown && response.sections.insurance == null) {
                                (WarpTheme.dimensions.space6) + (WarpTheme.dimensions.space05)
                            } else {
                                // Same start padding rule as the other action buttons.
                                WarpTheme.dimensions.space2
                            },
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                    ),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * Lays out the whole buyer status page from one response. Every user action is passed back through
 * a callback, so this composable holds no state apart from the modal flags inside its children.
 * The top order is the same in both layouts: optional banner, ad details, then settlement
 * requests. After that the layout splits on AppEnvironment.isTablet(): tablets get two equal
 * columns followed by full-width action buttons, and phones get one stacked column.
 */
@Composable
internal fun BuyerStatus(
    response: BuyerBidDetailsResponse,
    values: PaddingValues,
    onAcceptSettlement: () -> Unit,
    onDeclineSettlement: () -> Unit,
    onWithdrawSettlement: () -> Unit,
    onExternalLink: (String) -> Unit,
    onCancelBid: () -> Unit,
    onInsurance: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onApproveItem: () -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
    onConfirmDelivery: () -> Unit,
) {
    // Needed by the ad details click handler, which navigates through the context's navigator.
    val context = LocalContext.current

    // The column scrolls as a single unit, so the timeline, buttons and receipt share one scroll
    // position. The scaffold padding is applied after verticalScroll, so it sits inside the
    // scrollable content.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner is drawn only when the response carries one.
        response.banner?.let {
            Banner(banner = it)
        }

        // Tapping the ad details opens the ad's object page for response.context.adId through the
        // global navigator.
        AdDetails(response.sections.adInfo) {
            context.getNavigator().set(context, GlobalScreens.ObjectPage(response.context.adId))
        }

        // One settlement section can give two views: SettlementRequest when an approve action
        // exists and CancelSettlementRequest when a cancel action exists. If both exist, both are
        // drawn one after the other from the same content data.
        response.sections.settlementProposed?.let { settlementProposed ->
            settlementProposed.actions.approve?.let { approve ->
                SettlementRequest(
                    data =
                        settlementProposed.settlementRequestViewContentData,
                    onApproveClick = onAcceptSettlement,
                    onDeclineClick = onDeclineSettlement,
                )
            }

            // The cancel view offers only withdrawal, which goes to onWithdrawSettlement.
            settlementProposed.actions.cancel?.let {
                CancelSettlementRequest(
                    data =
                        settlementProposed.settlementRequestViewContentData,
                    onCancelClick = onWithdrawSettlement,
                )
            }
        }

        // The branch is decided during composition, so it changes only when a recomposition reads
        // a different value.
        if (AppEnvironment.isTablet()) {
            // Two columns each with weight 1f split the row width evenly after the space2 gap. The
            // left column holds the timeline and insurance; the right holds the seller, costs, bid
            // and support.
            Row(
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalAlignment = Alignment.Top,
            ) {
                // Left column: timeline heading, timeline steps, and the insurance box if present.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // statusTimeline is read without a null check, so every response must carry
                    // it.
                    val statusTimeline = response.sections.statusTimeline

                    // Marked as a heading for accessibility services, so screen readers can jump
                    // to the timeline.
                    WarpText(
                        statusTimeline.title,
                        modifier =
                            Modifier
                                .padding(
                                    start = WarpTheme.dimensions.space2,
                                    top = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space2,
                                ).semantics { heading() },
                        style = WarpTextStyle.BodyStrong,
                    )

                    // Each step becomes one TimelineNode. The circle depends on the step and its
                    // index, and the connecting lines also depend on the full step list.
                    statusTimeline.steps.forEachIndexed { index, transactionStep ->
                        val circleParameters = getCircleParameters(transactionStep, index)
                        val lineParameters =
                            getLineParameters(transactionStep, statusTimeline.steps, index)
                        // isLast is true only for the final step of a list with two or more steps.
                        // For three steps, index 2 gives true. A list with one step gives false
                        // even for its only step.
                        val isLast = index == statusTimeline.steps.size - 1 && statusTimeline.steps.size != 1

                        // The node passes a modifier into its content, and that modifier must be
                        // handed on to TimelineNodeComponents.
                        TimelineNode(
                            circleParameters = circleParameters, // status circle
                            lineParameters = lineParameters, // line before and after status circle
                            isLast = isLast,
                        ) { nodeModifier ->
                            val contentDescription =
                                stringResource(
                                    R.string.step_indicator_current_step,
                                    index + 1,
                                    statusTimeline.steps.size,
                                )
                            // The step count is spoken through contentDescription. For the second
                            // of three steps the string resource gets the values 2 and 3. Links
                            // tapped inside a step go straight to onExternalLink.
                            TimelineNodeComponents(
                                modifier = nodeModifier,
                                transactionStep = transactionStep,
                                contentDescription = contentDescription,
                            ) { link -> onExternalLink(link) }
                        }
                    }

                    // The spacer and insurance box appear together only when an insurance section
                    // exists. A tap goes to onInsurance.
                    response.sections.insurance?.let {
                        Spacer(Modifier.height(WarpTheme.dimensions.space3))
                        InsuranceInfoBox(insurance = it, onClick = onInsurance)
                    }
                }
                // Right column: seller profile, receipt, cancel-bid block and support, stacked in
                // that order.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // sellerInfo is read without a null check, so the response must always include
                    // it.
                    UserProfile(response.sections.sellerInfo)

                    // The receipt is drawn only when the response has costs.
                    response.sections.costs?.let {
                        BuyerReceipt(costs = it)
                    }

                    // handling of bid if bid is made
                    if (response.context.transactionState == TransactionState.BID_MADE) {
                        // The cancel-bid block depends on transaction state rather than on a
                        // cancelBid section being present. BidMade falls back to empty strings
                        // when cancelBid is missing.
                        BidMade(response = response, onCancelBid = onCancelBid)
                    }

                    // Support actions go through handleSupportEvents, which needs the ad id for
                    // tracking.
                    response.sections.support?.let { support ->
                        SupportView(
                            support = support,
                            onSupportActionClicked = {
                                handleSupportEvents(
                                    uiEvents = it,
                                    adId = response.context.adId,
                                    onTrackingEvent = onTrackingEvent,
                                    onExternalLink = onExternalLink,
                                )
                            },
                        )
                    }
                }
            }
            // insuranceShown = true makes every tablet action button use space2 start padding
            // whether or not insurance exists. These buttons sit below the two-column row at full
            // width.
            ApproveItem(
                response = response,
                insuranceShown = true,
                onTrackingEvent = onTrackingEvent,
                onApproveItem = onApproveItem,
            )
            // Opens the dispute flow at the reason step. The fragment's result goes to the same
            // onDispute used by the settlement and dispute buttons.
            ProblemWithItem(
                response = response,
                insuranceShown = true,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Drawn only when problemResolver offers proposeSettlement.
            ProposeSettlement(
                response = response,
                insuranceShown = true,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Drawn only when problemResolver offers startDispute; its result also goes to
            // onDispute.
            StartDispute(
                response = response,
                insuranceShown = true,
                onStartDispute = onDispute,
            )
            // The confirm-delivery button is composed only when the section exists, and it comes
            // after all the other action buttons.
            if (response.sections.itemDelivered != null) {
                ItemDelivered(
                    response = response,
                    insuranceShown = true,
                    onTrackingEvent = onTrackingEvent,
                    onConfirmDelivery = onConfirmDelivery,
                )
            }
        } else {
            // Phone layout: the same blocks as the tablet layout in one column. Here the action
            // buttons sit between the insurance box and the seller profile.
            val statusTimeline = response.sections.statusTimeline

            // Heading semantics as in the tablet branch, so screen readers can jump to the
            // timeline.
            WarpText(
                statusTimeline.title,
                modifier =
                    Modifier
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2,
                        ).semantics { heading() },
                style = WarpTextStyle.BodyStrong,
            )
            // Same step rendering as the tablet branch: one TimelineNode per step, with the index
            // feeding the circle, the lines and the spoken step count.
            statusTimeline.steps.forEachIndexed { index, transactionStep ->
                val circleParameters = getCircleParameters(transactionStep, index)
                // The line shape depends on where the step sits in the whole list, so the full
                // list is passed along with the index.
                val lineParameters = getLineParameters(transactionStep, statusTimeline.steps, index)
                // Same rule as the tablet branch: the final step of two or more is the last node,
                // and a single step is not.
                val isLast = index == statusTimeline.steps.size - 1 && statusTimeline.steps.size != 1

                // The content lambda's modifier must be passed on to TimelineNodeComponents.
                TimelineNode(
                    circleParameters = circleParameters, // status circle
                    lineParameters = lineParameters, // line before and after status circle
                    isLast = isLast,
                ) { modifier ->
                    val contentDescription =
                        stringResource(
                            R.string.step_indicator_current_step,
                            index + 1,
                            statusTimeline.steps.size,
                        )
                    // Spoken as step index + 1 of steps.size, for example 1 and 2 for the first of
                    // two steps.
                    TimelineNodeComponents(
                        modifier = modifier,
                        transactionStep = transactionStep,
                        contentDescription = contentDescription,
                    ) { link -> onExternalLink(link) }
                }
            }

            // Insurance box with a space3 gap above it, only when the section exists.
            response.sections.insurance?.let {
                Spacer(Modifier.height(WarpTheme.dimensions.space3))
                InsuranceInfoBox(insurance = it, onClick = onInsurance)
            }

            // insuranceShown is left at its default false here. The buttons get the wider space6
            // plus space05 start inset when the response has no insurance, and space2 when it
            // does.
            ApproveItem(
                response = response,
                onTrackingEvent = onTrackingEvent,
                onApproveItem = onApproveItem,
            )
            // Default insuranceShown, so padding follows whether an insurance section exists.
            ProblemWithItem(
                response = response,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Shown only when problemResolver offers proposeSettlement.
            ProposeSettlement(
                response = response,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Shown only when problemResolver offers startDispute; it sends no tracking event on
            // click.
            StartDispute(response = response, onStartDispute = onDispute)
            // Composed only when the itemDelivered section exists.
            if (response.sections.itemDelivered != null) {
                ItemDelivered(
                    response = response,
                    onTrackingEvent = onTrackingEvent,
                    onConfirmDelivery = onConfirmDelivery,
                )
            }
            // On phones the seller profile comes after the action buttons, not beside the timeline
            // as on tablets.
            UserProfile(response.sections.sellerInfo)

            // The receipt is drawn only when costs are present.
            response.sections.costs?.let {
                BuyerReceipt(costs = it)
            }

            // handling of bid if bid is made
            if (response.context.transactionState == TransactionState.BID_MADE) {
                // Shown only in BID_MADE state, whether or not a cancelBid section exists.
                BidMade(response = response, onCancelBid = onCancelBid)
            }

            // Each support action is routed through handleSupportEvents with this response's ad
            // id.
            response.sections.support?.let { support ->
                SupportView(
                    support = support,
                    onSupportActionClicked = {
                        handleSupportEvents(
                            uiEvents = it,
                            adId = response.context.adId,
                            onTrackingEvent = onTrackingEvent,
                            onExternalLink = onExternalLink,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws the withdraw-bid block: a divider, a caption and a quiet negative button. The button only
 * raises a remembered flag. onCancelBid runs only from the confirmation modal's positive button,
 * which then closes the modal. Text falls back to empty strings when any part of cancelBid is
 * missing.
 */
@Composable
private fun BidMade(
    response: BuyerBidDetailsResponse,
    onCancelBid: () -> Unit,
) {
    // Remembered per composition position. If BID_MADE no longer holds and this block leaves the
    // composition, the flag is dropped.
    val showModal = remember { mutableStateOf(false) }

    // Divider inset by space2 on both sides with space2 below, separating the block from the
    // content above it.
    HorizontalDivider(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
        color = WarpTheme.colors.border.default,
        thickness = WarpTheme.dimensions.borderWidth1,
    )

    // Caption text. It is empty when cancelBid or its text is null.
    WarpText(
        text = response.sections.cancelBid?.text ?: "",
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        style = WarpTextStyle.Caption,
    )
    // The button stays enabled even when its label is empty, so a tap can still raise the flag.
    WarpButton(
        text = response.sections.cancelBid?.actions?.action?.text ?: "",
        onClick = {
            showModal.value = true
        },
        modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
        style = WarpButtonStyle.NegativeQuiet,
        enabled = true,
    )

    // The modal appears only while the flag is set and the full chain
    // cancelBid.actions.action.confirmation is non-null.
    if (showModal.value) {
        // Dismissing or choosing the negative button only clears the flag; nothing is sent.
        response.sections.cancelBid?.actions?.action?.confirmation?.let { confirmation ->
            WarpModal(
                title = confirmation.title ?: "",
                text = confirmation.text,
                onDismiss = { showModal.value = false },
                positiveButtonText = confirmation.actionData.positiveActionButtonTitle,
                onPositiveClick = {
                    onCancelBid()
                    showModal.value = false
                },
                negativeButtonText = confirmation.actionData.negativeActionButtonTitle,
                onNegativeClick = { showModal.value = false },
            )
        }
    }
}

/**
 * Turns a support UI event into a tracking event followed by opening its link. Each of the three
 * link events is handled only when its action has a non-null link, and tracking is always sent
 * before the link is opened. CancelTransaction is matched but does nothing. The when must cover
 * every SupportUiEvents subtype it lists.
 */
private fun handleSupportEvents(
    uiEvents: SupportUiEvents,
    adId: Long,
    onTrackingEvent: (PulseEvent) -> Unit,
    onExternalLink: (String) -> Unit,
) {
    // One branch per event type, each with its own tracking function.
    when (uiEvents) {
        is SupportUiEvents.HelpCenter -> {
            // A null link skips both tracking and navigation, so a click with no link leaves no
            // trace.
            val externalLink = uiEvents.action.link
            externalLink?.let {
                // The ad id is sent to tracking as its decimal string.
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickOnGotoHelpCenter(adId.toString()),
                )
                // Opening happens after the tracking call, so the event is recorded before the app
                // leaves the screen.
                onExternalLink(externalLink)
            }
        }
        is SupportUiEvents.CancelTransaction -> {}
        is SupportUiEvents.ComplaintsArticle -> {
            // Same null-link rule as the help center branch.
            val externalLink = uiEvents.action.link
            externalLink?.let {
                // Tracked as a complaints process click, with the ad id as a string.
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackProcessForComplaints(adId.toString()),
                )
                // Opened after tracking, as in the other branches.
                onExternalLink(externalLink)
            }
        }
        is SupportUiEvents.ShippingIssuesArticle -> {
            // Same null-link rule for the shipping issues article.
            val externalLink = uiEvents.action.link
            externalLink?.let {
                // Tracked as a shipping issue click, with the ad id as a string.
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackShippingRelatedIssues(adId.toString()),
                )
                // Opened after tracking, as in the other branches.
                onExternalLink(externalLink)
            }
        }
    }
}

// backgroundColor -16777216 is opaque black
@Preview(name = "Font size .7, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 0.7f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size .8, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 0.8f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1.1, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.1f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 2.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 3, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 3.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.0f, heightDp = 2000, showBackground = true, backgroundColor = -16777216L, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", fontScale = 2.0f, heightDp = 2000, showBackground = true, backgroundColor = -16777216L, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, heightDp = 2000, showBackground = true, backgroundColor = -16777216L, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, heightDp = 2000, showBackground = true, backgroundColor = -16777216L, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BuyerStatusScreenPreview() {
    // The preview fills every section so that nearly every branch of BuyerStatus is drawn under
    // each font scale and theme listed above.
    NMPTheme {
        // AppEnvironment is set up before BuyerStatus runs, because BuyerStatus reads
        // AppEnvironment.isTablet() to choose its layout.
        AppEnvironment.initialize(
            LocalContext.current,
            no.fenrivex.dna.R.bool.isTablet,
            true,
            false,
            "release",
            "STAGE",
            null,
            null,
        )

        // The state is BID_MADE, so the cancel-bid block shows. Insurance is present, so phone
        // action buttons use space2 padding. The settlement section has both approve and cancel,
        // so both settlement views render. banner is null, so no banner is drawn.
        val data =
            BuyerBidDetailsResponse(
                context = BuyerResponseContext(200L, "b6bd7736-5cce-4d6f-be24-edd66b68f6d6", TransactionState.BID_MADE),
                sections =
                    BuyerBidDetailsSections(
                        adInfo =
                            Header(
                                title = "Status på kjøpet",
                                text = "Flotte lamper med gull greier",
                                image = "https://images.cdn.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                                priceString = "(Originalpris: 950 kr)",
                                bidString = "100 kr",
                            ),
                        sellerInfo =
                            Person(
                                title = "Selger",
                                name = "User name",
                                image =
                                    "https://images.cdn.example/dynamic/960w/2021/4/vertical-0/11/5/214/625/615_1292134726.jpg",
                                isVerified = true,
                                memberSinceString = "På Markedet siden: 2021",
                                userId = "150",
                            ),
                        statusTimeline =
                            StatusTimeline(
                                title = "Status",
                                steps =
                                    listOf(
                                        TransactionStep(
                                            TransactionStep.TransactionStepId.UNKNOWN,
                                            "Forespørsel sendt",
                                            "Nå er det bare å vente på melding om at selger har godkjent forespørsel.<br><br>Pengene er kun reservert frem til selger godkjenner.<br><br>Forespørselen din varer til kl. 14:07 den 27.09.2024",
                                            TransactionStep.TransactionStepState.CURRENT,
                                        ),
                                        TransactionStep(
                                            TransactionStep.TransactionStepId.UNKNOWN,
                                            "Levering",
                                            "Pakken ble levert på et utleveringssted og er klar for henting. Den må hentes innen 02.10.2024. Sjekk melding fra Helthjem om hvor du kan plukke den opp.",
                                            TransactionStep.TransactionStepState.CURRENT,
                                            actions =
                                                StepActions(
                                                    trackParcel =
                                                        Action(
                                                            text = "Sporing av pakke",
                                                            link = "https://helthjem.no/sporing?sporingsnummer=TR4CKM3",
                                                            disabled = true,
                                                        ),
                                                ),
                                        ),
                                    ),
                            ),
                        costs =
                            TransactionCosts(
                                title = "Title",
                                fees =
                                    Fees(
                                        makeOfferBid =
                                            Fee(
                                                text = "Price of item",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        safePayment =
                                            Fee(
                                                text = "Safe Payment",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        shipping =
                                            Fee(
                                                text = "Shipping",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        total =
                                            Fee(
                                                text = "Total",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        refund =
                                            Fee(
                                                text = "Refund",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        insuranceShipping =
                                            Fee(
                                                text = "Insurance",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                        insuranceWarranty =
                                            Fee(
                                                text = "Warranty",
                                                amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
                                            ),
                                    ),
                            ),
                        cancelBid =
                            CancelBid(
                                text = "Før selger har godkjent er summen kun reservert, og du kan når som helst trekke forespørselen.",
                                actions =
                                    CancelBidActions(
                                        action =
                                            Action(
                                                text = "Trekk forespørsel",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du trekke forespørselen?",
                                                        text = "Summen vi reserverte for denne handelen vil da bli tilgjengelig igjen på kontoen din.",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Trekk forespørsel", disabled = true),
                                                                Action(text = "Avbryt", disabled = true),
                                                            ),
                                                    ),
                                            ),
                                    ),
                            ),
                        approveItem =
                            ApproveItemSection(
                                actions =
                                    ApproveItemSectionActions(
                                        approveItem =
                                            Action(
                                                text = "Godkjenn varen",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du utbetale pengene nå?",
                                                        text = "Ved å betale pengene til selger bekrefter du varen. Du kan ikke angre på utbetalingen til selger.",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Betal nå"),
                                                                Action(text = "Nei"),
                                                            ),
                                                    ),
                                            ),
                                    ),
                            ),
                        problemWithItem =
                            ProblemWithItem(
                                actions =
                                    ProblemWithItemAction(
                                        reportProblem =
                                            Action(
                                                text = "Jeg har problemer med varen",
                                            ),
                                    ),
                            ),
                        startDispute =
                            StartDispute(
                                actions =
                                    StartDisputeAction(
                                        raiseDispute =
                                            Action(
                                                text = "Vi trenger hjelp fra kundeservice",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du opprette en sak hos kundesenteret?",
                                                        text = "Vi sender deg til vårt kontaktskjema og stanser betalingen. Hvis dere har avtalt en betalingsløsning, legg ved informasjon om dette i saken.",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(
                                                                    text = "Ja",
                                                                    link = "help-center/requests/new?ticket_form_id=360003396800",
                                                                ),
                                                                Action(text = "Nei"),
                                                            ),
                                                    ),
                                            ),
                                    ),
                            ),
                        insurance =
                            InsuranceInfoBox(
                                title = "Du har fraktforsikring og 14 dagers garanti",
                                details =
                                    listOf(
                                        Detail(text = "Du er dekket for skader som har skjedd under transport."),
                                        Detail(text = "Du er dekket for skjulte feil og mangler."),
                                    ),
                                provider = "TILLIT",
                                actions =
                                    InsuranceInfoBoxActions(
                                        goToInsuranceCompany = Action("Gå til Tillit.no"),
                                    ),
                            ),
                        itemDelivered =
                            ItemDelivered(
                                actions =
                                    ItemDeliveredActions(
                                        confirmDelivery =
                                            ConfirmDelivery(
                                                text = "Jeg har mottatt varen",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Bekreft at varen er mottatt",
                                                        text = "Ved å bekrefte at du har mottatt varen får du 24 timer på deg til å sjekke varen før vi utbetaler pengene til selger.",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Bekreft"),
                                                                Action(text = "Glem det"),
                                                            ),
                                                    ),
                                            ),
                                    ),
                            ),
                        problemResolver =
                            ProblemResolver(
                                actions =
                                    ProblemResolverActions(
                                        proposeSettlement =
                                            ProposeSettlement(
                                                text = "Vi har funnet en løsning",
                                            ),
                                        startDispute =
                                            ProblemResolverStartDispute(
                                                text = "Vi trenger hjelp fra kundeservice",
                                            ),
                                    ),
                            ),
                        settlementProposed =
                            SettlementProposed(
                                title = "Fluffy Cat har sendt en forespørsel om en ny pris for varen på 3 000 kr",
                                text = "Hvis forespørselen blir godkjent, blir 200 kr refundert til kjøperen, og selgeren mottar 3 000 kr.",
                                actions =
                                    SettlementProposedActions(
                                        approve =
                                            ApproveSettlement(
                                                text = "Godkjenn forespørsel",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du godkjenne forespørselen?",
                                                        text = "Det tar 2–5 virkedager før du ser at pengene er overført.",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Godkjenn forespørsel"),
                                                                Action(text = "Avbryt"),
                                                            ),
                                                    ),
                                            ),
                                        decline =
                                            DeclineSettlement(
                                                text = "Avslå forespørsel",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du avslå forespørselen?",
                                                        text = "Er du sikker på at du vil avslå forespørselen?",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Avslå forespørsel"),
                                                                Action(text = "Avbryt"),
                                                            ),
                                                    ),
                                            ),
                                        cancel =
                                            CancelSettlement(
                                                text = "Avbryt forespørsel",
                                                confirmation =
                                                    Confirmation(
                                                        title = "Vil du avbryte forespørselen?",
                                                        text = "Er du sikker på at du vil avbryte forespørselen?",
                                                        actions =
                                                            ConfirmationActions(
                                                                Action(text = "Avbryt forespørsel"),
                                                                Action(text = "Avbryt"),
                                                            ),
                                                    ),
                                            ),
                                    ),
                            ),
                        support =
                            Support(
                                title = "Support",
                                supportActions =
                                    SupportActions(
                                        helpCenter =
                                            Action(
                                                text = "Gå til hjelpesenteret",
                                                link = "help-center/articles/4406998234130-Fiks-ferdig-frakt-og-betaling-sp%C3%B8rsm%C3%A5l-og-svar",
                                            ),
                                        complaintsArticle =
                                            Action(
                                                text = "Prosess for klagesaker",
                                                link = "host/bap/artikler/klage-pa-vare-i-fiks-ferdig-handel",
                                            ),
                                        shippingIssuesArticle =
                                            Action(
                                                text = "Fraktrelaterte problemer",
                                                link = "host/bap/artikler/fraktrelaterte-problemer",
                                            ),
                                    ),
                            ),
                    ),
                banner = null,
            )

        // Called with zero padding and no-op callbacks, so taps in the preview change no data and
        // open no links. The modal flags still work, so confirmation dialogs can be opened in
        // interactive preview.
        BuyerStatus(
            response = data,
            values = PaddingValues(),
            onAcceptSettlement = {},
            onDeclineSettlement = {},
            onWithdrawSettlement = {},
            onExternalLink = {},
            onCancelBid = {},
            onInsurance = {},
            onTrackingEvent = {},
            onApproveItem = {},
            onDispute = {},
            onConfirmDelivery = {},
        )
    }
}
