/*
 * Renders the loaded shipping page of the ad-input flow as one scrolling, width-capped column,
 * combining the fixed ShippingPageData with the changing state held on ShippingViewModel. The
 * header, the optional onboarding, package sizes, the meet-up choice and the navigation bar always
 * render, while the contact, address, provider and terms sections sit behind
 * sellerInfoState.shouldShowAddress. Address entry takes one of three shapes: a saved-address
 * summary, an autocomplete chain of street, number, floor and household fields, or a manual form.
 * Providers and sell-faster options appear only once both the package size and the address are
 * valid. User input flows back either through the caller's lambdas or straight into view-model
 * methods.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.Feature
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.data.SellFasterState
import no.fenrivex.recommerce.adinput.shipping.data.SellerInfoState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.recommerce.adinput.shipping.data.SizesState
import no.fenrivex.recommerce.adinput.shipping.page.components.BuyNow as BuyNowView
import no.fenrivex.recommerce.adinput.shipping.page.components.BuyNowWithSwitch
import no.fenrivex.recommerce.adinput.shipping.page.components.CityAndPostalCode
import no.fenrivex.recommerce.adinput.shipping.page.components.DefaultBuyNow
import no.fenrivex.recommerce.adinput.shipping.page.components.HeaderView
import no.fenrivex.recommerce.adinput.shipping.page.components.ManualAddress
import no.fenrivex.recommerce.adinput.shipping.page.components.MeetUpView
import no.fenrivex.recommerce.adinput.shipping.page.components.NameAndPhoneNumberForm
import no.fenrivex.recommerce.adinput.shipping.page.components.NavigationView
import no.fenrivex.recommerce.adinput.shipping.page.components.OnboardingView
import no.fenrivex.recommerce.adinput.shipping.page.components.PackageSizesView
import no.fenrivex.recommerce.adinput.shipping.page.components.RememberAddress
import no.fenrivex.recommerce.adinput.shipping.page.components.SavedAddressInfo
import no.fenrivex.recommerce.adinput.shipping.page.components.SavedNameAndPhoneNumber
import no.fenrivex.recommerce.adinput.shipping.page.components.SellFaster
import no.fenrivex.recommerce.adinput.shipping.page.components.ShowProviders
import no.fenrivex.transactiontorget.common.FloorNumberField
import no.fenrivex.transactiontorget.common.HouseholdField
import no.fenrivex.transactiontorget.common.StreetNameField
import no.fenrivex.transactiontorget.common.StreetNumberField
import no.fenrivex.transactiontorget.common.TextViewWithLink

/**
 * Most view-model state is read into locals once per composition. The autocomplete section and
 * NameAndPhoneNumber instead read viewModel.sellerInfoState directly, so a write made during this
 * composition is visible there but not through the local sellerInfoState.
 */
@Composable
fun ShippingPageSuccess(
    viewModel: ShippingViewModel,
    data: ShippingPageData,
    onEditAddress: () -> Unit,
    onSizeSelected: (String) -> Unit,
    onProceedClicked: () -> Unit,
    onGoBackClicked: () -> Unit,
    onNoDeliveryAvailable: () -> Unit,
    onShippingProviderClicked: (String) -> Unit,
    onOptOutClicked: () -> Unit,
    onSellerPaysShippingClicked: () -> Unit,
    onBuyNowClicked: () -> Unit,
    onFreeShippingRewardClicked: () -> Unit,
    onEditNameAndPhoneNumber: () -> Unit,
    onFullNameChanged: (String) -> Unit,
    onShowOnboarding: () -> Unit,
    openExternalLink: (String) -> Unit

) {
    val scrollState = rememberScrollState()
    val sellerInfoState: SellerInfoState = viewModel.sellerInfoState
    val sizesState: SizesState = viewModel.sizesState
    val providers: ShippingProviders? = viewModel.providers
    val providersState: ShippingProvidersState = viewModel.providersState
    // The meet-up option is shown as selected exactly when this is false, so shipping and meeting
    // up are presented as opposites.
    val shippable = viewModel.isShippable()

    val sellFasterState: SellFasterState = viewModel.sellFasterState
    // Caps the column at 580dp so it stays readable on wide screens. The scroll state is
    // remembered, so the scroll position survives recomposition.
    Column(
        modifier = Modifier
            .widthIn(max = 580.dp, min = 0.dp)
            .padding(horizontal = WarpTheme.dimensions.space2)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderView(data.header)
        // The onboarding row appears only when the server sends onboarding text; a null text hides
        // it.
        data.shipItInfo.actions.showOnboarding.text?.let { text ->
            OnboardingView(
                text,
                onShowOnboarding,
            )
        }
        PackageSizesView(
            data = data.packageSizes,
            state = sizesState,
            onSelected = onSizeSelected,
        )
        MeetUpView(
            title = data.meetup.title,
            text = data.meetup.text,
            optOutText = data.meetup.description,
            isSelected = !shippable,
            onOptOutClicked = onOptOutClicked,
        )
        // Buy-now, contact details, address, providers and terms all depend on shouldShowAddress,
        // which follows the meet-up opt-out.
        if (sellerInfoState.shouldShowAddress) {
            // Only a change reaches the view model. onBuyNowClicked acts as a toggle, so an event
            // that repeats the current value must not flip it back. For example, with
            // buyNowSelected true, a reported true makes no call and a reported false makes one.
            sellFasterState.sellingOptions?.let { sellingOptions ->
                DefaultBuyNow(
                    sellingOptions = sellingOptions,
                    buyNowSelected = sellFasterState.buyNowSelected,
                    onBuyNowSelected = { isChecked ->
                        if (sellFasterState.buyNowSelected != isChecked) {
                            viewModel.onBuyNowClicked()
                        }
                    },
                )
            }

            data.buyNow?.let {
                // This path gets the view model's toggle, while SellFaster further down gets the
                // caller's onBuyNowClicked. When both sellingOptions and data.buyNow are present,
                // both buy-now controls render.
                BuyNowExperiment(
                    it,
                    sellFasterState,
                    viewModel::onBuyNowClicked,
                )
            }

            NameAndPhoneNumber(data, viewModel, onEditNameAndPhoneNumber, onFullNameChanged)

            data.addressHeader?.title?.let { title ->
                WarpText(
                    text = title,
                    modifier = Modifier.semantics { heading() },
                    style = WarpTextStyle.BodyStrong,
                )
            }
            data.addressHeader?.text?.let { caption ->
                WarpText(
                    text = caption,
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption,
                )
            }
            // A saved address replaces the whole entry form. When data.address is null, this
            // branch shows nothing at all.
            if (viewModel.savedAddressInfoVisibility) {
                data.address?.let {
                    // These writes run during composition, so they repeat on every recomposition
                    // of this branch. The copy starts from the sellerInfoState snapshot read at
                    // the top of this function, not from any newer value.
                    viewModel.shippingState.initShippingAddress(it)
                    viewModel.sellerInfoState = sellerInfoState.copy(shouldShowAddress = true)
                    SavedAddressInfo(it) {
                        onEditAddress()
                    }
                }
            } else {
                // The server decides between the dependent autocomplete fields and free-text
                // manual entry.
                if (data.addressIsAutoComplete) {
                    // collectAsState subscribes to these flows, so new suggestions or search text
                    // cause a recomposition. The floor and household selections are plain reads
                    // and only refresh when something else recomposes.
                    val streetNames by viewModel.streetNames.collectAsState()
                    val streetNameSearchText by viewModel.streetNameSearchTextState.collectAsState()
                    val streetNumbers by viewModel.streetNumbers.collectAsState()
                    val streetNumberSearchText by viewModel.streetNumberSearchTextState.collectAsState()
                    // The street-name validity is passed to the number, floor and household fields
                    // below, tying each of them to the chosen street.
                    val streetNameValid = viewModel.sellerInfoState.isStreetNameValid
                    val availableFloors = viewModel.availableFloors
                    val selectedFloor = viewModel.selectedFloor
                    val availableHouseholds by viewModel.availableHouseholds.collectAsState()
                    val selectedHousehold = viewModel.selectedHousehold

                    StreetNameField(
                        { viewModel.onStreetNameTextChange(it) },
                        { viewModel.onStreetNameDropDownValueSelected(it) },
                        streetNames,
                        streetNameSearchText,
                        sellerInfoState.isStreetNameError,
                    )
                    // The fields reveal one after another: the street number appears only once the
                    // state sets showStreetNumber.
                    if (sellerInfoState.showStreetNumber) {
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                        StreetNumberField(
                            { viewModel.onStreetNumberTextChange(it) },
                            { viewModel.onStreetNumberDropDownValueSelected(it) },
                            streetNumbers,
                            streetNumberSearchText,
                            streetNameValid,
                            sellerInfoState.isStreetNumberError,
                        )
                    }
                    // Floor and apartment fields exist only for addresses with households, and
                    // each also needs its own flag. An address can therefore ask for a floor, an
                    // apartment number, both or neither.
                    if (sellerInfoState.showHouseholds) {
                        if (sellerInfoState.showFloorNumber) {
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                            FloorNumberField(
                                viewModel::onFloorNumberSelected,
                                streetNameValid,
                                availableFloors.toPersistentList(),
                                selectedFloor,
                                sellerInfoState.isFloorNumberError,
                            )
                        }
                        if (sellerInfoState.showApartmentNumber) {
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                            HouseholdField(
                                viewModel::onHouseholdSelected,
                                streetNameValid,
                                availableHouseholds.toPersistentList(),
                                selectedHousehold,
                                sellerInfoState.isApartmentNumberError,
                            )
                        }
                    }
                    // City and postal code are shown read-only from the view model once a valid
                    // street number has resolved them.
                    if (sellerInfoState.isStreetNumberValid) {
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                        CityAndPostalCode(viewModel.postalCode, viewModel.city)
                    }
                } else {
                    // Collected as state so that the city shown follows the postal code as the
                    // seller types it.
                    val cityFromPostalCode by viewModel.cityFromPostalCode.collectAsState()
                    // The last two callbacks mark the typed address incomplete or complete; a
                    // complete one looks up the providers.
                    ManualAddress(
                        sellerInfoState,
                        cityFromPostalCode,
                        viewModel::onPostalCodeTextChange,
                        { viewModel.onManualAddressValidityChanged(false) },
                        { viewModel.onManualAddressValidityChanged(true) },
                    )
                }
            }
            // The checkbox hides only when both the saved name and phone and the saved address are
            // showing. For example, with a saved address but no saved contact details, it still
            // appears.
            if (!viewModel.savedNameAndPhoneVisibility || !viewModel.savedAddressInfoVisibility) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                RememberAddress(
                    sellerInfoState.rememberAddress,
                    viewModel::onRememberAddressClicked,
                    data.saveAddressCheckBox.saveAddress.text,
                )
            }

            // Providers depend on both the package size and the address, so neither an incomplete
            // size choice nor an incomplete address triggers the provider list.
            if (sizesState.isValid() && sellerInfoState.addressIsValid) {
                ShowProviders(
                    providers,
                    providersState,
                    onNoDeliveryAvailable,
                    onShippingProviderClicked,
                    viewModel::onChangeProviderClicked,
                )

                // The sell-faster block needs sellFaster data from the view model; null hides it
                // even when providers are shown.
                if (sellFasterState.sellFaster != null) {
                    SellFaster(
                        sellFasterState = sellFasterState,
                        onSellerPaysShippingClicked = onSellerPaysShippingClicked,
                        onBuyNowClicked = onBuyNowClicked,
                        onFreeShippingRewardClicked = onFreeShippingRewardClicked,
                        openExternalLink = openExternalLink,
                    )
                }
            }
            // The links are converted into an immutable persistent list for the link-rendering
            // component. The terms sit inside the address gate, so they disappear with it.
            TextViewWithLink(
                string = data.termsOfService.textWithLinks.text,
                links = data.termsOfService.textWithLinks.links.toPersistentList(),
                textStyle = WarpTheme.typography.detail,
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space4,
                    bottom = WarpTheme.dimensions.space2,
                ),
            )
        }
        // Outside the address gate, so saving and cancelling stay possible for meet-up-only ads. A
        // changed package size asks for confirmation before saving.
        NavigationView(
            navigation = data.navigation,
            showConfirmation = viewModel.hasPackageSizeChanged,
            onSave = onProceedClicked,
            onCancel = onGoBackClicked,
        )
    }
}

/**
 * Two feature flags are checked independently, so both variants render if both are supported and
 * neither renders if neither is. Only variant B adds spacing below itself. Both variants show the
 * selection from buyNowSelected and call the same toggle.
 */
@Composable
private fun BuyNowExperiment(
    buyNow: BuyNow,
    sellFasterState: SellFasterState,
    onBuyNowClicked: () -> Unit,
) {
    if (Feature.BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_B.isSupported()) {
        BuyNowView(
            buyNow = buyNow,
            optedInForBuyNow = sellFasterState.buyNowSelected,
            onBuyNowClicked = onBuyNowClicked,
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space2))
    }

    if (Feature.BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_C.isSupported()) {
        BuyNowWithSwitch(
            buyNow = buyNow,
            checked = sellFasterState.buyNowSelected,
            onCheckChanged = onBuyNowClicked,
        )
    }
}

/**
 * The two headers always render. Below them, either a read-only summary with an edit action or an
 * editable form appears, depending on whether saved contact details are available. The form takes
 * the name and mobile states from the view model's current sellerInfoState, and only name changes
 * are passed back through onFullNameChanged.
 */
@Composable
private fun NameAndPhoneNumber(
    data: ShippingPageData,
    model: ShippingViewModel,
    onEditNameAndPhoneNumber: () -> Unit,
    onFullNameChanged: (String) -> Unit,

) {
    WarpText(
        text = data.nameAndNumberHeader.title,
        modifier = Modifier.semantics { heading() },
        style = WarpTextStyle.BodyStrong,
    )
    WarpText(
        text = data.nameAndNumberHeader.text,
        modifier = Modifier.padding(top = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space2),
        style = WarpTextStyle.Caption,
    )
    if (model.savedNameAndPhoneVisibility) {
        // The saved summary is built from the same address object that the saved-address view uses
        // for the street address.
        SavedNameAndPhoneNumber(data.address) {
            onEditNameAndPhoneNumber()
        }
    } else {
        NameAndPhoneNumberForm(
            model.sellerInfoState.fullNameState,
            model.sellerInfoState.mobileNumberState,
            onFullNameChanged,
        )
    }
}
