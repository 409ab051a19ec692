/*
 * Shows the additional form-field questions from the view model's state and lets the user answer
 * them before moving on. The public composable collects the `JobApplyState` and passes it to a
 * private content composable. It forwards radio, free-text and checkbox edits to the view model,
 * keyed by each field's uuid. The content picks a component for each field by its type string. The
 * Next button proceeds only when the field list passes `isValid`; otherwise it turns on error
 * highlighting and shows a toast.
 */
package no.fenrivex.jobapply.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.ui.components.JobApplyAdditionalFormFieldItemCheckbox
import no.fenrivex.jobapply.ui.components.JobApplyAdditionalFormFieldItemDropdown
import no.fenrivex.jobapply.ui.components.JobApplyAdditionalFormFieldItemFreeText
import no.fenrivex.jobapply.ui.components.JobApplyAdditionalFormFieldItemRadio
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenTitleWithDescription
import no.fenrivex.jobapply.utils.isValid
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

/**
 * Collecting the state here makes the screen recompose whenever the view model's state changes, so
 * every field redraws from the latest answers.
 */
@Composable
fun JobApplyAdditionalFormFieldsScreen(viewModel: JobApplyViewModel) =
    viewModel.collectAsState().value.let { state ->
        JobApplyAdditionalFormFieldsScreenContent(
            state = state,
            onRadioClick = { key, value ->
                viewModel.onRadioClick(key, value)
            },
            onAnswerChange = { key, fieldAnswer ->
                viewModel.onAFFAnswerChange(key, fieldAnswer)
            },
            onCheckboxClick = { key, value ->
                viewModel.onCheckboxClick(key, value)
            }
        ) {
            // This trailing lambda fills the `onNextClicked` parameter, so it runs only after the
            // field list has passed validation.
            viewModel.onNextClick()
        }
    }

@Composable
private fun JobApplyAdditionalFormFieldsScreenContent(
    state: JobApplyState,
    onRadioClick: (key: String, value: String) -> Unit,
    onAnswerChange: (key: String, value: String) -> Unit,
    onCheckboxClick: (key: String, value: String) -> Unit,
    onNextClicked: () -> Unit
) {
    val context = LocalContext.current
    // `stringResource` can only be called during composition, so the message is read here and
    // captured by the button's click handler.
    val errorMessage = stringResource(id = R.string.job_error_fix_highlighted_fields)
    // Starts false so no field shows an error until Next has failed once; nothing in this screen
    // sets it back to false. `remember` keeps it across recompositions but not across
    // configuration changes.
    val allowAFFErrorLabel = remember {
        mutableStateOf(false)
    }

    JobLayoutWithButtonOnBottom(
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(id = R.string.job_screen_title_aff),
                description = stringResource(id = R.string.job_screen_description_aff)
            )

            Spacer(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium))

            state.additionalFormFieldList.forEach { fields ->
                when (fields.type) {
                    "RADIO" -> {
                        // Radio fields with many options are shown as a dropdown
                        if (fields.answers.size < 6) {
                            // Three to five options render as radio buttons; six or more fall to
                            // the dropdown branch. Both components get the same uuid, options and
                            // callback.
                            JobApplyAdditionalFormFieldItemRadio(
                                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                                uuid = fields.uuid,
                                questionText = fields.title.orEmpty(),
                                radioOptions = fields.answers,
                                isError = allowAFFErrorLabel.value,
                                onRadioClick = onRadioClick
                            )
                        } else {
                            JobApplyAdditionalFormFieldItemDropdown(
                                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                                uuid = fields.uuid,
                                questionText = fields.title.orEmpty(),
                                radioOptions = fields.answers,
                                isError = allowAFFErrorLabel.value,
                                onRadioClick = onRadioClick
                            )
                        }
                    }
                    "FREE_TEXT" -> {
                        // Uses the first answer's text as the current input, or an empty string
                        // when there are no answers yet.
                        JobApplyAdditionalFormFieldItemFreeText(
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                            uuid = fields.uuid,
                            questionText = fields.title.orEmpty(),
                            answer = fields.answers.firstOrNull()?.textContent ?: "",
                            isError = allowAFFErrorLabel.value,
                            updateAnswer = onAnswerChange
                        )
                    }
                    "CHECKBOX" -> {
                        // Checkbox items get no `isError`, so the error flag never highlights
                        // them. Field types other than the three matched strings render nothing.
                        JobApplyAdditionalFormFieldItemCheckbox(
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                            uuid = fields.uuid,
                            questionText = fields.title.orEmpty(),
                            checkboxOptions = fields.answers,
                            onCheckboxClick = onCheckboxClick
                        )
                    }
                }
            }
        },
        btnActionNext = {
            if (state.additionalFormFieldList.isValid()) {
                onNextClicked.invoke()
            } else {
                // Setting the flag recomposes the radio, dropdown and free-text items with
                // `isError` true.
                allowAFFErrorLabel.value = true
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    )
}
