/*
 * Builds the last step of the make-offer flow, a summary with payment choices, in Jetpack Compose.
 * SummaryViewContent reads page states and the initPaymentTransaction flow from
 * MakeOfferScreenViewModel, tracks the view and restores backed-up data. It then shows a loading
 * layout, an error layout or SummaryViewSuccess. SummaryViewSuccess stacks a heading, the ad info,
 * PriceInfoBox with bid and fee rows, ShippingAndInsuranceDetails with SummaryItem rows and a
 * voucher control, and Payment with a button for each payment action present. Clicks go out as
 * lambdas to the view model; only the Vipps warning flag and the scroll position are remembered
 * here. A payment starts through makePayment, and when the flow emits Success its URL goes to
 * openExternalLink.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ui.canHandleVippsScheme
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.SafePaymentInfoBottomSheetDialogFragment
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.Payment
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.VoucherPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.fenrivex.transactiontorget.makeoffer.data.ShippingAddress
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import no.ralrizo.search.SearchKey

/**
 * Renders the payment part of the summary from a nullable Payment: the terms text, then Vipps,
 * MobilePay and card buttons in that fixed order, each only when its action is non-null. A null
 * payment renders nothing at all. makePayment receives the action's paymentMethod and a Boolean
 * that is true only on the Vipps path.
 */
@Composable
fun Payment(
    makePayment: (paymentMethod: String, openApp: Boolean) -> Unit,
    payment: Payment?,
) {
    // Read during composition because the Vipps click handler runs outside composition and can't
    // read composition locals, yet it needs the package manager.
    val safeContext = LocalContext.current

    // The terms sit above every button; the links are converted to a persistent list, which is the
    // list type TextViewWithLink takes.
    payment?.terms?.textWithLinks?.let { textWithLinks ->
        TextViewWithLink(
            string = textWithLinks.text,
            links = textWithLinks.links.toPersistentList(),
            textStyle = WarpTheme.typography.detail,
            modifier = Modifier.padding(
                bottom = WarpDimensions.space2,
            ),
        )
    }

    // The flag is remembered inside this let block, so Compose forgets it and it starts false
    // again whenever the Vipps action leaves composition and later returns.
    payment?.actions?.vipps?.let { vippsAction ->
        var isVippsNotInstalled by remember { mutableStateOf(false) }

        // The warning never shows on first display: the flag starts false and becomes true only
        // after a click finds no app able to handle the Vipps scheme.
        if (isVippsNotInstalled) {
            NoAppInstalledInfo(
                title = R.string.no_vipps_app_status_title,
                description = R.string.no_vipps_app_status_description,
            )
            Spacer(
                modifier = Modifier.height(WarpTheme.dimensions.space15)
            )
        }

        // The scheme check runs at click time. If it passes, the warning is cleared and the
        // payment starts; if not, only the flag is set, so NoAppInstalledInfo appears above the
        // button and no transaction is started.
        WarpButton(
            onClick = {
                val canHandleVippsScheme = safeContext.packageManager.canHandleVippsScheme()
                if (canHandleVippsScheme) {
                    isVippsNotInstalled = false
                    // The second argument evaluates to true; SummaryViewContent forwards it as
                    // isVippsPayment.
                    makePayment(vippsAction.paymentMethod, 1 == 1)
                } else {
                    // Evaluates to true, and writing the state triggers a recomposition that shows
                    // the warning.
                    isVippsNotInstalled = 0 != 1
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    // Let the button grow 32dp wider than the available width
                    val placeable = measurable.measure(
                        constraints.copy(
                            maxWidth = constraints.maxWidth + 32.dp.roundToPx(),
                        )
                    )
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, 0)
                    }
                },
            style = WarpButtonStyle.UtilityQuiet,
        ) {
            // The visible button is this custom Row, clipped to the rounded shape before the Vipps
            // brand colour is painted, so the colour follows the rounded corners instead of the
            // UtilityQuiet style's own look.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(WarpTheme.shapes.roundedMedium)
                    .border(
                        width = 0.dp,
                        color = Color.Unspecified,
                        shape = WarpTheme.shapes.roundedMedium,
                    )
                    .background(
                        color = colorResource(
                            id = R.color.partner_brand_color_vipps,
                        )
                    )
                    .padding(WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null action text gives an empty label, while the logo after it is still drawn.
                WarpText(
                    text = vippsAction.text ?: "",
                    color = WarpTheme.colors.text.inverted,
                    style = WarpTextStyle.Title4,
                    overflow = TextOverflow.Ellipsis,
                )
                // The logo's contentDescription comes from the action's altText, so screen readers
                // get a name for the brand mark.
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_vipps_logo),
                    contentDescription = vippsAction.altText,
                    modifier = Modifier
                        .padding(
                            start = WarpTheme.dimensions.space1,
                        ),
                    tint = WarpTheme.colors.icon.inverted,
                )
            }
        }
    }

    // MobilePay uses WarpButton's icon slot with empty text, so the logo and iconDescription carry
    // the label. The modifier clips to the rounded shape before painting the brand colour, and
    // makePayment gets false.
    payment?.actions?.mobilePay?.let { mobilePayAction ->
        WarpButton(
            text = "",
            onClick = {
                makePayment(
                    mobilePayAction.paymentMethod,
                    0 == 1,
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(WarpTheme.shapes.roundedMedium)
                .background(
                    color = colorResource(
                        id = R.color.partner_brand_color_mobile_pay,
                    )
                )
                .border(
                    width = 0.dp,
                    color = Color.Unspecified,
                    shape = WarpTheme.shapes.roundedMedium,
                ),
            style = WarpButtonStyle.UtilityQuiet,
            icon = R.drawable.ic_mobile_pay_logo,
            iconDescription = mobilePayAction.altText,
        )
        // This spacer exists only while MobilePay is shown, separating it from the card button
        // that may follow.
        Spacer(
            modifier = Modifier.height(WarpTheme.dimensions.space15)
        )
    }

    // The card option is a plain Secondary button; as with MobilePay, makePayment gets false, and
    // a null text gives an empty label.
    payment?.actions?.card?.let { cardAction ->
        WarpButton(
            text = cardAction.text ?: "",
            onClick = {
                makePayment(cardAction.paymentMethod, 0 == 1)
            },
            modifier = Modifier
                .fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )
    }
}

/**
 * Connects the summary to MakeOfferScreenViewModel: it chooses between the loading, error and
 * success layouts and wires each SummaryViewSuccess callback to the matching view model method.
 */
@Composable
fun SummaryViewContent(
    modifier: Modifier = Modifier,
    viewModel: MakeOfferScreenViewModel,
    openExternalLink: (url: String) -> Unit,
    onClosePressed: () -> Unit,
) {
    // These page states are read from the view model on each composition and passed down unchanged
    // to the success layout.
    val bidPageState = viewModel.bidPageState
    val buyerDetailsPageState = viewModel.buyerDetailsPageState
    val shippingProvidePageState = viewModel.shippingProviderPageState
    val context = LocalContext.current
    // Collected as Compose state so the loading and error checks below recompose whenever a new
    // PaymentState is emitted.
    val paymentState = viewModel.initPaymentTransaction.collectAsState()

    // Keyed on viewModel, so this block runs once when a view model instance enters composition,
    // not on every recomposition. The collect call at its end suspends for the effect's lifetime,
    // so anything added after it would never run.
    LaunchedEffect(viewModel) {
        // If page data, apiContext or adID is null, Kotlin's toString on the null value passes the
        // text "null" to the tracking call.
        TransactionJourneyTorgetTracking.trackViewStepSix(
            viewModel.makeOfferPageData?.apiContext?.adID.toString()
        )
            .apply { viewModel.trackPulseEvent(this) }
        // resetEditMode runs before restoreDataFromBackup, and both run before payment results are
        // collected.
        viewModel.resetEditMode()
        viewModel.restoreDataFromBackup()
        // This second collector only reacts to Success by opening its URL; Loading and Error are
        // handled in composition through paymentState.
        viewModel.initPaymentTransaction.collect { state ->
            if (state is PaymentState.Success) {
                openExternalLink(state.url)
            }
        }
    }

    // The loading layout is drawn in addition to whichever branch follows, not instead of it.
    if (paymentState.value == PaymentState.Loading) {
        LoadingLayout(modifier)
    }

    // This branch hides the next button and progress bar during composition, so the call repeats
    // on each recomposition here. ErrorLayout is shown only when the payment state is Error; for
    // any other state this branch draws nothing.
    if (viewModel.isError) {
        viewModel.hideNextButtonAndProgressBar()
        paymentState.value.let {
            if (it is PaymentState.Error) {
                ErrorLayout(
                    modifier = modifier,
                    errorCodeData = getErrorData(
                        errorCode = viewModel.errorCode,
                    ),
                    onButtonClick = {
                        when (viewModel.errorCode) {
                            // A sold ad sends the user to the search list, with empty params and
                            // the SEARCH_ID_BAP_COMMON key, instead of closing. Every other error
                            // code closes through onClosePressed.
                            ErrorResponse.ErrorCode.AD_IS_SOLD.value -> {
                                context.getNavigator().set(
                                    context = context,
                                    destination = GlobalScreens.SearchList(
                                        params = mapOf(),
                                        searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                                    )
                                )
                            }

                            else -> {
                                onClosePressed()
                            }
                        }
                    },
                )
            }
        }
    } else {
        val voucherPageState = viewModel.voucherPageState
        val makeOfferPageData = viewModel.makeOfferPageData
        // getShippingAddress yields the address as a single String, which is what SummaryItem
        // later shows under the buyer details.
        val shippingAddress = viewModel.getShippingAddress()
        val fees = viewModel
            .makeOfferPageData?.summary?.sections?.fees
        // The success layout gets a fresh Modifier, so the caller's modifier applies only to the
        // loading and error layouts. onInfoClicked opens the safe-payment bottom sheet with the
        // fee description and does nothing when any step of that chain is null.
        SummaryViewSuccess(
            modifier = Modifier,
            voucherPageState = voucherPageState,
            bidPageState = bidPageState,
            data = makeOfferPageData,
            buyerDetailsPageState = buyerDetailsPageState,
            shippingProvidePageState = shippingProvidePageState,
            shippingAddress = shippingAddress,
            fees = fees,
            updatePriceClicked = {
                viewModel.updatePriceClicked()
            },
            updateNameAndAddressClicked = {
                viewModel.updateNameAndAddressClicked()
            },
            updateShippingProviderClicked = {
                viewModel.updateShippingProviderClicked()
            },
            updateInsuranceClicked = {
                viewModel.updateInsuranceClicked()
            },
            addVoucherClicked = {
                viewModel.addVoucherClicked()
            },
            onVoucherDelete = {
                viewModel.onVoucherDelete()
            },
            makePayment = { paymentMethod: String, openApp: Boolean ->
                viewModel.initPaymentTransaction(paymentMethod = paymentMethod, isVippsPayment = openApp)
            },
            onInfoClicked = {
                viewModel.makeOfferPageData
                    ?.summary
                    ?.sections
                    ?.fees
                    ?.safePayment
                    ?.description
                    ?.let { safePaymentInfoDescription ->
                        SafePaymentInfoBottomSheetDialogFragment.newInstance(safePaymentInfoDescription)
                            .show(
                                context.getFragmentManager(),
                                ""
                            )
                    }
            }
        )
    }
}

/**
 * Draws a warning box from two string resource ids: a bold title marked as an accessibility
 * heading, then the body text.
 */
@Composable
fun NoAppInstalledInfo(
    @StringRes title: Int,
    @StringRes description: Int,
) {
    val theme = WarpTheme

    // The clip comes before the background, so the warning colour gets rounded corners; the
    // padding comes after it, so the spacing is inside the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                shape = RoundedCornerShape(
                    size = theme.dimensions.borderRadius4
                ),
            )
            .background(
                color = theme.colors.background.warningSubtle
            )
            .padding(
                all = theme.dimensions.space2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(id = title),
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.semantics {
                // Marking the title as a heading lets screen reader users jump straight to the
                // warning.
                heading()
            }
        )
        Spacer(
            modifier = Modifier.height(
                height = theme.dimensions.space05,
            )
        )
        WarpText(
            text = stringResource(id = description),
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * Shows one fee row with the label at the start and the amount at the end. The weighted Spacer
 * takes the leftover width and pushes the value to the end edge. The value may contain HTML tags,
 * and its altText is used as the spoken description.
 */
@Composable
fun PaymentItem(title: String, value: TextData) {
    Row(
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space3,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Body,
        )

        Spacer(
            modifier = Modifier.weight(1f),
        )

        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}

/**
 * Works like PaymentItem but adds an info icon after the title that calls onInfoClicked. Items are
 * centred vertically, so the icon lines up with the text.
 */
@Composable
fun SafePaymentItem(title: String, value: TextData, onInfoClicked: () -> Unit) {
    val theme = WarpTheme

    Row(
        modifier = Modifier.padding(
            horizontal = theme.dimensions.space3,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Body,
        )

        // padding comes before clickable, so the tap target is the icon itself and not the space
        // in front of it.
        WarpIcon(
            modifier = Modifier
                .padding(
                    start = theme.dimensions.space1
                )
                .clickable(
                    onClick = onInfoClicked,
                ),
            icon = WarpIconResources.info,
            tint = theme.colors.icon.subtle,
        )

        Spacer(
            modifier = Modifier.weight(1f),
        )
        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}

/**
 * Shows one summary row: an icon, a title, a subtitle, an optional extra line and an optional
 * action button. A divider is always drawn below it.
 */
@Composable
fun SummaryItem(
    title: String,
    subTitle: String,
    iconResource: WarpIconResource,
    buttonText: String?,
    extra: String? = null,
    style: WarpButtonStyle = WarpButtonStyle.Quiet,
    onButtonClicked: () -> Unit,
) {
    val theme = WarpTheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = theme.dimensions.space2,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill set to false, the text part and the button may take up to 2.5 and 1.5 shares
        // of the width. For example, with 320dp to share, the text is capped at 200dp and the
        // button at 120dp, and each takes less if it needs less.
        Row(
            modifier = Modifier.weight(2.5f, fill = false),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                icon = iconResource,
                tint = theme.colors.icon.subtle,
            )

            Column(
                modifier = Modifier
                    .padding(
                        start = theme.dimensions.space2,
                    )
                    .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong,
                )
                WarpText(
                    text = subTitle,
                    style = WarpTextStyle.Body,
                )

                // Optional secondary text under the subtitle, in the same style.
                extra?.let {
                    WarpText(
                        text = extra,
                        style = WarpTextStyle.Body,
                    )
                }
            }
        }

        // When buttonText is null, no button is drawn and onButtonClicked is never used.
        buttonText?.let { text ->
            WarpButton(
                text = text,
                onClick = onButtonClicked,
                modifier = Modifier.weight(1.5f, fill = false).layout { measurable, constraints ->
                    // Shift the button 8dp to the end
                    val placeable = measurable.measure(
                        constraints.copy(
                            maxWidth = constraints.maxWidth,
                        )
                    )
                    // The layout reports the button's own size, so the row's spacing is worked out
                    // as if the button were not moved.
                    layout(placeable.width, placeable.height) {
                        placeable.place(8.dp.roundToPx(), 0)
                    }
                },
                style = style,
                maxLines = 1,
            )
        }
    }

    // The divider is drawn whether or not there is a button, which keeps consecutive summary rows
    // separated.
    HorizontalDivider(
        modifier = Modifier.padding(
            top = theme.dimensions.space2,
        ),
        thickness = theme.dimensions.borderWidth1,
        color = theme.colors.border.default,
    )
}

/**
 * Lays out the whole summary from data the caller has already resolved, with no state of its own
 * beyond scroll position. With null data, each section shows empty text or is skipped.
 */
@Composable
fun SummaryViewSuccess(
    modifier: Modifier = Modifier,
    voucherPageState: VoucherPageState,
    bidPageState: BidPageState,
    data: MakeOfferPageData?,
    buyerDetailsPageState: BuyerDetailsPageState,
    shippingProvidePageState: ShippingProviderPageState,
    shippingAddress: String,
    fees: Fees?,
    updatePriceClicked: () -> Unit,
    updateNameAndAddressClicked: () -> Unit,
    updateShippingProviderClicked: () -> Unit,
    updateInsuranceClicked: () -> Unit,
    addVoucherClicked: () -> Unit,
    onVoucherDelete: () -> Unit,
    makePayment: (paymentMethod: String, openApp: Boolean) -> Unit,
    onInfoClicked: () -> Unit
) {
    val theme = WarpTheme

    Column(
        modifier = modifier.run {
            fillMaxWidth()
                .padding(
                    horizontal = theme.dimensions.space2,
                )
                .verticalScroll(rememberScrollState())
        },
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading falls back to an empty string when the summary has no head title.
        WarpText(
            text = data?.summary?.sections?.head?.title ?: "",
            modifier = Modifier
                .padding(
                    top = theme.dimensions.space15,
                )
                .semantics {
                    heading()
                },
            style = WarpTextStyle.Title2,
        )

        Spacer(
            modifier = Modifier
                .height(theme.dimensions.space4)
        )

        // BidInfo receives the ad section, which may be null.
        BidInfo(data?.summary?.sections?.ad)

        PriceInfoBox(
            updatePriceClicked = updatePriceClicked,
            bidPageState = bidPageState,
            fees = fees,
            onInfoClicked = onInfoClicked,
        )

        ShippingAndInsuranceDetails(
            updateNameAndAddressClicked = updateNameAndAddressClicked,
            updateShippingProviderClicked = updateShippingProviderClicked,
            updateInsuranceClicked = updateInsuranceClicked,
            addVoucherClicked = addVoucherClicked,
            onVoucherDelete = onVoucherDelete,
            buyerDetailsPageState = buyerDetailsPageState,
            shippingProviderPageState = shippingProvidePageState,
            shippingAddress = shippingAddress,
            data = data,
            voucherPageState = voucherPageState,
        )

        // The payment buttons come last, after the shipping details; the spacer after them keeps
        // the last button off the bottom edge when the view is scrolled to the end.
        Payment(makePayment = makePayment, data?.summary?.sections?.payment)

        Spacer(
            modifier = Modifier
                .height(theme.dimensions.space4),
        )
    }
}

/**
 * Previews the summary inside MakeOfferScreen using page data from MakeOfferPageDataProvider. The
 * page states are built straight from that data instead of through the view model, and every
 * callback does nothing.
 */
@Preview(backgroundColor = 0xFFFFFFF, showBackground = true)
@Composable
fun SummaryViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    // The preview's address is a ShippingAddress turned into a String with toString, matching the
    // String parameter that the real screen fills from getShippingAddress.
    MakeOfferScreen(
        {},
        {},
        {},
        {},
        7,
        7,
        false,
        pageData.getSummaryViewNextButtonTitle(editMode = false),
        false,
        true,
        content = {
            val bidPageState = BidPageState(
                messageState = MessageState(
                    initialValue = pageData.bidPage?.sections?.message?.text ?: ""
                ),
            )
            val buyerDetailsPageState = BuyerDetailsPageState(
                fullNameState = FullNameState(
                    text = pageData.summary?.sections?.delivery?.name ?: "",
                ),
                mobileNumberState = MobileNumberState(
                    text = pageData.summary?.sections?.delivery?.phoneNumber ?: "",
                ),
            )
            val shippingProviderPageState = ShippingProviderPageState(
                shippingOption = Option(
                    title = pageData.summary?.sections?.shipping?.title ?: "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    null,
                )
            )
            val address = pageData.deliveryPage.sections.address
            val shippingAddress = ShippingAddress(
                streetName = address?.details?.streetName ?: "",
                streetNo = address?.details?.streetNo ?: "",
                postalCode = address?.details?.postalCode ?: "",
                city = address?.details?.city ?: "",
            ).toString()
            val voucherPageState = VoucherPageState()

            SummaryViewSuccess(
                voucherPageState = voucherPageState,
                bidPageState = bidPageState,
                data = pageData,
                buyerDetailsPageState = buyerDetailsPageState,
                shippingProvidePageState = shippingProviderPageState,
                shippingAddress = shippingAddress,
                fees = pageData.summary?.sections?.fees,
                updatePriceClicked = {},
                updateNameAndAddressClicked = {},
                updateShippingProviderClicked = {},
                updateInsuranceClicked = {},
                addVoucherClicked = {},
                onVoucherDelete = {},
                makePayment = { _, _ -> },
                onInfoClicked = {}
            )
        })
}

/**
 * Draws a bordered card. At the top are the bid amount and its text, with an optional edit button,
 * then a divider. Fee rows follow in a fixed order: safe payment, shipping, shipping insurance,
 * warranty insurance, and finally a bold total. Each row appears only when its fee is non-null.
 */
@Composable
fun PriceInfoBox(
    updatePriceClicked: () -> Unit,
    bidPageState: BidPageState,
    fees: Fees?,
    onInfoClicked: () -> Unit
) {
    val theme = WarpTheme
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                top = theme.dimensions.space3,
            ),
        shape = theme.shapes.roundedMedium,
        colors = CardDefaults
            .cardColors(
                containerColor = theme.colors.background.default,
                contentColor = theme.colors.text.default,
            ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = theme.dimensions.shadowSmall,
        ),
        border = BorderStroke(
            width = theme.dimensions.borderWidth1,
            color = theme.colors.border.default,
        )
    ) {
        Column(
            modifier = Modifier
                .padding(
                    bottom = theme.dimensions.space15,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = theme.dimensions.space3,
                        vertical = theme.dimensions.space4,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The edit button is measured first. This column may then take up to three
                // quarters of the width left over, for example 225dp of 300dp, while the weighted
                // Spacer takes the rest.
                Column(
                    modifier = Modifier
                        .weight(3f, fill = false)
                        .semantics(mergeDescendants = true) {},
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    WarpText(
                        text = fees?.bid?.amountString ?: "",
                        style = WarpTextStyle.Title2,
                    )
                    // The buyer's message is shown when it isn't empty, and the bid text
                    // otherwise. Both depend on fees.bid.text being non-null: without it, the
                    // buyer's message is not shown either.
                    fees?.bid?.text?.let { bidText ->
                        WarpText(
                            text = bidPageState.messageState.text.ifEmpty { bidText },
                            modifier = Modifier
                                .padding(top = theme.dimensions.space05),
                            style = WarpTextStyle.Body,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                Spacer(
                    modifier = Modifier.weight(1f),
                )

                // The edit button appears only when the fees carry an editBid action; a null
                // action text gives an empty label.
                fees?.bid?.actions?.editBid?.let { action ->
                    WarpButton(
                        onClick = updatePriceClicked,
                        modifier = Modifier.layout { measurable, constraints ->
                            // Shift the button 16dp to the end
                            val placeable = measurable.measure(
                                constraints.copy(
                                    maxWidth = constraints.maxWidth,
                                )
                            )
                            // The layout reports the button's own size, so the 16dp shift moves
                            // only the drawing and not the space the row reserves.
                            layout(placeable.width, placeable.height) {
                                placeable.place(16.dp.roundToPx(), 0)
                            }
                        },
                        style = WarpButtonStyle.Quiet,
                    ) {
                        WarpText(
                            text = action.text ?: "",
                        )
                    }
                }
            }

            // This divider between the bid and the fees is drawn even when every fee is null.
            HorizontalDivider(
                modifier = Modifier.padding(
                    bottom = theme.dimensions.space4,
                ),
                thickness = theme.dimensions.borderWidth1,
                color = theme.colors.border.default,
            )

            fees?.safePayment?.let {
                SafePaymentItem(
                    title = it.text ?: "",
                    value = it.amountTextData,
                    onInfoClicked = onInfoClicked
                )
            }

            fees?.shipping?.let {
                PaymentItem(
                    title = it.text ?: "",
                    value = it.amountTextData,
                )
            }

            fees?.insuranceShipping?.let {
                PaymentItem(
                    title = it.text ?: "",
                    value = it.amountTextData,
                )
            }

            fees?.insuranceWarranty?.let {
                PaymentItem(
                    title = it.text ?: "",
                    value = it.amountTextData,
                )
            }

            fees?.total?.let {
                // Merging descendants makes the total's label and amount read as one spoken item.
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = theme.dimensions.space3,
                            vertical = theme.dimensions.space15,
                        )
                        .semantics(mergeDescendants = true) {},
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    WarpText(
                        text = it.text ?: "",
                        style = WarpTextStyle.BodyStrong,
                    )

                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    // When altText is present it replaces the spoken description of the amount;
                    // when it is null, screen readers read amountString.
                    WarpText(
                        text = it.amountString,
                        modifier = Modifier.semantics {
                            it.altText?.let { description ->
                                contentDescription = description
                            }
                        },
                        style = WarpTextStyle.BodyStrong,
                    )
                }
            }
        }
    }
}

/**
 * Shows the delivery, shipping and insurance rows, each only when its section exists. Then,
 * depending on voucherPageState.isValid, it shows either the applied voucher with a delete action
 * or an add-voucher button. It ends with a spacer whose height depends on that choice.
 */
@Composable
fun ShippingAndInsuranceDetails(
    updateNameAndAddressClicked: () -> Unit,
    updateShippingProviderClicked: () -> Unit,
    updateInsuranceClicked: () -> Unit,
    addVoucherClicked: () -> Unit,
    onVoucherDelete: () -> Unit,
    buyerDetailsPageState: BuyerDetailsPageState,
    shippingProviderPageState: ShippingProviderPageState,
    shippingAddress: String,
    data: MakeOfferPageData?,
    voucherPageState: VoucherPageState,
) {
    val theme = WarpTheme

    Spacer(
        modifier = Modifier.height(theme.dimensions.space1)
    )

    data?.summary?.sections?.delivery?.let {

        // stringResource can only be called in composition, so the prefix is read here and passed
        // into getBuyerDetails.
        val mobileNumberPrefix = stringResource(id = R.string.mobile_number_prefix)

        // The subtitle is the buyer details line, a line break, and then the shipping address
        // string.
        SummaryItem(
            title = it.title,
            subTitle = buyerDetailsPageState.getBuyerDetails(mobileNumberPrefix) + "\n" + shippingAddress,
            iconResource = WarpIconResources.productNaBolagsProfil,
            buttonText = it.actions.change?.text,
            onButtonClicked = updateNameAndAddressClicked,
        )
    }

    data?.summary?.sections?.shipping?.let {
        // The subtitle comes from the selected option in the page state, not from the section
        // data, so it reflects the buyer's current choice. The service point name is shown as the
        // extra line when it is non-null.
        SummaryItem(
            title = it.title,
            subTitle = shippingProviderPageState.shippingOption?.title ?: "",
            iconResource = WarpIconResources.shipping,
            buttonText = it.actions?.change?.text,
            extra = it.selectedServicePointName,
            onButtonClicked = updateShippingProviderClicked,
        )
    }

    data?.summary?.sections?.insurance?.let {
        // The insurance title and text fall back to empty strings, so the row is drawn as long as
        // the section exists.
        SummaryItem(
            title = it.title ?: "",
            subTitle = it.text ?: "",
            iconResource = WarpIconResources.lockShield,
            buttonText = it.actions?.change?.text,
            onButtonClicked = updateInsuranceClicked,
        )
    }

    // A valid voucher replaces the add-voucher button with a row whose NegativeQuiet button calls
    // onVoucherDelete. Otherwise the add button is shown, but only when the addVoucher section
    // exists.
    if (voucherPageState.isValid) {
        data?.summary?.sections?.voucher?.let { voucher ->
            SummaryItem(
                title = voucher.head.title ?: "",
                subTitle = voucher.head.text ?: "",
                iconResource = WarpIconResources.productNoAds,
                buttonText = voucher.actions.delete?.text,
                style = WarpButtonStyle.NegativeQuiet,
                onButtonClicked = onVoucherDelete,
            )
        }
    } else {
        data?.summary?.sections?.addVoucher?.let { addVoucher ->
            WarpButton(
                text = addVoucher.voucherActions.addVoucher?.text ?: "",
                onClick = addVoucherClicked,
                modifier = Modifier
                    .padding(
                        top = theme.dimensions.space025,
                    )
                    .layout { measurable, constraints ->
                        // Shift the button 16dp to the start
                        val placeable = measurable.measure(
                            constraints.copy(
                                maxWidth = constraints.maxWidth,
                            )
                        )
                        // The layout reports the button's own size, so only the drawing moves 16dp
                        // and the following spacer is placed as usual.
                        layout(placeable.width, placeable.height) {
                            placeable.place(-16.dp.roundToPx(), 0)
                        }
                    },
                style = WarpButtonStyle.Quiet,
                maxLines = 2,
            )
        }
    }

    // Less space below when the add voucher button is shown
    val disclaimerPadding =
        if (voucherPageState.isValid || (data?.summary?.sections?.addVoucher == null)) {
            // The add-voucher button is shown exactly when isValid is false and addVoucher is
            // non-null, which is the opposite of this condition. The larger space2 gap therefore
            // applies whenever that button is absent.
            theme.dimensions.space2
        } else {
            theme.dimensions.space025
        }
    // The Spacer uses top padding instead of a height; with no content, its height equals that
    // padding.
    Spacer(
        modifier = Modifier.padding(
            top = disclaimerPadding,
        )
    )
}
