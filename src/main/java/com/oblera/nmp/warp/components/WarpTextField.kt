/*
 * Builds a labelled text input as a column: an optional caption label, Material's outlined field
 * styled with theme tokens, and an optional line of helper text below. The text value belongs to
 * the caller and changes only through value and onValueChange. The field fills the column's width,
 * so the caller's modifier sizes the whole block. maxLines follows singleLine unless set, so
 * singleLine = true gives 1.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A text input with its label above. [helperText] (or [supportingText]) shows below it, in the
 * negative colour while [isError].
 */
@Composable
fun WarpTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    helperText: String? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    val colors = WarpTheme.colors
    Column(modifier = modifier) {
        // The label is drawn as separate text above the field, not as Material's floating label,
        // so it never moves into the box. It switches to the disabled colour when enabled is
        // false.
        label?.let {
            WarpText(
                text = it,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                color = if (enabled) colors.text.default else colors.text.disabled,
                style = WarpTextStyle.CaptionStrong,
            )
        }
        // Only some colours are overridden here; error text, disabled and label colours keep
        // Material's defaults. isError switches the border to the negative colour.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = WarpTheme.typography.body,
            placeholder = placeholder?.let { { WarpText(text = it, color = colors.text.placeholder) } },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            suffix = suffix,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            shape = WarpTheme.shapes.roundedSmall,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.text.default,
                unfocusedTextColor = colors.text.default,
                focusedContainerColor = colors.background.default,
                unfocusedContainerColor = colors.background.default,
                focusedBorderColor = colors.border.selected,
                unfocusedBorderColor = colors.border.default,
                errorBorderColor = colors.border.negative,
                cursorColor = colors.icon.selected,
            ),
        )
        (helperText ?: supportingText)?.let {
            // helperText takes priority when both are given: with helperText = "A" and
            // supportingText = "B", only "A" shows. If isError is set but neither text is given,
            // the error shows only through the border colour.
            WarpText(
                text = it,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                color = if (isError) colors.text.negative else colors.text.subtle,
                style = WarpTextStyle.Detail,
            )
        }
    }
}
