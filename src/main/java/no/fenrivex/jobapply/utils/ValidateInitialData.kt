/*
 * Composables that validate prefilled contact details during composition and pass each value with
 * its validity to the caller's update callbacks. Names only need to be non-blank, and the error
 * message is built from the given label. Email and phone get a non-blank check and then a format
 * check. The blank error wins when the text is blank, and the format error is used only when the
 * text is non-blank but malformed. The callbacks run with no condition, so every recomposition of
 * these composables calls them again.
 */
package no.fenrivex.jobapply.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.StringWithValidityInfo

@Suppress("MaximumLineLength")
@Composable
fun ValidateInitialData(
    initialFirstName: String,
    initialLastName: String,
    initialEmail: String,
    initialPhone: String,
    labelFirstName: String,
    labelLastName: String,
    updateFirstName: (StringWithValidityInfo) -> Unit,
    updateLastName: (StringWithValidityInfo) -> Unit,
    updateEmail: (StringWithValidityInfo) -> Unit,
    updatePhoneNumber: (StringWithValidityInfo) -> Unit,
) {
    // First and last names share ValidateName and differ only in label and callback.
    ValidateName(initialFirstName, labelFirstName, updateFirstName)
    ValidateName(initialLastName, labelLastName, updateLastName)
    ValidateEmail(initialEmail, updateEmail)
    ValidatePhoneNumber(initialPhone, updatePhoneNumber)
}

@Suppress("MaximumLineLength")
@Composable
fun ValidateName(
    initialName: String,
    label: String,
    updateName: (StringWithValidityInfo) -> Unit,
) {
    // The label is passed into the empty-text resource, so the error message names the field.
    val firstNameValidation = JobApplyValidation.basicTextValidation(
        initialName,
        stringResource(R.string.job_error_text_cannot_be_empty, label),
    )
    updateName(
        StringWithValidityInfo(
            content = initialName,
            validityData = firstNameValidation,
        ),
    )
}

@Suppress("MaximumLineLength")
@Composable
fun ValidateEmail(
    initialEmail: String,
    updateEmail: (StringWithValidityInfo) -> Unit,
) {
    val emailValidation = JobApplyValidation.basicTextValidation(
        initialEmail,
        stringResource(R.string.job_error_text_cannot_be_empty, stringResource(R.string.job_label_email)),
    )
    val secondValidation = JobApplyValidation.validateEmail(
        initialEmail,
        stringResource(R.string.job_error_email_invalid),
    )
    // For example, "abc" passes the blank check but fails EMAIL_ADDRESS, so the invalid-email
    // message is reported. A blank string reports the empty-field message, and a well-formed
    // address reports emailValidation's valid result.
    updateEmail(
        StringWithValidityInfo(
            content = initialEmail,
            validityData = if (emailValidation.isValid() && !secondValidation.isValid()) secondValidation else emailValidation,
        ),
    )
}

@Suppress("MaximumLineLength")
@Composable
fun ValidatePhoneNumber(
    initialPhone: String,
    updatePhoneNumber: (StringWithValidityInfo) -> Unit,
) {
    val phoneValidation = JobApplyValidation.basicTextValidation(
        initialPhone,
        stringResource(R.string.job_error_text_cannot_be_empty, stringResource(R.string.job_label_phone_number)),
    )
    // The pattern is checked after clearWhiteSpaces, so "12 34" is tested as "1234", which meets
    // the four-character minimum.
    val secondValidation = JobApplyValidation.validatePhoneNumber(
        initialPhone,
        stringResource(R.string.job_error_phone_number_invalid),
    )
    // Same precedence as ValidateEmail: the blank error comes first, then the format error.
    updatePhoneNumber(
        StringWithValidityInfo(
            content = initialPhone,
            validityData = if (phoneValidation.isValid() && !secondValidation.isValid()) secondValidation else phoneValidation,
        ),
    )
}
