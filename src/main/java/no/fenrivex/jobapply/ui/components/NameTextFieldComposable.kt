/*
 * Shows a labeled name input: the text shown comes from initialNameValue, while error styling and
 * the error label come from validating userName. Each edit is cut to 50 characters, validated, and
 * passed to updateName as a StringWithValidityInfo, so the field changes only if the caller feeds
 * the result back.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.utils.JobApplyValidation
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

import theme.FinnTheme

@Composable
fun NameTextFieldComposable(
    modifier: Modifier = Modifier,
    userName: String,
    allowNameErrorLabel: Boolean,
    initialNameValue: String,
    label: String,
    hint: String,
    updateName: (StringWithValidityInfo) -> Unit
) {
    // The shown error follows userName, the last value passed in; the validity sent upward is
    // computed from the text being typed.
    val emptyNameError = stringResource(R.string.job_error_text_cannot_be_empty, label)
    val nameValidation = JobApplyValidation.basicTextValidation(userName, emptyNameError)
    // An error shows only once the caller sets allowNameErrorLabel, so an untouched form can stay
    // unmarked.
    val isNameError = allowNameErrorLabel && !nameValidation.isValid()
    LabeledOutlinedTextField(
        modifier = modifier,
        value = initialNameValue,
        placeholder = hint,
        label = label,
        isError = isNameError,
        textStyle = FinnTheme.typography.body,
        onValueChange = remember(updateName, emptyNameError) {
            {
                // For example, a 60-character paste becomes its first 50 characters, and text of
                // 50 or fewer passes through unchanged.
                val cutAtChars = 50
                val truncatedName = if (it.length > cutAtChars) it.take(cutAtChars) else it
                updateName.invoke(
                    StringWithValidityInfo(truncatedName, JobApplyValidation.basicTextValidation(truncatedName, emptyNameError))
                )
            }
        },
        supportingText = {
            if (allowNameErrorLabel && !nameValidation.isValid()) {
                ErrorText(nameValidation.errorMessage)
            }
        }
    )
}
