/*
 * Renders the buyer-address step of the make-offer flow in Compose. BuyerAddressViewContent reads
 * the view model's error flag, its collected state and buyerDetailsPageState, then picks one
 * layout: the error layout, the no-shipping-provider view, the autocomplete address form or the
 * manual address form. The two forms read flows and page state from MakeOfferScreenViewModel and
 * send user input back through its callbacks. They call invalidateBuyerDetailsPage after
 * selections and edits so the page state is rechecked. PostalCodeField and StreetAddressField
 * write text and error flags straight into the state objects they are given, so those objects are
 * shared with the view model that owns them.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.getSuccessOrNull
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.FloorNumberField
import no.fenrivex.transactiontorget.common.HouseholdField
import no.fenrivex.transactiontorget.common.StreetNameField
import no.fenrivex.transactiontorget.common.StreetNumberField
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.SearchKey

/**
 * Renders one preview for each MakeOfferPageData the provider yields, with the button title taken
 * from getShippingProviderViewButtonTitle called with false.
 */
@Preview(showBackground = true, backgroundColor = 0xffffff)
@Composable
fun NoShippingProviderViewPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData,
) {
    // Preview of the no-shipping layout as screen index 3 of 7, with no progress bar.
    NMPTheme {
        MakeOfferScreen(
            onBackPressed = {},
            onNextPressed = {},
            onClosePressed = {},
            totalPriceClicked = {},
            index = 3,
            totalScreenCount = 7,
            isEditMode = false,
            nextButtonTitle = pageData.getShippingProviderViewButtonTitle(false),
            hideBackButton = false,
            hideProgressBar = true
        ) {
            // nothing for now, it is just a preview
        }
    }
}

/**
 * Chooses a layout in a fixed order: the error flag wins first, then noShippingProvider, then
 * isAddressAutoComplete decides between the autocomplete and manual forms. Back-navigation and
 * next-button wiring live outside this function; only onClosePressed is passed in.
 */
@Composable
fun BuyerAddressViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    onClosePressed: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val buyerDetailsPageState = viewModel.buyerDetailsPageState
    // Reading .value during composition subscribes this function, so every new emission from the
    // state flow recomposes it.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current

    if (viewModel.isError) {
        // This runs during composition, so it is called again on every recomposition while isError
        // stays true.
        viewModel.hideNextButtonAndProgressBar()
        (state as? State.Error)?.let {
            val errorLayoutData = getErrorData(viewModel.errorCode)
            ErrorLayout(modifier, errorLayoutData) {
                // The error layout's action depends on the error code. An AD_IS_SOLD code replaces
                // the screen with the common search list, opened with an empty parameter map.
                // Every other code just closes the flow.
                when (viewModel.errorCode) {
                    ErrorResponse.ErrorCode.AD_IS_SOLD.value -> {
                        context.getNavigator().set(
                            context,
                            GlobalScreens.SearchList(
                                emptyMap(),
                                SearchKey.SEARCH_ID_BAP_COMMON
                            )
                        )
                    }

                    else -> {
                        onClosePressed()
                    }
                }
            }
        }
    } else {
        // The no-shipping view reads its texts from makeOfferPageData.shipping.sections, while
        // both address forms read theirs from deliveryPage.sections.
        if (buyerDetailsPageState.noShippingProvider) {
            NoShippingProviderView(
                scrollState,
                tryAnotherAddressClicked = viewModel::onTryAnotherAddressClicked,
                onAbortPressed = onClosePressed,
                modifier = modifier,
                sections = viewModel.makeOfferPageData?.shipping?.sections
            )
        } else {
            // Both forms receive the same view model and callbacks. Switching this flag swaps
            // which one is composed, which also restarts its LaunchedEffect.
            if (buyerDetailsPageState.isAddressAutoComplete) {
                AutoCompleteAddressView(
                    modifier,
                    scrollState,
                    viewModel,
                    viewModel::invalidateBuyerDetailsPage,
                    viewModel::trackPulseEvent
                )
            } else {
                ManualAddressView(
                    modifier,
                    scrollState,
                    viewModel,
                    viewModel::invalidateBuyerDetailsPage,
                    viewModel::trackPulseEvent
                )
            }
        }
    }
}

/**
 * Reconciles the city-lookup result with postalCodeState on every composition, before drawing the
 * field. A Success with a non-empty city clears the error. A Success with null or empty data
 * leaves isError as it was. An Error always sets isError, and its message is chosen by whether the
 * throwable message mentions 404.
 */
@Composable
fun PostalCodeField(
    cityFromPostalCode: State<String?>,
    onPostalCodeTextChange: (String) -> Unit,
    postalCodeState: PostalCodeState,
    invalidateBuyerDetailsPage: () -> Unit,
) {
    val context = LocalContext.current
    if (cityFromPostalCode is State.Success) {
        // isNullOrEmpty covers the nullable String in State<String?>, so an empty lookup result is
        // not treated as confirmation.
        if (!cityFromPostalCode.data.isNullOrEmpty()) {
            postalCodeState.isError = false
        }
    } else if (cityFromPostalCode is State.Error) {
        postalCodeState.isError = true
        // A 404 only counts as an invalid postal code once the text has exactly
        // validPostalCodeLength characters. For example, if that length is 4 and the user has
        // typed 3 digits, isError is true but the previous errorMessage is kept.
        if (cityFromPostalCode.throwable?.message?.contains("404") == true &&
            postalCodeState.text.length == postalCodeState.validPostalCodeLength
        ) {
            postalCodeState.errorMessage = context.getString(
                R.string.invalid_postal_code_error_message
            )
        } else if (
            cityFromPostalCode.throwable?.message?.contains("404") == false
        ) {
            postalCodeState.errorMessage = context.getString(
                R.string.no_response_postal_code_error_message
            )
        }
    }

    // On each keystroke the text is stored first, then isError is recomputed locally from isValid,
    // then the view model is told so it can look up the city, and finally the page is invalidated.
    // The lookup result then overrides isError on the next composition through the block above.
    WarpTextField(
        value = postalCodeState.text,
        onValueChange = { postalCode ->
            postalCodeState.text = postalCode
            postalCodeState.isError = postalCodeState.isValid().not()
            onPostalCodeTextChange(postalCode)
            invalidateBuyerDetailsPage()
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(id = R.string.transactiontorget_shipping_form_postal_code),
        isError = postalCodeState.isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        supportingText = if (postalCodeState.isError) postalCodeState.errorMessage else null
    )
}

/**
 * Address entry driven by street-name and street-number search. It reveals floor and household
 * pickers and the derived city/postal line as earlier choices become valid. A saved address, if
 * present, replaces all entry fields.
 */
@Composable
private fun AutoCompleteAddressView(
    modifier: Modifier,
    scrollState: ScrollState,
    model: MakeOfferScreenViewModel,
    invalidateBuyerDetailsPage: () -> Unit,
    trackPulseEvent: (PulseEvent) -> Unit,
) {
    // These flows are collected as Compose State so that search results and typed text recompose
    // the dropdowns as they change.
    val streetNames = model.streetNames.collectAsState()
    val buyerDetailsPageState = model.buyerDetailsPageState
    val streetNameSearchText = model.streetNameSearchTextState.collectAsState()
    val streetNumbers = model.streetNumbers.collectAsState()
    val streetNumberSearchText = model.streetNumberSearchTextState.collectAsState()
    val isStreetNameValid = buyerDetailsPageState.isStreetNameValid

    // availableFloors, selectedFloor and selectedHousehold are read directly rather than
    // collected. They update the UI only when something else recomposes this function, such as
    // buyerDetailsPageState.
    val availableFloors = model.availableFloors
    val availableHouseholds = model.availableHouseholds.collectAsState()
    val selectedFloor = model.selectedFloor
    val selectedHousehold = model.selectedHousehold

    val shippingSections = model.makeOfferPageData?.deliveryPage?.sections

    val isHighLighted = buyerDetailsPageState.isBuyerInfoAvailable
    val hasSavedShipping = buyerDetailsPageState.isBuyerAddressAvailable
    val isStreetNumberValid = buyerDetailsPageState.isStreetNumberValid
    val rememberMe = buyerDetailsPageState.rememberMe
    val address = model.getShippingAddress()

    // Keyed on Unit, so the step-three view event is sent once each time this form enters
    // composition, not on recompositions.
    LaunchedEffect(Unit) {
        trackPulseEvent(TransactionJourneyTorgetTracking.trackViewStepThree(adId = model.adId.toString()))
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space15))

        Header(shippingSections?.head?.title ?: "", shippingSections?.head?.text ?: "")

        Spacer(Modifier.height(WarpTheme.dimensions.space4))

        // isBuyerInfoAvailable and isBuyerAddressAvailable lead to identical ShowSavedAddress
        // calls. Either flag hides the entry fields and shows the address from getShippingAddress
        // with an edit action.
        if (isHighLighted) {
            ShowSavedAddress(
                addressDetails = address,
                title = shippingSections?.address?.actions?.title ?: "",
                editButtonTitle = shippingSections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = model::onEditAddressSelected
            )
        } else if (hasSavedShipping) {
            ShowSavedAddress(
                addressDetails = address,
                title = shippingSections?.address?.actions?.title ?: "",
                editButtonTitle = shippingSections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = model::onEditAddressSelected
            )
        } else {
            // Typing only updates the search text through the view model. Picking a dropdown value
            // also invalidates the page, because only a selection changes validity.
            StreetNameField(
                onStreetNameTextChange = model::onStreetNameTextChange,
                onStreetNameDropDownValueSelected = { selectedItem ->
                    model.onStreetNameDropDownValueSelected(selectedItem)
                    invalidateBuyerDetailsPage()
                },
                streetNames = streetNames.value,
                streetNameSearchText = streetNameSearchText.value,
                isError = buyerDetailsPageState.isStreetNameError
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space15))

            // The street-number field stays disabled until a valid street name has been chosen,
            // since the numbers belong to that street.
            StreetNumberField(
                onStreetNumberTextChange = model::onStreetNumberTextChange,
                onStreetNumberDropDownValueSelected = { selectedItem ->
                    model.onStreetNumberDropDownValueSelected(selectedItem)
                    invalidateBuyerDetailsPage()
                },
                streetNumbersState = streetNumbers.value,
                searchText = streetNumberSearchText.value,
                isEnabled = isStreetNameValid,
                isError = buyerDetailsPageState.isStreetNumberError
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space15))

            // Floor and household pickers appear only when the page state asks for households.
            // Both are enabled by street-name validity, not street-number validity, and are
            // converted to persistent lists for the field components.
            if (buyerDetailsPageState.showHouseholds) {
                FloorNumberField(
                    onFloorNumberSelected = model::onFloorNumberSelected,
                    isEnabled = isStreetNameValid,
                    availableFloors = availableFloors.toPersistentList(),
                    selectedFloor = selectedFloor,
                    isError = buyerDetailsPageState.isFloorNumberError
                )

                Spacer(Modifier.height(WarpTheme.dimensions.space15))

                HouseholdField(
                    onHouseholdSelected = model::onHouseholdSelected,
                    isEnabled = isStreetNameValid,
                    availableHouseholds = availableHouseholds.value.toPersistentList(),
                    selectedHousehold = selectedHousehold,
                    isError = buyerDetailsPageState.isApartmentNumberError
                )

                Spacer(Modifier.height(WarpTheme.dimensions.space15))
            }

            // The combined city and postal code text from getCityPostalCode is shown only after a
            // valid street number has been picked.
            if (isStreetNumberValid) {
                CityAndPostalCodeField(cityAndPostalCode = model.getCityPostalCode())
            }
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        // The remember-me checkbox sits outside the saved/entry branch, so it can appear above a
        // saved address as well as below the entry fields.
        if (buyerDetailsPageState.showRememberMe) {
            RememberMe(
                rememberMe = rememberMe,
                onRememberClicked = model::onRememberClicked,
                rememberMeTitle = shippingSections?.checkBox?.saveAddress?.text ?: ""
            )
        }
    }
}

/**
 * Free-text address entry: a street address field, a postal code field checked against a city
 * lookup, and the looked-up city printed below. It uses the same header, saved-address and
 * remember-me handling as the autocomplete form.
 */
@Composable
private fun ManualAddressView(
    modifier: Modifier,
    scrollState: ScrollState,
    model: MakeOfferScreenViewModel,
    invalidateBuyerDetailsPage: () -> Unit,
    trackPulseEvent: (PulseEvent) -> Unit,
) {
    val shippingSections = model.makeOfferPageData?.deliveryPage?.sections
    val buyerDetailsPageState = model.buyerDetailsPageState
    val rememberMe = buyerDetailsPageState.rememberMe
    // The collected lookup state is passed both to PostalCodeField, which derives error state from
    // it, and to the city caption below.
    val cityFromPostalCodeState = model.cityFromPostalCode.collectAsState()
    val isHighLighted = buyerDetailsPageState.isBuyerInfoAvailable
    val hasSavedShipping = buyerDetailsPageState.isBuyerAddressAvailable
    val address = model.getShippingAddress()

    LaunchedEffect(Unit) {
        trackPulseEvent(TransactionJourneyTorgetTracking.trackViewStepThree(adId = model.adId.toString()))
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space15))

        Header(shippingSections?.head?.title ?: "", shippingSections?.head?.text ?: "")

        Spacer(Modifier.height(WarpTheme.dimensions.space4))

        if (isHighLighted) {
            ShowSavedAddress(
                addressDetails = address,
                title = shippingSections?.address?.actions?.title ?: "",
                editButtonTitle = shippingSections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = model::onEditAddressSelected
            )
        } else if (hasSavedShipping) {
            ShowSavedAddress(
                addressDetails = address,
                title = shippingSections?.address?.actions?.title ?: "",
                editButtonTitle = shippingSections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = model::onEditAddressSelected
            )
        } else {
            // When addressState or postalCodeState is null, that field is skipped, but the spacer
            // between them is still drawn.
            buyerDetailsPageState.addressState?.let {
                StreetAddressField(
                    streetAddressState = it,
                    invalidateBuyerDetailsPage = invalidateBuyerDetailsPage
                )
            }

            Spacer(Modifier.height(WarpTheme.dimensions.space15))

            buyerDetailsPageState.postalCodeState?.let { postalCodeState ->
                PostalCodeField(
                    cityFromPostalCode = cityFromPostalCodeState.value,
                    onPostalCodeTextChange = model::onPostalCodeTextChange,
                    postalCodeState = postalCodeState,
                    invalidateBuyerDetailsPage = invalidateBuyerDetailsPage
                )
            }

            // The city caption appears only for a successful lookup with a non-empty result. Its
            // spacer is inside the check, so no gap is left when there is no city.
            cityFromPostalCodeState.value?.getSuccessOrNull()?.let {
                if (it.isNotEmpty()) {
                    Spacer(Modifier.height(WarpTheme.dimensions.space15))
                    WarpText(text = it, style = WarpTextStyle.CaptionStrong)
                }
            }
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        if (buyerDetailsPageState.showRememberMe) {
            RememberMe(
                rememberMe = rememberMe,
                onRememberClicked = model::onRememberClicked,
                rememberMeTitle = shippingSections?.checkBox?.saveAddress?.text ?: ""
            )
        }
    }
}

/**
 * Shown when no shipping provider serves the buyer's address. Its secondary "back" action calls
 * tryAnotherAddressClicked and its primary "close" action calls onAbortPressed. All texts come
 * from the shipping sections and fall back to empty strings when the data is missing.
 */
@Composable
fun NoShippingProviderView(
    scrollState: ScrollState,
    tryAnotherAddressClicked: () -> Unit,
    onAbortPressed: () -> Unit,
    modifier: Modifier = Modifier,
    sections: ShippingSections?
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(WarpTheme.dimensions.space15))

        Header(title = sections?.head?.title ?: "", subTitle = sections?.head?.text ?: "")

        Spacer(Modifier.height(WarpTheme.dimensions.space4))

        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.no_shipping_providers),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space8)
        )

        // The weighted spacer takes whatever height the column gives it between the image and the
        // two buttons.
        Spacer(Modifier.weight(1f))
        WarpButton(
            text = sections?.actions?.back?.text ?: "",
            onClick = tryAnotherAddressClicked,
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )
        WarpButton(
            text = sections?.actions?.close?.text ?: "",
            onClick = { onAbortPressed() },
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpButtonStyle.Primary
        )
    }
}

/**
 * Shows a saved address between two dividers with an edit button. The text group and the button
 * share the row width in a 3:1 weight ratio. Because fill is false on the text group, a short
 * address does not stretch it.
 */
@Composable
fun ShowSavedAddress(
    addressDetails: String,
    title: String,
    editButtonTitle: String,
    onEditAddressSelected: () -> Unit,
) {
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space1,
                vertical = WarpTheme.dimensions.space2
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(3f, false)
                .semantics(mergeDescendants = true) {  },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpIcon(
                icon = WarpIconResources.productNaBolagsProfil,
                tint = WarpTheme.colors.icon.subtle
            )
            Column(
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space2)
                    .semantics(mergeDescendants = true) {  },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                WarpText(title, style = WarpTextStyle.BodyStrong)
                WarpText(addressDetails, style = WarpTextStyle.Body)
            }
        }
        // Weight 1 gives the edit button a quarter of the row when the text group uses its full
        // weight of 3.
        WarpButton(
            text = editButtonTitle,
            modifier = Modifier.weight(1f),
            style = WarpButtonStyle.Quiet,
            onClick = onEditAddressSelected,
        )
    }
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
}

@Composable
fun RememberMe(rememberMe: Boolean, onRememberClicked: (Boolean) -> Unit, rememberMeTitle: String) {
    WarpCheckbox(
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space15),
        checked = rememberMe,
        label = rememberMeTitle,
        onCheckedChange = { onRememberClicked.invoke(!rememberMe) }
    )
}

@Composable
fun CityAndPostalCodeField(cityAndPostalCode: String) {
    WarpText(text = cityAndPostalCode, style = WarpTextStyle.BodyStrong)
}

/**
 * Works like PostalCodeField without a lookup. Each edit stores the text, recomputes isError from
 * isValid and invalidates the page; no view-model text callback is involved.
 */
@Composable
fun StreetAddressField(
    streetAddressState: AddressState,
    invalidateBuyerDetailsPage: () -> Unit,
) {
    WarpTextField(
        value = streetAddressState.text,
        onValueChange = { streetAddress ->
            streetAddressState.text = streetAddress
            streetAddressState.isError = streetAddressState.isValid().not()
            invalidateBuyerDetailsPage()
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(id = R.string.transactiontorget_shipping_form_street_name),
        isError = streetAddressState.isError,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        supportingText = if (streetAddressState.isError) streetAddressState.errorMessage else null
    )
}
