/*
 * Renders the bid step of the make-offer flow in Jetpack Compose. BidViewContent reads page data,
 * bid state and screen state from the view model, then shows either an error layout or the bid
 * form built by BidViewSuccess. The form is a scrolling column holding a header, ad info, bid
 * field, an optional total-price estimate, a message-to-seller field and a previous-bid note.
 * Edits write straight into the shared BidState and MessageState objects and then call
 * invalidateBidViewPage so the view model can react. A preview function renders the form at
 * several font scales and night modes on phone and tablet devices.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.Message
import no.fenrivex.transactiontorget.makeoffer.api.PaymentInfo
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import no.ralrizo.search.SearchKey

/**
 * Chooses between the error and form branches on viewModel.isError. The error layout is drawn only
 * when the collected state is also State.Error. The form is drawn only when page data with a bid
 * page exists, so nothing is drawn otherwise.
 */
@Composable
fun BidViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    totalPriceClicked: () -> Unit,
    onClosePressed: () -> Unit
) {
    val bidPageState = viewModel.bidPageState
    val bidViewPage = viewModel.makeOfferPageData
    val priceEstimateData = viewModel.getPriceEstimateData()
    // collectAsState subscribes to the view model's state, so this composable recomposes whenever
    // a new state is emitted.
    val screenState = viewModel.state.collectAsState()
    val state = screenState.value
    val context = LocalContext.current
    when {
        viewModel.isError -> {
            viewModel.hideNextButtonAndProgressBar()
            if (state is State.Error) {
                // The retry/close action passed to ErrorLayout depends on the stored error code
                // rather than on the state object.
                ErrorLayout(modifier, getErrorData(viewModel.errorCode)) {
                    if (viewModel.errorCode != ErrorResponse.ErrorCode.AD_IS_SOLD.value) // AD_IS_SOLD is the only error code handled specially.
                        onClosePressed()
                    else { // errorCode == AD_IS_SOLD
                        // A sold ad opens the search list with an empty parameter map and
                        // SearchKey.SEARCH_ID_BAP_ALL instead of closing the screen.
                        getNavigator(context).set(context, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_BAP_ALL))
                    }
                }
            }
        }
        else -> {
            if (bidViewPage?.bidPage != null) {
                // View-model methods are passed as function references, so the form itself holds
                // no reference to the view model.
                BidViewSuccess(
                    bidViewPage,
                    priceEstimateData,
                    bidPageState,
                    viewModel::invalidateBidViewPage,
                    modifier,
                    viewModel::trackPulseEvent,
                    totalPriceClicked
                )
            }
        }
    }
}

/**
 * Stateless layout of the bid form. It takes all data, state and callbacks as parameters, which
 * lets the preview drive it without a view model.
 */
@Composable
fun BidViewSuccess(
    makeOfferPageData: MakeOfferPageData?,
    priceEstimateData: TextData?,
    bidPageState: BidPageState,
    invalidateBidViewPage: () -> Unit,
    modifier: Modifier = Modifier,
    trackPulseEvent: (PulseEvent) -> Unit,
    totalPriceClicked: () -> Unit
) {
    // Keyed on Unit, so the view event fires once when the form enters composition and not on
    // later recompositions. If the page data, apiContext or adID is null, Kotlin's toString on a
    // null value sends the text "null" as the id.
    LaunchedEffect(key1 = Unit) {
        trackPulseEvent(TransactionJourneyTorgetTracking.trackViewFinishShippingAndPayment(makeOfferPageData?.apiContext?.adID.toString()))
    }

    // Remembered so the scroll position survives recompositions caused by typing.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        // A missing head section falls back to empty title and subtitle strings.
        Header(
            title = makeOfferPageData?.bidPage?.sections?.head?.title ?: "",
            subTitle = makeOfferPageData?.bidPage?.sections?.head?.text ?: ""
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        BidInfo(ad = makeOfferPageData?.bidPage?.sections?.ad)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        // The bid section's text becomes the field label. The ad id is converted the same way as
        // in the view event, so a missing id again becomes "null".
        BidTextField(
            bidPageState.bidState,
            invalidateBidViewPage,
            makeOfferPageData?.bidPage?.sections?.bid,
            makeOfferPageData?.apiContext?.adID.toString(),
            trackPulseEvent
        )
        // The estimate appears only while the bid is valid, the soft keyboard is visible and
        // estimate data exists. Any of the three failing hides it.
        if (bidPageState.bidState.isValid() && WindowInsets.isImeVisible) {
            priceEstimateData?.let {
                TotalPriceEstimate(
                    priceEstimate = it,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    totalPriceClicked
                )
            }
        }
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        // The message section supplies the label and placeholder. Edits invalidate the page just
        // like bid edits do.
        MessageToSeller(
            bidPageState.messageState,
            makeOfferPageData?.bidPage?.sections?.message,
            invalidateBidViewPage
        )
        Spacer(modifier = modifier.weight(1f))
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        // The previous-bid note is drawn only when the page carries a lastBid section.
        makeOfferPageData?.bidPage?.sections?.lastBid?.let {
            PreviousBidInfo(it.text, modifier)
        }
    }
}

/**
 * Shows server text with HTML tags in a full-width, rounded, sunken box with equal horizontal and
 * vertical padding.
 */
@Composable
fun PreviousBidInfo(text: String, modifier: Modifier) {
    TextWithHtmlTags(
        text,
        modifier = modifier
            .fillMaxWidth()
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.surface.sunken)
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space2
            )
    )
}

/**
 * Numeric input for the bid amount, shown with a "kr" suffix. Each change updates bidState,
 * invalidates the page, tracks the first edit and then recomputes the error flag. Focus changes
 * are forwarded to bidState.onFocusChange.
 */
@Composable
fun BidTextField(
    bidState: BidState,
    invalidateBidViewPage: () -> Unit,
    placeholder: PaymentInfo?,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit
) {
    // Only the first edit of the bid is tracked.
    var trackedEditBid by remember { mutableStateOf(false) }
    // Error text appears only while isError is set. Because isError is written only on edits (and
    // possibly in onFocusChange), an invalid starting value is not flagged until the user types.
    WarpTextField(
        value = bidState.text,
        onValueChange = {
            bidState.text = it
            invalidateBidViewPage()
            if (!trackedEditBid) {
                // remember keeps this flag across recompositions. It resets only if this field
                // leaves composition and comes back.
                trackedEditBid = true
                trackPulseEvent(TransactionJourneyTorgetTracking.trackClickEditBid(adId))
            }
            bidState.isError = !bidState.isValid()
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { bidState.onFocusChange(it.isFocused) },
        label = placeholder?.text ?: "",
        suffix = { WarpText(text = "kr") },
        isError = bidState.isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        helperText = if (bidState.isError) bidState.errorMessage else null,
    )
}

/**
 * Free-text message to the seller, capitalised by sentence. Unlike the bid field, the error state
 * comes from isValid() on every composition, so an invalid message is flagged at once, even before
 * any edit.
 */
@Composable
fun MessageToSeller(
    messageTextFieldState: MessageState,
    message: Message?,
    invalidateBidViewPage: () -> Unit
) {
    WarpTextField(
        value = messageTextFieldState.text,
        onValueChange = {
            messageTextFieldState.text = it
            invalidateBidViewPage()
        },
        modifier = Modifier.fillMaxWidth(),
        label = (message?.text ?: "") + " " + (message?.subText ?: ""),
        placeholder = message?.placeholderText ?: "",
        isError = !messageTextFieldState.isValid(),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        helperText = if (!messageTextFieldState.isValid()) messageTextFieldState.errorMessage else ""
    )
}

@Composable
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1.0f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 1, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2.0f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 2, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 3.0f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 3, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 0.7f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size .7, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 0.8f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size .8, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1.1f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 1.1, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1.0f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 1, dark mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2.0f,
    group = "Mobile",
    device = Devices.PIXEL_4,
    name = "Font size 2, dark mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1.0f,
    group = "Tablet",
    device = Devices.TABLET,
    name = "Font size 1, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2.0f,
    group = "Tablet",
    device = Devices.TABLET,
    name = "Font size 2, bright mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1.0f,
    group = "Tablet",
    device = Devices.TABLET,
    name = "Font size 1, dark mode",
)
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2.0f,
    group = "Tablet",
    device = Devices.TABLET,
    name = "Font size 2, dark mode",
)
/**
 * The preview parameter provider supplies the MakeOfferPageData instances to render, one set of
 * previews per instance.
 */
fun BidViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) makeOfferPageData: MakeOfferPageData
) {
    NMPTheme {
        // Wraps the form in the real screen shell with no-op callbacks and a fixed estimate
        // string, so the surrounding chrome appears as in the app.
        MakeOfferScreen(
            { },
            { },
            { },
            { },
            1,
            7,
            false,
            makeOfferPageData.getBidViewNextButtonTitle(false),
            false,
            priceEstimate = TextData(
                "Totalt fra <b>239 kr</b> <del>338 kr</del> med Fiks ferdig",
                ""
            ),
        ) {
            // Tracking and price-click callbacks are no-ops, and the estimate passed to the form
            // is empty text, so the preview triggers no side effects.
            BidViewSuccess(
                makeOfferPageData,
                TextData("", ""),
                BidPageState(
                    BidState("100", 10, "", 40000, ""),
                ),
                { },
                trackPulseEvent = {},
                totalPriceClicked = {},
            )
        }
    }
}
