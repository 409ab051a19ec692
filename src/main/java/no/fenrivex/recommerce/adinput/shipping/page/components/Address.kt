/*
 * Compose pieces for a seller's shipping address and contact details: locked postal code and city
 * fields, a remember-address checkbox, bordered cards that show a saved address or a saved name
 * and phone with a change button, an editable name and mobile form, and manual address entry. The
 * functions hold no state of their own. Values arrive as parameters or state objects, and clicks
 * and edits leave through callbacks. The one exception is the mobile number field, which writes
 * into its state object directly. ManualAddress links the street and postal fields to a city
 * lookup result and signals a complete address once a non-empty city has resolved and the street
 * address is valid.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.successOrNull
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.data.SellerInfoState
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.makeoffer.compose.PostalCodeField
import no.fenrivex.transactiontorget.makeoffer.compose.StreetAddressField
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState

/**
 * Shows postal code and city side by side for display only. Each field has weight 1f, so the two
 * split the row width equally, and only the first has end padding as a gap. Typed input is never
 * applied, and neither field can show an error.
 */
@Composable
fun CityAndPostalCode(postalCode: String, city: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The lock icon and enabled = false go together here: the empty onValueChange drops any
        // input, so the value changes only when the caller passes a new postalCode.
        WarpTextField(
            modifier = Modifier.weight(1f).padding(end = WarpTheme.dimensions.space2),
            value = postalCode,
            onValueChange = { },
            label = stringResource(id = R.string.shipping_form_postal_number),
            enabled = false,
            trailingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
            isError = false,
        )
        WarpTextField(
            modifier = Modifier.weight(1f),
            value = city,
            onValueChange = { },
            label = stringResource(id = R.string.shipping_form_city),
            enabled = false,
            trailingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
            isError = false,
        )
    }
}

/**
 * The checkbox reports the inverse of the checked parameter, not the value it is handed. The
 * caller must store that value and pass it back as checked, or later clicks keep sending the same
 * value. For example, with checked = true each click sends false until the caller recomposes with
 * false.
 */
@Composable
fun RememberAddress(
    checked: Boolean,
    onRememberAddressClicked: (Boolean) -> Unit,
    rememberAddressTitle: String,
) {
    WarpCheckbox(
        modifier = Modifier.testTag("REMEMBER_ADDRESS"),
        checked = checked,
        label = rememberAddressTitle,
        onCheckedChange = { onRememberAddressClicked(!checked) },
    )
}

/**
 * Summarises a saved address in a flat, bordered card with a Change button that calls onChange.
 * Null fields in Details become empty strings before they are formatted into the resource strings.
 * A missing postal code therefore still produces the postal-and-city line, just with an empty
 * slot.
 */
@Composable
fun SavedAddressInfo(
    address: Details,
    onChange: () -> Unit,
) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = WarpTheme.dimensions.space2),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
    ) {
        Row(
            modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1f gives the text column all the width the button column leaves.
            // mergeDescendants makes accessibility services read the address lines as one item.
            Column(
                modifier =
                    Modifier
                        .padding(
                            end = WarpTheme.dimensions.space2,
                        )
                        .weight(1.0f)
                        .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text =
                        stringResource(
                            R.string.ad_editor_shipping_street_info,
                            address.address.orEmpty(),
                        ),
                    style = WarpTextStyle.CaptionStrong,
                )
                // The detail line appears only when addressDetailString is non-null. An empty
                // string still adds an empty text row.
                address.addressDetailString?.let {
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Caption,
                    )
                }
                WarpText(
                    text =
                        stringResource(
                            R.string.ad_editor_shipping_postal_code_and_city,
                            address.postalCode.orEmpty(),
                            address.city.orEmpty(),
                        ),
                    style = WarpTextStyle.Caption,
                )
            }
            // The test tag sits on the column around the button, not on the button itself.
            Column(
                modifier =
                    Modifier
                        .wrapContentHeight()
                        .testTag("CHANGE_ADDRESS"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                WarpButton(
                    style = WarpButtonStyle.Secondary,
                    enabled = true,
                    text = stringResource(R.string.change),
                    onClick = onChange,
                )
            }
        }
    }
}

/**
 * Same card layout as SavedAddressInfo, but with bottom padding instead of top padding, and
 * without a test tag. When sellerDetails is null, the name line is blank and the phone line shows
 * only the prefix followed by a space.
 */
@Composable
fun SavedNameAndPhoneNumber(
    sellerDetails: Details?,
    onChange: () -> Unit,
) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = WarpTheme.dimensions.space2),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
    ) {
        Row(
            modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(end = WarpTheme.dimensions.space2)
                        .weight(1.0f)
                        .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(text = sellerDetails?.name.orEmpty(), style = WarpTextStyle.Caption)
                // Built as the prefix resource, one space, then the phone number. A null number
                // leaves a trailing space after the prefix.
                WarpText(
                    text = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix) + " " + sellerDetails?.phoneNumber.orEmpty(),
                    style = WarpTextStyle.Caption,
                )
            }
            Column(
                modifier =
                    Modifier
                        .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                WarpButton(
                    style = WarpButtonStyle.Secondary,
                    enabled = true,
                    text = stringResource(R.string.change),
                    onClick = onChange,
                )
            }
        }
    }
}

/**
 * The name field reports edits through onFullNameChanged, so its text changes only when the caller
 * updates fullNameState. The mobile field instead mutates mobileNumberState in place. If either
 * state is null, its field shows empty text and no error. For the mobile field, edits are also
 * discarded.
 */
@Composable
fun NameAndPhoneNumberForm(
    fullNameState: FullNameState?,
    mobileNumberState: MobileNumberState?,
    onFullNameChanged: (String) -> Unit,
) {
    WarpTextField(
        modifier = Modifier.fillMaxWidth(),
        value = fullNameState?.text.orEmpty(),
        onValueChange = { onFullNameChanged(it) },
        label = stringResource(no.fenrivex.transactiontorget.R.string.full_name),
        isError = fullNameState?.isError ?: false,
        supportingText = fullNameState?.takeIf { it.isError }?.errorMessage,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.Words,
            ),
        singleLine = true,
    )
    WarpTextField(
        modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space2),
        value = mobileNumberState?.text.orEmpty(),
        onValueChange = {
            mobileNumberState?.apply {
                text = it
                isError = !isValid()
            }
        },
        label = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number),
        leadingIcon = { WarpText(text = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix)) },
        isError = mobileNumberState?.isError ?: false,
        supportingText = mobileNumberState?.takeIf { it.isError }?.errorMessage,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
        singleLine = true,
    )
}

/**
 * The street field is rendered only when manualAddressState is non-null, and the postal field only
 * when postalCodeState is non-null. The spacers are rendered either way. Both fields call
 * onInvalidateAddress on edits that make the address incomplete. Postal text changes also go to
 * onPostalCodeTextChange, presumably so the caller can refresh cityByPostalCode.
 */
@Composable
fun ManualAddress(
    sellerInfoState: SellerInfoState,
    cityByPostalCode: State<String>,
    onPostalCodeTextChange: (String) -> Unit,
    onInvalidateAddress: () -> Unit,
    onValidAddress: () -> Unit,
) {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    sellerInfoState.manualAddressState?.let {
        StreetAddressField(
            streetAddressState = it,
            invalidateBuyerDetailsPage = { onInvalidateAddress() },
        )
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
    // PostalCodeField gets its arguments by position: the city lookup state, the text callback,
    // the postal code state, and the invalidation callback.
    sellerInfoState.postalCodeState?.let {
        PostalCodeField(
            cityByPostalCode,
            { text -> onPostalCodeTextChange(text) },
            it,
            { onInvalidateAddress() },
        )
    }

    // successOrNull yields a value only for a successful lookup, and takeIf drops an empty city.
    // While the lookup is loading, after it fails, or when it returns an empty city, nothing below
    // renders and onValidAddress is not called.
    cityByPostalCode.successOrNull?.takeIf {
        it.isNotEmpty()
    }?.let { result ->
        // A resolved city together with a valid street address completes the address
        if (result.isNotNullOrEmpty() && (sellerInfoState.manualAddressState?.isValid() == true)) {
            // This runs during composition, not in an event handler. It therefore fires again on
            // every recomposition while a city is resolved and the street address is valid, so
            // onValidAddress must cope with repeated calls.
            onValidAddress()
        }
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // The resolved city is shown as a strong caption between two small spacers, under the
        // postal code field.
        WarpText(text = result, style = WarpTextStyle.CaptionStrong)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    }
}
