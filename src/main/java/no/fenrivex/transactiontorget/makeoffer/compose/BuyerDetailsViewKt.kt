/*
 * Renders the buyer-details step of the make-offer flow: a header, a full-name field and a
 * mobile-number field, or an error layout when the view model reports an error.
 * BuyerDetailsViewContent reads the error flag and page data from MakeOfferScreenViewModel and
 * either shows ErrorLayout or passes sections, field state and callbacks to BuyerDetailsView. Each
 * field writes the typed value into its state object, re-runs that state's isValid check to set
 * isError, then calls invalidateBuyerDetailsPage so the view model can re-evaluate the page. A
 * step-two view event goes out through trackPulseEvent when the page enters composition.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.CoroutineScope

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsSections
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.SearchKey

/**
 * Chooses between the error layout and the form from viewModel.isError, reading all data straight
 * from the view model on each recomposition.
 */
@Composable
fun BuyerDetailsViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    onClosePressed: () -> Unit
) {
    val buyerDetailsPageState = viewModel.buyerDetailsPageState
    if (viewModel.isError) {
        // Runs during composition, so it is called again on every recomposition while isError
        // stays true, not just once.
        viewModel.hideNextButtonAndProgressBar()
        val errorLayoutData = getErrorData(viewModel.errorCode)
        val context = LocalContext.current
        ErrorLayout(modifier, errorCodeData = errorLayoutData) {
            // Only the ad-sold error code navigates to the common search list with no extra
            // parameters; every other code closes the flow through onClosePressed.
            if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                getNavigator(context).set(
                    context,
                    GlobalScreens.SearchList(
                        emptyMap(),
                        SearchKey.SEARCH_ID_BAP_COMMON
                    ),
                )
            } else {
                onClosePressed.invoke()
            }
        }
    } else {
        val makeOfferPageData = viewModel.makeOfferPageData
        val contactDetailsSections = makeOfferPageData?.contactDetailsPage?.sections
        // adId is null when page data or apiContext is missing; Kotlin's toString on a null value
        // then passes the string "null" on to the tracking call.
        val adId = makeOfferPageData?.apiContext?.adID
        // invalidateBuyerDetailsPage is passed as a method reference, while trackPulseEvent is
        // wrapped in a new lambda on each recomposition, which changes the key used by the
        // remember in BuyerDetailsView.
        BuyerDetailsView(
            modifier = modifier,
            sections = contactDetailsSections,
            buyerDetailsPageState = buyerDetailsPageState,
            invalidateBuyerDetailsPage = viewModel::invalidateBuyerDetailsPage,
            adId = adId.toString(),
            trackPulseEvent = { viewModel.trackPulseEvent(it) }
        )
    }
}

@Composable
fun BuyerDetailsView(
    modifier: Modifier = Modifier,
    sections: ContactDetailsSections?,
    buyerDetailsPageState: BuyerDetailsPageState,
    invalidateBuyerDetailsPage: () -> Unit,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit
) {
    // Remembered scroll state keeps the column's scroll position across recompositions.
    val scrollState: ScrollState = rememberScrollState()
    // Tracks the view of step two once when the page enters composition
    val trackViewBlock: suspend CoroutineScope.() -> Unit = remember(key1 = trackPulseEvent, key2 = adId) {
        {
            trackPulseEvent(
                TransactionJourneyTorgetTracking.trackViewStepTwo(adId)
            )
        }
    }
    // Keyed on Unit, the effect starts once per entry into composition; a rebuilt trackViewBlock
    // after trackPulseEvent or adId changes does not restart it, so only the first block's adId is
    // tracked.
    LaunchedEffect(key1 = Unit, block = trackViewBlock)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        // Missing sections or head fall back to empty title and text so the header still composes.
        Header(sections?.head?.title ?: "", sections?.head?.text ?: "")
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        // Both fields share one invalidate callback, and their state objects belong to the
        // BuyerDetailsPageState passed in, so edits survive as long as that object does.
        FullName(buyerDetailsPageState.fullNameState, invalidateBuyerDetailsPage)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        MobileNumber(buyerDetailsPageState.mobileNumberState, invalidateBuyerDetailsPage)
    }
}

/**
 * Name input that validates on every keystroke and shows either the state's error message or a
 * fixed helper text below the field.
 */
@Composable
fun FullName(fullNameState: FullNameState, invalidateBuyerDetailsPage: () -> Unit) {
    WarpTextField(
        value = fullNameState.text,
        onValueChange = remember(fullNameState, invalidateBuyerDetailsPage) {
            { newValue ->
                fullNameState.text = newValue
                // isValid sees the new value because text is assigned first, and isError is
                // settled before the page is invalidated, so the page check reads current field
                // state.
                fullNameState.isError = !fullNameState.isValid()
                invalidateBuyerDetailsPage.invoke()
            }
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(id = R.string.full_name),
        isError = fullNameState.isError,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        supportingText = if (fullNameState.isError) fullNameState.errorMessage else stringResource(R.string.your_name_helper_text),
        singleLine = true,
    )
}

/**
 * Mobile number input marked as mandatory by a trailing text; unlike the name field it shows no
 * supporting text unless isError is set.
 */
@Composable
fun MobileNumber(mobileNumberState: MobileNumberState, invalidateBuyerDetailsPage: () -> Unit) {
    WarpTextField(
        value = mobileNumberState.text,
        modifier = Modifier.fillMaxWidth(),
        onValueChange = remember(mobileNumberState, invalidateBuyerDetailsPage) {
            { newValue ->
                mobileNumberState.text = newValue
                // Same order as the name field: store the text, validate it, then invalidate the
                // page.
                mobileNumberState.isError = !mobileNumberState.isValid()
                invalidateBuyerDetailsPage.invoke()
            }
        },
        label = stringResource(id = R.string.mobile_number),
        supportingText = if (mobileNumberState.isError) mobileNumberState.errorMessage else null,
        trailingIcon = { Text(text = stringResource(R.string.mandatory_marker)) },
        isError = mobileNumberState.isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun BuyerDetailsViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    NMPTheme {
        // Places the page as index 2 of 7 screens with no-op callbacks and the next-button title
        // for non-edit mode.
        MakeOfferScreen(
            onClosePressed = { },
            totalPriceClicked = {},
            onBackPressed = { },
            onNextPressed = {},
            index = 2,
            totalScreenCount = 7,
            isEditMode = false,
            nextButtonTitle = pageData.getBuyerDetailsViewNextButtonTitle(false),
            hideBackButton = false
        ) {
            // A fresh BuyerDetailsPageState starts with whatever defaults that class sets, and the
            // no-op trackPulseEvent means the launched tracking effect sends nothing.
            BuyerDetailsView(
                modifier = Modifier,
                sections = pageData.contactDetailsPage.sections,
                buyerDetailsPageState = BuyerDetailsPageState(),
                invalidateBuyerDetailsPage = { },
                adId = "",
                trackPulseEvent = { }
            )
        }
    }
}
