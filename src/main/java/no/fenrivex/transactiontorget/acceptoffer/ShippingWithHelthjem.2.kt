package no.fenrivex.transactiontorget.acceptoffer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getErrorMessage
import no.fenrivex.transactiontorget.getPhoneNumberRules
import no.fenrivex.transactiontorget.hasValidName

/**
 * Dropdown of pick-up options. The open/closed state is local; the selected option is owned by the
 * caller.
 */
@Composable
internal fun PickUpDropDown(
    label: String,
    pickUpOption: MutableState<PickupOption?>,
    pickUpOptions: PersistentList<PickupOption>,
    onPickUpDateSelected: (PickupOption) -> Unit,
) {
    // Captured during composition so a menu item click can clear focus.
    var focusManager = LocalFocusManager.current
    val expanded = remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space3
            ),
        expanded = expanded.value,
        onExpandedChange = {
            expanded.value = !expanded.value
        }
    ) {
        WarpTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Closes the menu when focus moves elsewhere, so it never stays open detached
                    // from its field. Clearing focus after a pick also lands here.
                    if (!it.isFocused) {
                        expanded.value = false
                    }
                },
            value = pickUpOption.value?.text ?: "",
            label = label,
            onValueChange = {
                if (it.isNotEmpty()) {
                    // The field is read-only, so this only opens the menu on non-empty input; it
                    // never changes or clears the selection.
                    expanded.value = true
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            readOnly = true,
            trailingIcon = {
                Icon(
                    imageVector = if (expanded.value) {
                        Icons.Filled.ArrowDropUp
                    } else {
                        Icons.Filled.ArrowDropDown
                    },
                    contentDescription = "",
                    tint = WarpTheme.colors.icon.default
                )
            },
        )
        // exposedDropdownSize(true) makes the menu as wide as the text field above it.
        ExposedDropdownMenu(
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(WarpTheme.colors.background.default),
            expanded = expanded.value,
            onDismissRequest = {
                expanded.value = false
            }
        ) {
            // A pick is only reported through onPickUpDateSelected; pickUpOption is not written
            // here, so the caller must update it for the field to show the choice.
            pickUpOptions.forEach { option ->
                DropdownMenuItem(
                    modifier = Modifier
                        .fillMaxWidth(),
                    onClick = {
                        onPickUpDateSelected(option)
                        expanded.value = false
                        focusManager.clearFocus()
                    }
                ) {
                    // Items are labelled with option.toString(), while the field shows option.text
                    // for the chosen option.
                    WarpText(
                        text = option.toString()
                    )
                }
            }
        }
    }
}

/**
 * Both validity flags are recomputed only inside onValueChange, so an error is shown before any
 * typing only if the caller passes them in as false.
 */
@Composable
internal fun NameAndMobilePhoneInputFields(
    fullName: MutableState<String>,
    mobilePhone: MutableState<String>,
    isNameValid: MutableState<Boolean>,
    isMobilePhoneValid: MutableState<Boolean>,
    nameValidationRules: ValidationRules,
    phoneValidationRules: ValidationRules,
    phoneNumberValidator: PhoneNumberValidator,
) {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpTextField(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2),
            value = fullName.value,
            label = stringResource(id = R.string.your_name_hint),
            onValueChange = {
                fullName.value = it
                isNameValid.value = hasValidName(
                    name = fullName.value,
                    validationRules = nameValidationRules
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Done
            ),
            isError = !isNameValid.value,
            messageText = if (!isNameValid.value) {
                // While the name is invalid, the message comes from the current text and the name
                // rules; otherwise the helper text is shown.
                getErrorMessage(
                    name = fullName.value,
                    validationRules = nameValidationRules
                )
            } else {
                stringResource(
                    id = R.string.your_name_helper_text
                )
            }
        )

        WarpTextField(
            value = mobilePhone.value,
            label = stringResource(id = R.string.your_phone_hint),
            onValueChange = {
                mobilePhone.value = it
                isMobilePhoneValid.value = phoneNumberValidator.isValidNumber(mobilePhone.value)
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            isError = !isMobilePhoneValid.value,
            messageText = if (!isMobilePhoneValid.value) {
                // The third element of the phone rules is the error text.
                getPhoneNumberRules(phoneValidationRules).third
            } else {
                // No message is shown under a valid number.
                null
            },
            prependText = stringResource(id = R.string.mobile_number_prefix)
        )
    }
}
