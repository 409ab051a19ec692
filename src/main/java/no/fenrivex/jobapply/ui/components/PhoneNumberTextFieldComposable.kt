/*
 * Shows a phone number input that accepts only edits made of digits, '+', parentheses and spaces,
 * and reports each accepted edit with its validity through updatePhoneNumber. The text shown comes
 * from initialPhoneNumberValue, while error styling and the label come from two checks on
 * userPhoneNumber: a basic text check with an empty-text message, and a phone number format check.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.utils.JobApplyValidation
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

import theme.FinnTheme

@Composable
fun PhoneNumberTextFieldComposable(
    modifier: Modifier = Modifier,
    userPhoneNumber: String,
    allowPhoneNumberErrorLabel: Boolean,
    initialPhoneNumberValue: String,
    updatePhoneNumber: (StringWithValidityInfo) -> Unit
) {
    // The empty-text message embeds the same phone number label that the field itself shows.
    val emptyPhoneNumberErrorText = stringResource(R.string.job_error_text_cannot_be_empty, stringResource(R.string.job_label_phone_number))
    val invalidPhoneNumberErrorText = stringResource(R.string.job_error_phone_number_invalid)
    val phoneNumberTextValidation = JobApplyValidation.basicTextValidation(userPhoneNumber, emptyPhoneNumberErrorText)
    // The shown error checks userPhoneNumber, the last value passed in; onValueChange checks the
    // new input.
    val phoneNumberSchemaValidation = JobApplyValidation.validatePhoneNumber(userPhoneNumber, invalidPhoneNumberErrorText)
        // The field is marked as an error when either check fails, but only if the caller allows
        // error labels.
        val isPhoneNumberError =
        allowPhoneNumberErrorLabel && (!phoneNumberTextValidation.isValid() || !phoneNumberSchemaValidation.isValid())

    // Matches the whole string, so empty text passes and "12a" is rejected; a rejected edit is
    // dropped and the field keeps its old value.
    val regex = Regex("^[\\d+() ]*$")
    LabeledOutlinedTextField(
        modifier = modifier,
        value = initialPhoneNumberValue,
        placeholder = stringResource(R.string.job_hint_phone),
        label = stringResource(R.string.job_label_phone_number),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        isError = isPhoneNumberError,
        textStyle = FinnTheme.typography.body,
        onValueChange = {
            if (it.matches(regex)) {
                // Both checks run on the new text, and a failed text check is reported ahead of
                // the format check's result.
                val newTextValidation = JobApplyValidation.basicTextValidation(it, emptyPhoneNumberErrorText)
                val newSchemaValidation = JobApplyValidation.validatePhoneNumber(it, invalidPhoneNumberErrorText)
                val stringWithValidityInfo = StringWithValidityInfo(
                    it,
                    if (!newTextValidation.isValid()) newTextValidation else if (!newSchemaValidation.isValid()) newSchemaValidation else newSchemaValidation
                )
                updatePhoneNumber.invoke(stringWithValidityInfo)
            }
        },
        supportingText = {
            val showErrorLabel = allowPhoneNumberErrorLabel
            if (showErrorLabel) {
                // Checked in the same order as onValueChange, so at most one error line appears
                // and the text check's message wins.
                if (!phoneNumberTextValidation.isValid()) {
                    ErrorText(phoneNumberTextValidation.errorMessage)
                } else if (!phoneNumberSchemaValidation.isValid()) {
                    ErrorText(phoneNumberSchemaValidation.errorMessage)
                }
            }
        }
    )
}
