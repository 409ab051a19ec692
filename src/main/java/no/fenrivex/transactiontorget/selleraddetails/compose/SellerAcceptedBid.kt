/*
 * Renders the seller's view of a transaction after a bid has been accepted, as one scrolling
 * Compose column built from a SellerAdDetailsResponse. SellerAcceptedBid walks the response's
 * optional sections in a fixed order and draws each one only when it is non-null, handing it to a
 * smaller composable in this file or an imported one. User actions never change the data here;
 * they leave through the callback lambdas passed in (links, settlement, dispute sheet, support,
 * KYC, tracking). The only local state is the set of remembered modal flags inside
 * SettlementProposal.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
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
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposed
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.compose.LineParameters
import no.fenrivex.transactiontorget.disputev3.compose.CancelSettlementRequest
import no.fenrivex.transactiontorget.disputev3.compose.SettlementRequest
import no.fenrivex.transactiontorget.disputev3.data.ScreenState
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfo
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsSections
import no.fenrivex.transactiontorget.showProfile
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.R as TransactionR
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.UserImage
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.common.KycInfoBox
import no.fenrivex.transactiontorget.compose.TimelineNode
import no.fenrivex.transactiontorget.compose.TimelineNodeComponents
import no.fenrivex.transactiontorget.compose.getCircleParameters
import no.fenrivex.transactiontorget.common.Receipt as ReceiptView
import no.fenrivex.transactiontorget.common.SupportView

/**
 * Draws up to two full-width buttons from the problem resolver actions, and each opens the dispute
 * sheet at its own ScreenState: proposing a settlement opens SettlementView and starting a dispute
 * opens DisputeForm. It takes the whole sections object and reads problemResolver from it again,
 * so the caller's null check does not by itself guarantee any button appears; with both actions
 * null nothing is drawn. The start inset (space6 plus space05) is wider than the end inset
 * (space2).
 */
@Composable
private fun ProblemResolver(
    sections: SellerAdDetailsSections,
    onShowDisputeSheet: (screenState: ScreenState) -> Unit,
) {
    // A null action text gives an empty label rather than skipping the button; only a null action
    // skips it.
    sections.problemResolver?.actions?.proposeSettlement?.let {
        WarpButton(
            text = it.text.orEmpty(),
            onClick = { onShowDisputeSheet(ScreenState.SettlementView) },
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                )
                .fillMaxWidth(),
        )
    }

    sections.problemResolver?.actions?.startDispute?.let {
        WarpButton(
            text = it.text.orEmpty(),
            style = WarpButtonStyle.Secondary,
            onClick = { onShowDisputeSheet(ScreenState.DisputeForm) },
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                )
                .fillMaxWidth(),
        )
    }
}

@Composable
fun SellerAcceptedBid(
    data: SellerAdDetailsResponse,
    padding: PaddingValues,
    onLinkClick: (String) -> Unit,
    onSettlementActionClicked: (SettlementUiEvent) -> Unit,
    onShowDisputeSheet: (ScreenState) -> Unit,
    onSupportActionClicked: (SupportUiEvents) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onStartKyc: (transactionId: String) -> Unit,
) {
    val context = LocalContext.current
    // With Unit as the key the view event fires once when this screen enters composition, not on
    // later recompositions, so it reports the adId and transactionState from the first data seen.
    // isAdvertiser is always true on this screen.
    LaunchedEffect(key1 = Unit) {
        onTrackingEvent(
            TransactionJourneyTorgetTracking.trackViewStatusOfPurchaseOrSale(
                adId = data.context.adId.toString(),
                transactionState = data.context.transactionState,
                isAdvertiser = true,
            ),
        )
    }
    Column(
        modifier =
            Modifier
                .wrapContentSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner is drawn only when the response carries one; it comes first, above the ad
        // header.
        data.banner?.let { Banner(banner = it) }
        // Tapping the ad header navigates to the object page for this adId through the navigator
        // taken from the current context.
        AdDetails(header = data.sections.adInfo) {
            getNavigator(context).set(
                context,
                GlobalScreens.ObjectPage(data.context.adId),
            )
        }
        // The KYC box passes the transactionId as its action value, which comes back through
        // onStartKyc; a null start-KYC label falls back to an empty string.
        data.sections.kyc?.let {
            KycInfoBox(
                title = it.title,
                text = it.text,
                actionText = it.actions.startKyc.text ?: "",
                actionValue = data.context.transactionId,
                onStartKyc = onStartKyc,
            )
        }

        // The settlement proposal sits above the timeline, so a pending proposal is shown before
        // the transaction's step history.
        data.sections.settlementProposed?.let {
            SettlementProposal(
                proposed = it,
                onSettlementActionClicked = onSettlementActionClicked,
            )
        }

        // The timeline title is marked as a heading for accessibility, while its children are not
        // merged into it.
        data.sections.statusTimeline?.let { statusTimeline ->
            WarpText(
                text = statusTimeline.title,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .semantics(mergeDescendants = false) {
                        heading()
                    },
            )

            // Each step gets a circle from getCircleParameters plus an optional connecting line,
            // picked by how many steps there are and where this one falls.
            statusTimeline.steps.forEachIndexed { index, step ->

                val currentNode = getCircleParameters(transactionStep = step, index = index)

                // Both CANCELED and STOPPED count as ended steps; this only changes the line when
                // the timeline has exactly one step.
                val isCanceledStep =
                    step.state == TransactionStep.TransactionStepState.CANCELED || step.state == TransactionStep.TransactionStepState.STOPPED

                // A single step fades out, the last of several steps gets no line
                val topLine =
                    if (isCanceledStep && statusTimeline.steps.size == 1) {
                        // Example: a one-step timeline whose step is CANCELED draws no line at
                        // all.
                        null
                    } else if (statusTimeline.steps.size == 1) {
                        // A single step that has not ended gets a line fading from the subtle icon
                        // colour to transparent. The end of Float.POSITIVE_INFINITY stretches the
                        // gradient over the whole height it is drawn in.
                        LineParameters(
                            brush = Brush
                                .verticalGradient(
                                    listOf(
                                        WarpTheme.colors.icon.subtle,
                                        colorResource(R.color.transparent),
                                    ),
                                    0F,
                                    Float.POSITIVE_INFINITY,
                                ),
                        )
                    } else if (index == statusTimeline.steps.lastIndex) {
                        // Example: with three steps, index 2 equals lastIndex and gets no line
                        // below it.
                        null
                    } else {
                        // Every step except the last draws a solid line, built as a gradient
                        // between two identical colours so it has the same Brush type as the
                        // fading case.
                        LineParameters(
                            brush = Brush
                                .verticalGradient(
                                    listOf(WarpTheme.colors.icon.subtle, WarpTheme.colors.icon.subtle),
                                    0F,
                                    Float.POSITIVE_INFINITY,
                                ),
                        )
                    }

                // isLast is true only for the final step of several. Example: three steps give
                // true at index 2; one step gives false at index 0, so a lone step is not treated
                // as the last one.
                TimelineNode(
                    circleParameters = currentNode,
                    lineParameters = topLine,
                    isLast = index == statusTimeline.steps.size -
                        1 && statusTimeline.steps.size != 1,
                ) {
                    // The content description takes a one-based position and the total. Example:
                    // the second of three steps fills the string with 2 and 3.
                    TimelineNodeComponents(
                        modifier = it,
                        transactionStep = step,
                        contentDescription = stringResource(
                            id = TransactionR.string.step_indicator_current_step,
                            index + 1,
                            statusTimeline.steps.size,
                        ),
                        onClick = onLinkClick,
                    )
                }
            }
        }
        // Only the presence of problemResolver is checked here; ProblemResolver reads the actions
        // from data.sections itself.
        data.sections.problemResolver?.let {
            ProblemResolver(
                sections = data.sections,
                onShowDisputeSheet = onShowDisputeSheet,
            )
        }
        // Section order below the timeline is fixed: buyer, costs, receipt, support, then
        // packaging info, each skipped when null.
        data.sections.buyer?.let {
            UserProfile(person = it)
        }
        data.sections.costs?.let {
            Costs(costs = it)
        }
        data.sections.receipt?.let { receipt ->
            ReceiptView(receipt = receipt)
        }
        data.sections.support?.let { support ->
            SupportView(
                support = support,
                onSupportActionClicked = onSupportActionClicked,
            )
        }
        data.sections.packagingInfo?.let {
            PackagingInfo(
                packagingInfo = it,
                onLinkClick = onLinkClick,
            )
        }
    }
}

/**
 * Shows an optional heading and then a clickable row with the person's image, name and
 * member-since text. The whole row, not only the image, opens the profile for person.userId. A
 * null name or member-since string drops just that line, and the row is still drawn and still
 * clickable.
 */
@Composable
fun UserProfile(person: Person) {
    val context = LocalContext.current
    // The title is optional; when present it is marked as an accessibility heading like the other
    // section titles.
    person.title?.let {
        WarpText(
            text = it,
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                )
                .semantics(mergeDescendants = false) {
                    heading()
                },
        )
    }
    Row(
        modifier =
            Modifier
                .clickable {
                    // Uses the context captured at composition; userId is passed to showProfile
                    // unchecked.
                    person.userId.showProfile(context)
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserImage(
            person = person,
            modifier =
                Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                    ),
        )

        Column(
            modifier =
                Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            person.name?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.CaptionStrong,
                )
            }

            person.memberSinceString?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                    modifier =
                        Modifier
                            .padding(
                                top = WarpTheme.dimensions.space05,
                            ),
                )
            }
        }
    }
}

/**
 * Draws an info-coloured rounded card with a check icon on the left and the banner's title and
 * HTML-formatted text on the right. The icon has no content description, so screen readers skip it
 * and read only the text. The outer Column adds side and top spacing so the card does not touch
 * the screen edges.
 */
@Composable
fun Banner(banner: Banner) {
    Column(
        Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .background(
                    color = WarpTheme.colors.background.infoSubtle,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_check_circle_filled_mini),
                    contentDescription = null,
                    modifier = Modifier.size(WarpTheme.dimensions.space25),
                    tint = WarpTheme.colors.icon.primary,
                )
            }
            Column(
                Modifier
                    .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is plain text; only the body goes through TextWithHtmlTags, so markup
                // is rendered only in the body.
                WarpText(text = banner.title, style = WarpTextStyle.Title3)
                TextWithHtmlTags(text = banner.text, modifier = Modifier.padding(top = WarpTheme.dimensions.space2))
            }
        }
    }
}

/**
 * Lays out one fee as a label on the start side and its amount on the end side. The Spacer with
 * weight 1f takes all leftover width, which pushes the amount to the end edge whatever the label
 * length. textStyle defaults to Caption; Costs passes CaptionStrong for the total row.
 */
@Composable
fun Cost(fee: Fee, textStyle: WarpTextStyle? = WarpTextStyle.Caption) {
    Row(
        modifier =
            Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(
            text = fee.text,
            style = textStyle,
        )
        Spacer(modifier = Modifier.weight(1f))
        WarpText(
            text = fee.amountString,
            style = textStyle,
        )
    }
}

/**
 * Shows the settlement request controls and their confirmation modals, each modal driven by its
 * own remembered boolean. A button press only sets a flag; the matching modal then appears,
 * dismissing it clears the flag, and its positive button reports the SettlementUiEvent to the
 * caller. The flags live in remember, so they survive recomposition but reset when this composable
 * leaves composition. Approve and decline appear only with an approve action; cancel appears only
 * with a cancel action, and both groups can show at once.
 */
@Composable
private fun SettlementProposal(
    proposed: SettlementProposed,
    onSettlementActionClicked: (SettlementUiEvent) -> Unit,
) {
    val settlementRequestViewContentData = proposed.settlementRequestViewContentData
    var showApproveSettlementModal by remember { mutableStateOf(false) }
    var showDeclineSettlementModal by remember { mutableStateOf(false) }
    var showCancelSettlementModal by remember { mutableStateOf(false) }
    // A decline button is shown only when an approve action is present; there is no separate check
    // for a decline action.
    proposed.actions.approve?.let {
        SettlementRequest(
            data = settlementRequestViewContentData,
            onApproveClick = { showApproveSettlementModal = true },
            onDeclineClick = { showDeclineSettlementModal = true },
        )
        // Approve and decline flags are independent, so in principle both modals can be requested;
        // each one clears only its own flag on dismiss.
        if (showApproveSettlementModal) {
            WarpModal(
                title = settlementRequestViewContentData.approveActionData.title,
                text = settlementRequestViewContentData.approveActionData.subTitle,
                onDismiss = { showApproveSettlementModal = false },
                positiveButtonText = settlementRequestViewContentData.approveRequestButtonTitle,
                onPositiveClick = { onSettlementActionClicked(SettlementUiEvent.AcceptSettlement) },
            )
        }

        if (showDeclineSettlementModal) {
            WarpModal(
                title = settlementRequestViewContentData.declineActionData.title,
                text = settlementRequestViewContentData.declineActionData.subTitle,
                onDismiss = { showDeclineSettlementModal = false },
                positiveButtonText = settlementRequestViewContentData.declineRequestButtonTitle,
                onPositiveClick = { onSettlementActionClicked(SettlementUiEvent.DeclineSettlement) },
            )
        }
    }
    // The cancel flow uses the same content data as approve and decline but its own title,
    // subtitle and button text.
    if (proposed.actions.cancel != null) {
        CancelSettlementRequest(
            data = settlementRequestViewContentData,
            onCancelClick = { showCancelSettlementModal = true },
        )
        if (showCancelSettlementModal) {
            WarpModal(
                title = settlementRequestViewContentData.cancelActionData.title,
                text = settlementRequestViewContentData.cancelActionData.subTitle,
                onDismiss = { showCancelSettlementModal = false },
                positiveButtonText = settlementRequestViewContentData.cancelRequestButtonTitle,
                onPositiveClick = { onSettlementActionClicked(SettlementUiEvent.CancelSettlement) },
            )
        }
    }
}

/**
 * Draws a divider, a heading, and then up to three fee rows in a fixed order: offer/bid, refund,
 * total. Each fee is skipped when null, so an empty fee set leaves just the divider and title.
 * Only the total row uses the stronger text style to set it apart.
 */
@Composable
fun Costs(costs: TransactionCosts) {

    HorizontalDivider(
        modifier = Modifier.padding(
            top = WarpTheme.dimensions.space2,
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    WarpText(
        text = costs.title,
        style = WarpTextStyle.CaptionStrong,
        modifier = Modifier
            .padding(
                top = WarpTheme.dimensions.space2,
                start = WarpTheme.dimensions.space2,
            )
            .semantics(mergeDescendants = false) {
                heading()
            },
    )

    costs.fees.makeOfferBid?.let {
        Cost(fee = it)
    }

    costs.fees.refund?.let {
        Cost(fee = it)
    }

    costs.fees.total?.let {
        Cost(
            fee = it,
            textStyle = WarpTextStyle.CaptionStrong,
        )
    }
}

/**
 * Shows a divider, the packaging text, and an optional quiet read-more button. The button is shown
 * only when the read-more action and its text are both non-null. Its link is read again at click
 * time, and a null link is passed to onLinkClick as an empty string.
 */
@Composable
fun PackagingInfo(
    packagingInfo: PackagingInfo,
    onLinkClick: (String) -> Unit,
) {
    HorizontalDivider(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
        ),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )

    WarpText(
        text = packagingInfo.text,
        style = WarpTextStyle.Caption,
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space2,
            ),
    )
    packagingInfo.packagingInfoActions.readMore?.text?.let {
        WarpButton(
            text = it,
            style = WarpButtonStyle.Quiet,
            onClick = {
                onLinkClick(packagingInfo.packagingInfoActions.readMore?.link ?: "")
            },
        )
    }
}

/**
 * The preview is tall (2000dp) for the full scrolling page, but it wraps only an empty NMPTheme
 * and draws no screen content.
 */
@Preview(showBackground = true, heightDp = 2000)
@Composable
private fun SellerStatusPagePreview() {
    NMPTheme {}
}
