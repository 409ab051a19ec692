/*
 * Renders the voucher step of the make-offer flow in Jetpack Compose. VoucherViewContent checks
 * the view model's error flag. On error it shows an error layout whose action either opens a
 * search list or closes the flow. Otherwise it passes the view model's voucher sections,
 * validation result, page state and input handler to VoucherViewSuccess. VoucherViewSuccess draws
 * a scrollable column with a header and a single text field, and sends each edit back through
 * onVoucherInput. The preview wraps the success view in MakeOfferScreen using data from the
 * page-data provider.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.VoucherSections
import no.fenrivex.transactiontorget.makeoffer.compose.states.VoucherPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.SearchKey

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun VoucherViewContentPreview(
    @PreviewParameter(provider = MakeOfferPageDataProvider::class) pageData: MakeOfferPageData,
) {
    // The preview passes index 6 of 7 screens with the next button hidden, an empty validation
    // result, a default VoucherPageState and a no-op input handler.
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = { },
            onBackPressed = { },
            onNextPressed = { },
            totalPriceClicked = { },
            index = 6,
            totalScreenCount = 7,
            isEditMode = false,
            hideProgressBar = false,
            nextButtonTitle = pageData.voucher?.sections?.actions?.addVoucher?.text ?: "",
            hideBackButton = false,
            hideNextButton = true,
        ) {
            VoucherViewSuccess(
                Modifier,
                pageData.voucher?.sections,
                remember { mutableStateOf("") },
                VoucherPageState(),
            ) { }
        }
    }
}

@Composable
fun VoucherViewContent(
    modifier: Modifier = Modifier,
    viewModel: MakeOfferScreenViewModel,
    onClosePressed: () -> Unit,
) {
    if (viewModel.isError) {
        // This call runs during composition, not inside an effect, so it repeats on every
        // recomposition of the error branch.
        viewModel.hideNextButtonAndProgressBar()
        val errorData = getErrorData(viewModel.errorCode)
        val context = LocalContext.current
        ErrorLayout(modifier = modifier, errorCodeData = errorData) {
            // Only the sold-ad error code leads to the search list; every other error code calls
            // onClosePressed.
            if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                // The search list opens with an empty parameter map and the common search key.
                getNavigator(context).set(
                    context,
                    GlobalScreens.SearchList(
                        params = emptyMap(),
                        searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                    ),
                )
            } else {
                onClosePressed()
            }
        }
    } else {
        // The validation result is passed as a MutableState, so the field reads its current value
        // when it composes; the input handler is a bound reference to the view model.
        VoucherViewSuccess(
            modifier,
            viewModel.makeOfferPageData?.voucher?.sections,
            viewModel.voucherValidationResult,
            viewModel.voucherPageState,
            viewModel::onVoucherInput,
        )
    }
}

@Composable
fun VoucherViewSuccess(
    modifier: Modifier,
    sections: VoucherSections?,
    voucherValidationResult: MutableState<String>,
    voucherPageState: VoucherPageState,
    onVoucherInput: (String) -> Unit,
) {
    // The scroll state is remembered, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A missing head, title or text falls back to an empty string, so the header still
        // renders.
        Header(sections?.head?.title ?: "", sections?.head?.text ?: "")
        Spacer(modifier = Modifier.padding(top = WarpTheme.dimensions.space2))
        // The supporting text is picked in order. A valid page shows the validation result, even
        // when it is empty. Otherwise a non-empty validation result wins, then the voucher's own
        // error message if that state is invalid, then a generic string, and null hides the text.
        WarpTextField(
            modifier = Modifier.fillMaxWidth(),
            value = voucherPageState.voucherState.text,
            placeholder = sections?.placeholderText ?: "",
            isError = voucherPageState.isError(),
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
            supportingText =
                if (voucherPageState.isValid) {
                    voucherValidationResult.value
                } else if (voucherValidationResult.value.isNotEmpty()) {
                    voucherValidationResult.value
                } else if (voucherPageState.isError() && !voucherPageState.voucherState.isValid()) {
                    voucherPageState.voucherState.errorMessage
                } else if (voucherPageState.isError()) {
                    // For example, an invalid page with an empty result and a valid voucher state,
                    // but with isError true, ends here and shows the generic voucher error.
                    stringResource(R.string.voucher_error_message)
                } else {
                    null
                },
            onValueChange = { newValue ->
                onVoucherInput(newValue)
            },
        )
    }
}
