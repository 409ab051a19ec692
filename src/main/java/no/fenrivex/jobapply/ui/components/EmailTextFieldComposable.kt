/*
 * Renders a labeled email input field and reports each edit, with its validity, back through
 * updateEmail. On each recomposition, userEmail is checked for both emptiness and email format,
 * and these results decide the error styling and the supporting text. Each typed string is
 * validated again inside the change callback, so the reported validity always matches the new text
 * rather than the previous userEmail. The callback is remembered, keyed on both messages and
 * updateEmail, so it is rebuilt only when one of these changes.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.utils.JobApplyValidation
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

import theme.FinnTheme

import no.fenrivex.android.jobapply.R

@Composable
fun EmailTextFieldComposable(
    modifier: Modifier = Modifier,
    userEmail: String,
    allowEmailErrorLabel: Boolean,
    initialEmailValue: String,
    updateEmail: (stringData: StringWithValidityInfo) -> Unit
) {
    // The generic cannot-be-empty format string is filled with the email label, so the message
    // names the field it belongs to.
    val emptyTextErrorMessage =
        stringResource(
            R.string.job_error_text_cannot_be_empty,
            stringResource(R.string.job_label_email),
        )
    val invalidEmailErrorMessage = stringResource(R.string.job_error_email_invalid)
    // These results come from userEmail, not initialEmailValue, even though the field displays
    // initialEmailValue.
    val textValidationError =
        JobApplyValidation.basicTextValidation(
            userEmail,
            emptyTextErrorMessage
        )
    val emailValidationError =
        JobApplyValidation.validateEmail(
            userEmail,
            invalidEmailErrorMessage
        )

    // Both the flag and a failing check are needed: a blank userEmail with allowEmailErrorLabel
    // false shows no error styling.
    val showEmailErrorState = allowEmailErrorLabel &&
        (!textValidationError.isValid() || !emailValidationError.isValid())

    LabeledOutlinedTextField(
        modifier = modifier,
        value = initialEmailValue,
        placeholder = stringResource(R.string.job_hint_email),
        label = stringResource(R.string.job_label_email),
        isError = showEmailErrorState,
        textStyle = FinnTheme.typography.body,
        onValueChange = remember(emptyTextErrorMessage, updateEmail, invalidEmailErrorMessage) {
            { emailString ->
                val newTextValidationError =
                    JobApplyValidation.basicTextValidation(emailString, emptyTextErrorMessage)
                val newEmailValidationError =
                    JobApplyValidation.validateEmail(emailString, invalidEmailErrorMessage)
                // The callback receives the raw typed string together with one validity result,
                // picked by the same empty-first priority used for the supporting text.
                updateEmail(
                    StringWithValidityInfo(
                        content = emailString,
                        validityData = if (!newTextValidationError.isValid()) {
                            // Validity is computed from emailString itself; an empty-text error
                            // outranks an invalid-format error.
                            newTextValidationError
                        } else {
                            if (!newEmailValidationError.isValid()) {
                                newEmailValidationError
                            } else {
                                newEmailValidationError
                            }
                        }
                    )
                )
            }
        },
        supportingText = {
            if (allowEmailErrorLabel) {
                // At most one message is shown, and the empty-text error outranks the format
                // error; nothing appears while allowEmailErrorLabel is false.
                if (!textValidationError.isValid()) {
                    ErrorText(errorString = textValidationError.errorMessage)
                } else {
                    if (!emailValidationError.isValid()) {
                        ErrorText(errorString = emailValidationError.errorMessage)
                    }
                }
            }
        }
    )
}
