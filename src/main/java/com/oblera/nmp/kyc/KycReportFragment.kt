/*
 * Collects the seller's street address, postal code, city, email and phone number into the
 * graph-shared view model, and shows field errors only after the first confirm tap. Confirming
 * runs the same checks again, finds the deep link to finish at, and asks the view model to submit.
 * A failed submission shows through isSubmitFailed; success leads to KycScreens.KycSuccess with
 * that link.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The last step: the seller's address and contact details. Confirming checks them, sends all the flow's details
 * to the KYC service and, when it accepts them, ends the flow at the deep link given to step one.
 */
class KycReportFragment : Fragment() {
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        kycComposeView {
            // Saveable, so errors already shown stay visible after recreation; it stays false
            // until the first confirm tap, so empty fields the user has not touched show no errors
            // at the start.
            var showErrors by rememberSaveable { mutableStateOf(false) }
            // Used for city, which has no message of its own; street address gets its own message
            // for the same blank check.
            val required = stringResource(R.string.empty_field_error)
            // Each error is its message only when showErrors is on and the field fails, and null
            // otherwise through takeIf. Because the fields are Compose state, an error clears as
            // soon as the input passes: after a failed confirm with postal code "123" (three
            // characters, outside 4..5) the error shows, and typing a fourth digit to make "1234"
            // removes it.
            val addressError = stringResource(R.string.invalid_address_error).takeIf { showErrors && viewModel.streetAddress.isBlank() }
            val postalCodeError = stringResource(R.string.invalid_postal_code_error).takeIf { showErrors && !viewModel.isPostalCodeValid() }
            val cityError = required.takeIf { showErrors && viewModel.city.isBlank() }
            val emailError = stringResource(R.string.invalid_email_error).takeIf { showErrors && !viewModel.isEmailValid() }
            val phoneError = stringResource(R.string.invalid_phone_error).takeIf { showErrors && !viewModel.isPhoneNumberValid() }
            KycScaffold(onBack = { goBack() }) {
                KycTextField(
                    value = viewModel.streetAddress,
                    onValueChange = { viewModel.streetAddress = it },
                    label = stringResource(R.string.street_address),
                    placeholder = stringResource(R.string.street_address_placeholder),
                    error = addressError,
                )
                KycTextField(
                    value = viewModel.postalCode,
                    onValueChange = { viewModel.postalCode = it },
                    label = stringResource(R.string.postal_code),
                    placeholder = stringResource(R.string.postal_code_placeholder),
                    error = postalCodeError,
                    keyboardType = KeyboardType.Number,
                )
                KycTextField(
                    value = viewModel.city,
                    onValueChange = { viewModel.city = it },
                    label = stringResource(R.string.city),
                    error = cityError,
                )
                KycTextField(
                    value = viewModel.email,
                    onValueChange = { viewModel.email = it },
                    label = stringResource(R.string.email),
                    placeholder = stringResource(R.string.email_placeholder),
                    error = emailError,
                    keyboardType = KeyboardType.Email,
                )
                KycTextField(
                    value = viewModel.phoneNumber,
                    onValueChange = { viewModel.phoneNumber = it },
                    label = stringResource(R.string.phone_number),
                    error = phoneError,
                    keyboardType = KeyboardType.Phone,
                )
                WarpText(text = stringResource(R.string.confirm_personal_data_terms_description), color = WarpTheme.colors.text.subtle)
                // Set by submit when the call throws or the response is not successful; a later
                // accepted submit sets it back to false.
                if (viewModel.isSubmitFailed) WarpText(text = stringResource(R.string.generic_error), color = WarpTheme.colors.text.negative)
                // showErrors is set first, so every failing field shows its error on this tap.
                // isValid repeats the checks behind the error lines, and nothing is sent unless it
                // holds and a finish link is found.
                WarpButton(
                    text = stringResource(R.string.confirm),
                    onClick = {
                        showErrors = true
                        val isValid = viewModel.streetAddress.isNotBlank() && viewModel.isPostalCodeValid() &&
                            viewModel.city.isNotBlank() && viewModel.isEmailValid() && viewModel.isPhoneNumberValid()
                        // The view model's copy is gone when the process was restored here; step one's arguments are kept.
                        val nextDestination = viewModel.nextDestinationDeepLink
                            ?: findNavController().getBackStackEntry(R.id.kycStepOneFragment).arguments?.getString(KycStepOneFragment.ARG_NEXT_DESTINATION_DEEP_LINK)
                        if (isValid && nextDestination != null) {
                            // onAccepted runs from the view model's coroutine only after a
                            // successful response, so the success screen gets the link found
                            // above.
                            viewModel.submit { navigateTo(KycScreens.KycSuccess(nextDestination)) }
                        }
                    },
                    fullWidth = true,
                )
            }
        }
}
