/*
 * Renders the bank account step of the verification flow as a Compose screen inside a fragment.
 * The owner and IBAN live in a view model shared across the navigation graph, so they outlive this
 * fragment and later steps can read them. Validation messages stay hidden until the first confirm
 * press. After that they are recomputed from the current field values on every recomposition.
 * Confirm moves on only when both fields pass.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The bank step: the owner and IBAN of the account the payment goes to. Confirming checks both
 * and goes on to the report step.
 */
class BankVerificationFragment : Fragment() {
    /**
     * Scoped to the know_your_customer_graph back stack entry, so every fragment in that graph
     * gets the same instance.
     */
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        kycComposeView {
            // rememberSaveable keeps both toggles across configuration changes and saved-state
            // restoration.
            var showExample by rememberSaveable { mutableStateOf(false) }
            // Starts false, so a fresh form shows no errors until confirm is pressed.
            var showErrors by rememberSaveable { mutableStateOf(false) }
            // takeIf gives null unless errors are showing and the owner is blank. For example, an
            // owner of only spaces counts as blank and shows the empty-field message.
            val ownerError = stringResource(R.string.empty_field_error).takeIf { showErrors && viewModel.accountOwner.isBlank() }
            // Blankness is checked before validity, so an empty IBAN gets the empty-field message
            // rather than the invalid-account one.
            val ibanError = when {
                !showErrors -> null
                viewModel.iban.isBlank() -> stringResource(R.string.empty_field_error)
                !viewModel.isIbanValid() -> stringResource(R.string.invalid_account_error)
                else -> null
            }
            // Back goes through the app navigator rather than the fragment manager.
            KycScaffold(onBack = { goBack() }) {
                WarpText(text = stringResource(R.string.eid_intro_step_two_title), style = WarpTextStyle.Title3)
                Column {
                    WarpText(text = stringResource(R.string.bank_intro_infobox_title), style = WarpTextStyle.BodyStrong)
                    WarpText(text = stringResource(R.string.bank_intro_infobox_text))
                }
                // Only flips the local flag; the example block below appears and disappears with
                // it.
                WarpButton(
                    text = stringResource(R.string.bank_intro_infobox_view_example),
                    onClick = { showExample = !showExample },
                    style = WarpButtonStyle.Quiet,
                )
                if (showExample) {
                    Column {
                        WarpText(text = stringResource(R.string.bank_example_header), style = WarpTextStyle.Detail)
                        WarpText(text = stringResource(R.string.bank_example_title), style = WarpTextStyle.BodyStrong)
                        WarpText(text = stringResource(R.string.bank_example_description))
                        WarpText(text = stringResource(R.string.bank_example_account_name), style = WarpTextStyle.BodyStrong)
                        WarpText(text = stringResource(R.string.bank_example_warning), color = WarpTheme.colors.text.negative)
                    }
                }
                // Each keystroke writes straight to the shared view model, which the error checks
                // above read.
                KycTextField(
                    value = viewModel.accountOwner,
                    onValueChange = { viewModel.accountOwner = it },
                    label = stringResource(R.string.account_owner),
                    error = ownerError,
                )
                KycTextField(
                    value = viewModel.iban,
                    onValueChange = { viewModel.iban = it },
                    label = stringResource(R.string.account_name),
                    placeholder = stringResource(R.string.iban_example),
                    error = ibanError,
                )
                Column {
                    WarpText(text = stringResource(R.string.confirm_account_title), style = WarpTextStyle.BodyStrong)
                    WarpText(text = stringResource(R.string.confirm_account_description))
                    WarpText(text = stringResource(R.string.confirm_account_info), color = WarpTheme.colors.text.subtle)
                }
                // showErrors is set before the check, so a failed press reveals both field errors
                // at once.
                WarpButton(
                    text = stringResource(R.string.confirm),
                    onClick = {
                        showErrors = true
                        if (viewModel.accountOwner.isNotBlank() && viewModel.isIbanValid()) {
                            // Navigates through the app navigator with the report destination; an
                            // invalid form only shows its errors and stays on this step.
                            navigateTo(KycScreens.KycReport)
                        }
                    },
                    fullWidth = true,
                )
            }
        }
}
