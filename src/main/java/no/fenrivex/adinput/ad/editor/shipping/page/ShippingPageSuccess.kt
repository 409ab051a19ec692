/*
 * Renders the shipping page once its data has loaded, as a scrollable column of at most 580 dp:
 * header, delivery options, optional package sizes, an address section and navigation. Text and
 * options come from ShippingPageData, while selections and visibility flags come from the view
 * model's state objects, and each user action is passed back to a view model method. The address
 * section shows either a saved-address summary or an entry form, and the form is autocomplete
 * fields or a plain postal-code form depending on data.context.addressAutoComplete. Shipping
 * providers appear only when both package size and address are valid.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.page.components.CityAndPostalCode
import no.fenrivex.adinput.ad.editor.shipping.page.components.DeliveryOptionsView
import no.fenrivex.transactiontorget.common.FloorNumberField
import no.fenrivex.adinput.ad.editor.shipping.page.components.HeaderView
import no.fenrivex.transactiontorget.common.HouseholdField
import no.fenrivex.recommerce.adinput.shipping.page.components.ManualAddress
import no.fenrivex.adinput.ad.editor.shipping.page.components.NavigationView
import no.fenrivex.adinput.ad.editor.shipping.page.components.PackageSizesView
import no.fenrivex.recommerce.adinput.shipping.page.components.RememberAddress
import no.fenrivex.recommerce.adinput.shipping.page.components.SavedAddressInfo
import no.fenrivex.adinput.ad.editor.shipping.page.components.ShowProviders
import no.fenrivex.transactiontorget.common.StreetNameField
import no.fenrivex.transactiontorget.common.StreetNumberField
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.parseInlineLinks
import theme.FinnTheme

@Suppress("LongMethod")
@Composable
fun ShippingPageSuccess(
    viewModel: ShippingViewModel,
    data: ShippingPageData
) {
    // These values are read once per composition. The callbacks below build copies from this
    // captured addressState, so a click copies the state as it was when this composition ran, not
    // whatever viewModel.addressState holds at click time.
    val scrollState = rememberScrollState()
    val addressState = viewModel.addressState
    val deliveryOptionsState = viewModel.deliveryOptionsState
    val packageSizesState = viewModel.sizesState
    val shippingProviders = viewModel.providers
    val providersState = viewModel.providersState

    val context = LocalContext.current

    // The minimum width of 0 lets the column shrink on narrow screens. Padding is applied before
    // verticalScroll, so the horizontal margin stays fixed while the content scrolls.
    Column(
        modifier = Modifier
            .widthIn(min = 0.dp, max = 580.dp)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(data.header)

        // The highlighted option comes from deliveryOptionsState, and each tap goes to
        // shippingOptionClicked.
        DeliveryOptionsView(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMediumLarge, bottom = FinnTheme.dimensions.paddingLarge),
            deliveryOptionsData = data.deliveryOptions,
            selectedDeliveryOptionState = deliveryOptionsState,
            onShippingOptionClick = viewModel::shippingOptionClicked
        )

        val packageSizesData = data.packageSizes
        // The sizes block is left out completely, not just disabled, when shouldShowSizes is
        // false.
        if (packageSizesState.shouldShowSizes) {
            PackageSizesView(
                packageSizesData = packageSizesData,
                selectedPackageSizeState = packageSizesState,
                onPackageSizeSelected = viewModel::onSizeSelected
            )
        }

        // Everything up to the terms text depends on this flag, including providers and terms of
        // service. NavigationView sits outside it and is always rendered.
        if (addressState.shouldShowAddress) {
            // The title and the caption are each skipped when addressHeader or that field is null.
            data.addressHeader?.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                    style = FinnTheme.typography.bodyStrong
                )
            }

            data.addressHeader?.text?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                    style = FinnTheme.typography.caption
                )
            }

            // The remember calls have no keys, so both flags are computed from data.address only
            // when this block enters composition. Exactly one starts true. A later change to
            // data.address does not reset them, but hiding and reshowing the address section does.
            val showManualAddressInput = remember { mutableStateOf(data.address == null) }
            val showSavedAddress = remember { mutableStateOf(data.address != null) }
            val knownAddress = data.address
            // Both checks are needed: the flag says whether the summary is still wanted, and the
            // null check lets knownAddress be used as non-null.
            if (showSavedAddress.value && knownAddress != null) {
                // This runs during composition, so it repeats on every recomposition of this block
                // while the summary is visible. Each time it re-initialises the shipping address
                // and sets allowAddressSelection back to true.
                viewModel.shippingState.initShippingAddress(knownAddress)
                viewModel.addressState = addressState.copy(
                    allowAddressSelection = true
                )
                // The trailing lambda is the action that discards the saved address.
                SavedAddressInfo(knownAddress) {
                    // Drop the saved address and switch to an empty address form
                    viewModel.streetNameSearchTextState.value = ""
                    // Apartment display, floor validity and household validity are all reset, so
                    // no value tied to the saved address survives into the empty form.
                    viewModel.addressState = addressState.copy(
                        allowAddressSelection = false,
                        showApartmentNumber = false,
                        isSelectedFloorValid = false,
                        isSelectedHouseholdValid = false
                    )
                    // addressChanged is called before shippingState.clear, so the view model is
                    // told of the change while the shipping state still holds the old address.
                    viewModel.addressChanged()
                    viewModel.shippingState.clear()
                    // Setting these two flags swaps the summary for the form. Because
                    // showSavedAddress is now false, the initialisation above stops running on
                    // later recompositions.
                    showSavedAddress.value = false
                    showManualAddressInput.value = true
                }
            }

            if (showManualAddressInput.value) {
                if (data.context.addressAutoComplete) {
                    // Each collectAsState subscribes to a view model state flow, so this block
                    // recomposes whenever a suggestion list or search text changes.
                    val streetNames by viewModel.streetNames.collectAsState()
                    val streetNameText by viewModel.streetNameSearchTextState.collectAsState()
                    val streetNumbers by viewModel.streetNumbers.collectAsState()
                    val streetNumberText by viewModel.streetNumberSearchTextState.collectAsState()
                    // This reads the current viewModel.addressState, not the captured copy. The
                    // result gates the street number, floor and household fields.
                    val validStreetName = viewModel.addressState.isStreetNameValid()
                    val availableFloors = viewModel.availableFloors
                    val selectedFloor = viewModel.selectedFloor
                    val availableHouseholds by viewModel.availableHouseholds.collectAsState()
                    val selectedHousehold = viewModel.selectedHousehold

                    StreetNameField(
                        onTextChanged = { viewModel.onStreetNameTextChange(it) },
                        onDropDownValueSelected = { viewModel.onStreetNameDropDownValueSelected(it) },
                        result = streetNames,
                        text = streetNameText
                    )

                    // The street number field is added only once the view model sets
                    // showStreetNumber.
                    if (addressState.showStreetNumber) {
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMediumSmall))

                        StreetNumberField(
                            onTextChanged = { viewModel.onStreetNumberTextChange(it) },
                            onDropDownValueSelected = { viewModel.onStreetNumberDropDownValueSelected(it) },
                            result = streetNumbers,
                            text = streetNumberText,
                            streetNameValid = validStreetName
                        )
                    }

                    // The floor and apartment fields are both nested under showHouseholds. If that
                    // flag is false, neither appears, whatever showFloorNumber or
                    // showApartmentNumber say.
                    if (addressState.showHouseholds) {
                        if (addressState.showFloorNumber) {
                            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMediumSmall))

                            FloorNumberField(
                                onSelectedItemStateChanged = viewModel::onFloorNumberSelected,
                                availableFloors = availableFloors,
                                selectedFloor = selectedFloor,
                                streetNameValid = validStreetName
                            )
                        }
                        if (addressState.showApartmentNumber) {
                            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMediumSmall))

                            HouseholdField(
                                onSelectedItemStateChanged = viewModel::onHouseholdSelected,
                                availableHouseholds = availableHouseholds,
                                selectedHousehold = selectedHousehold,
                                streetNameValid = validStreetName
                            )
                        }
                    }

                    // City and postal code are shown only after a valid street number. Their
                    // values are read straight from view model properties, not from a flow.
                    if (addressState.isStreetNumberValid()) {
                        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMediumSmall))
                        CityAndPostalCode(
                            postalCode = viewModel.postalCode,
                            city = viewModel.city
                        )
                    }
                } else {
                    // Without autocomplete, the form is driven by the typed postal code and the
                    // city the view model derives from it.
                    val postalCodeText by viewModel.postalCodeTextState.collectAsState()
                    val cityFromPostalCode by viewModel.cityFromPostalCode.collectAsState()
                    // The two trailing lambdas set allowAddressSelection to false and to true
                    // respectively. Each copies the addressState captured in this composition.
                    ManualAddress(
                        addressState,
                        postalCodeText,
                        cityFromPostalCode,
                        viewModel::onPostalCodeTextChange,
                        {
                            viewModel.addressState = addressState.copy(
                                allowAddressSelection = false
                            )
                        },
                        {
                            viewModel.addressState = addressState.copy(
                                allowAddressSelection = true
                            )
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))

            // The checkbox state comes from addressState.rememberAddress, and its label comes from
            // the page data.
            RememberAddress(
                rememberAddressSelected = addressState.rememberAddress,
                onRememberAddressClicked = viewModel::onRememberAddressClicked,
                text = data.saveAddressCheckBox.saveAddress.text
            )

            // Providers are offered only when both the package size and the address pass
            // validation. The ad id and the two callbacks let the provider list report that no
            // delivery is available or that a provider was chosen.
            if (packageSizesState.isValid() && addressState.isValid()) {
                ShowProviders(
                    shippingProviders,
                    providersState,
                    viewModel.adId,
                    viewModel::onNoDeliveryAvailable,
                    viewModel::onShippingProviderClicked
                )
            }

            // The factory runs only when the TextView is created, and no update block is given.
            // The terms text is therefore set once, and later changes to data.termsOfService do
            // not reach the view.
            AndroidView(
                factory = {
                    TextView(context).apply {
                        setTextAppearance(R.style.FinnType_Detail)
                        parseInlineLinks(this, data.termsOfService.textWithLinks)
                    }
                },
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingLarge,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
            )
        }

        // Proceed and back actions go to the view model. This view is rendered on every
        // composition, whatever the address state.
        NavigationView(
            data = data.navigation,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
            onProceedClick = viewModel::onProceedClicked,
            onGoBackClick = viewModel::goBack
        )
    }
}
