/*
 * Renders the answer controls for extra application questions: single choice as bordered radio
 * chips, multiple choice as bordered checkbox chips, single choice as a dropdown, and free text.
 * Each one puts its question above the control. Each composable seeds remembered local state from
 * the answers it receives, updates that state on user input, and reports each change upward
 * through its callback, tagged with the question's uuid. The state is remembered without keys, so
 * later changes to the options or answer passed in do not reset what is shown. The error flag only
 * changes colours and, for free text, adds a required message.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.responses.AdAFFAnswer
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import theme.FinnTheme

/**
 * Single-choice question laid out as wrapping chips, each combining a radio button and its label
 * inside one clickable bordered row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun JobApplyAdditionalFormFieldItemRadio(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    radioOptions: List<AdAFFAnswer>,
    isError: Boolean,
    onRadioClick: (uuId: String, selected: String) -> Unit,
) {
    // Selection is tracked by option text, not by index, so options sharing the same textContent
    // show as selected together. It starts as null, meaning nothing is selected, when no option in
    // the list is checked.
    val selectedOption = remember{ mutableStateOf(radioOptions.firstOrNull{it.isChecked}?.textContent) }
    // Red text appears only when isError is set and no option in the passed list is checked. The
    // check reads radioOptions, not the local selection, so a tap clears the red only after the
    // caller passes back options with that answer checked. Example: isError true with all options
    // unchecked gives negative; with one option checked it gives default.
    val textColor = when {
        isError && radioOptions.isNotEmpty() && radioOptions.any{it.isChecked} -> {
            FinnTheme.warpColors.text.default
        }
        isError -> {
            FinnTheme.warpColors.text.negative
        }
        else -> {
            FinnTheme.warpColors.text.default
        }
    }

    Column(modifier = modifier) {
        Text(text = questionText,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, FinnTheme.dimensions.paddingMedium),
            color = textColor,
            style = WarpTheme.typography.body
        )
        // selectableGroup marks the chips as one radio group for accessibility, and FlowRow wraps
        // chips onto new lines when they do not fit the width.
        FlowRow(
            Modifier.selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall, Alignment.Top),
        ) {
            // The whole row is the tap target. A click stores the option text locally, then calls
            // onRadioClick with the uuid and the text, or an empty string if the text is null. The
            // border switches to the primary colour for the selected option.
            radioOptions.forEach { radioButton ->
                Row(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .selectable(
                            selected = (selectedOption.value == radioButton.textContent),
                            onClick = {
                                selectedOption.value = radioButton.textContent
                                onRadioClick(uuid, radioButton.textContent.orEmpty())
                            },
                            role = Role.RadioButton,
                        )
                        .border(
                            width = 1.dp,
                            color = if (selectedOption.value == radioButton.textContent) { FinnTheme.warpColors.border.primary } else { FinnTheme.warpColors.border.default},
                            shape = FinnTheme.shapes.roundedCornerSmall,
                        )
                        .padding(FinnTheme.dimensions.paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    ) {
                    // onClick is null, so the button is not a second click target. Taps and radio
                    // semantics come from the row's selectable modifier. The two colours fill the
                    // selected and unselected parameters in that order.
                    RadioButton(
                        selected = (selectedOption.value == radioButton.textContent),
                        onClick = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        colors = RadioButtonDefaults.colors(
                            FinnTheme.warpColors.background.primary,
                            FinnTheme.warpColors.background.disabled,
                        )
                    )
                    // Labels share the question's textColor, so in the error state every option
                    // label turns red as well.
                    Text(
                        text = radioButton.textContent.orEmpty(),
                        modifier = Modifier
                            .padding(FinnTheme.dimensions.paddingXSmall, 0.dp, 0.dp, 0.dp)
                            .align(Alignment.CenterVertically),
                        color = textColor,
                        style = WarpTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * Multiple-choice question with the same chip layout. It has no error parameter, so its text is
 * always the default colour.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun JobApplyAdditionalFormFieldItemCheckbox(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    checkboxOptions: List<AdAFFAnswer>,
    onCheckboxClick: (uuId: String, selected: String) -> Unit,
) {
    Column(modifier = modifier) {
        Text(text = questionText,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.text.default,
            style = WarpTheme.typography.body
        )
        FlowRow(
            Modifier.selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall, Alignment.Top),
        ) {
            // Each option's checked state is remembered by its position within this loop. The
            // option list therefore needs to keep its order and length while shown, or the states
            // stay with positions rather than with options.
            checkboxOptions.forEach { checkbox ->
                val checked = remember { mutableStateOf(checkbox.isChecked) }
                // onValueChange ignores the value it is given and flips the local flag. The
                // callback receives only the option text, not the new checked state, so the caller
                // must toggle its own record on every call. Example: checking and then unchecking
                // the same option sends the same text twice.
                Row(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .toggleable(
                            value = checked.value,
                            role = Role.Checkbox,
                            onValueChange = {
                                checked.value = !checked.value
                                onCheckboxClick(uuid, checkbox.textContent.orEmpty())
                            },
                        )
                        .border(
                            width = 1.dp,
                            color = if (checked.value) { FinnTheme.warpColors.border.primary } else { FinnTheme.warpColors.border.default},
                            shape = FinnTheme.shapes.roundedCornerSmall,
                        )
                        .padding(FinnTheme.dimensions.paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    ) {
                    // onCheckedChange is null so the row's toggleable handles taps and checkbox
                    // semantics, as with the radio chips.
                    Checkbox(
                        checked = checked.value,
                        onCheckedChange = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        colors = CheckboxDefaults.colors(
                            FinnTheme.warpColors.background.primary,
                            FinnTheme.warpColors.background.disabled,
                        )
                    )
                    Text(
                        text = checkbox.textContent.orEmpty(),
                        modifier = Modifier
                            .padding(FinnTheme.dimensions.paddingXSmall, 0.dp, 0.dp, 0.dp)
                            .align(Alignment.CenterVertically),
                        color = FinnTheme.warpColors.text.default,
                        style = WarpTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * Single-choice question shown as a dropdown. It takes the same inputs as the radio version and
 * applies the same selection seeding and colour rule.
 */
@Composable
internal fun JobApplyAdditionalFormFieldItemDropdown(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    radioOptions: List<AdAFFAnswer>,
    isError: Boolean,
    onRadioClick: (uuId: String, selected: String) -> Unit,
) {
    // Holds the chosen text, or null before any choice, which makes the dropdown show the hint
    // string instead.
    val selectedItem = remember{ mutableStateOf(radioOptions.firstOrNull{it.isChecked}?.textContent) }
    // Same rule as the radio version: the negative colour is used only when isError is set and
    // nothing in the passed options is checked.
    val textColor = when {
        isError && radioOptions.isNotEmpty() && radioOptions.any{it.isChecked} -> {
            FinnTheme.warpColors.text.default
        }
        isError -> {
            FinnTheme.warpColors.text.negative
        }
        else -> {
            FinnTheme.warpColors.text.default
        }
    }

    // Options whose textContent is null are left out of the dropdown list, while the radio version
    // shows them as empty labels.
    Column(modifier = modifier) {
        Text(text = questionText,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, FinnTheme.dimensions.paddingSmall),
            color = textColor,
            style = WarpTheme.typography.body
        )
        // Shows the hint until an option has been selected
        JobDropdown(
            text = selectedItem.value ?: stringResource(R.string.job_hint_aff_dropdown),
            options = radioOptions.mapNotNull { it.textContent },
            onOptionSelected = {
                selectedItem.value = it
                onRadioClick(uuid, it)
            },
            textColor = textColor,
        )
    }
}

/**
 * Free-text question: a full-width outlined field, seeded with the given answer, that reports
 * every edit upward.
 */
@Composable
internal fun JobApplyAdditionalFormFieldItemFreeText(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    answer: String,
    isError: Boolean,
    updateAnswer: (uuId: String, answer: String) -> Unit,
) {
    // Seeded once from answer. After that the field shows its own local text, even if the caller
    // passes a different answer later.
    val textValue = remember { mutableStateOf(answer) }
    // The error is shown only while isError is set and the local text is blank. Typing any
    // non-whitespace character clears it at once, without waiting for the caller. Example: an
    // answer of two spaces still counts as blank and stays red.
    val showError = isError && textValue.value.isBlank()
    val textColor = if (!showError) {
        FinnTheme.warpColors.text.default
    } else {
        FinnTheme.warpColors.text.negative
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(text = questionText,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, FinnTheme.dimensions.paddingSmall),
            color = textColor,
            style = WarpTheme.typography.body
        )
        // Each keystroke stores the new text locally and then sends the full text, not just the
        // change, to updateAnswer.
        LabeledOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = textValue.value,
            label = stringResource(R.string.job_hint_aff_your_answer),
            isError = showError,
            textStyle = WarpTheme.typography.captionStrong,
            onValueChange = {
                textValue.value = it
                updateAnswer(uuid, it)
            },
            supportingText = {
                if (showError) {
                    // The required-field message appears under the field only while showError
                    // holds, matching the red question text.
                    ErrorText(stringResource(R.string.job_error_this_field_is_required))
                }
            },
        )
    }
}
