/*
 * Renders an outlined text input with theme colours and a label whose style follows focus and
 * content, plus small detail-style texts for error and helper messages. The field keeps its focus
 * flag in remembered state, which is set by a focus-change modifier and read by the label lambda
 * on each recomposition to pick a text style. defaultColors supplies the colour set whenever a
 * caller passes none, since it is evaluated as the default argument.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import theme.FinnTheme

/**
 * LabeledOutlinedTextField is a wrapper for [OutlinedTextField] with a default colour scheme.
 * Its label is shown in a strong style while the field has focus or contains some text.
 */
@Composable
fun LabeledOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String? = null,
    label: String? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions? = null,
    focusRequester: FocusRequester? = null,
    enabled: Boolean? = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: TextStyle? = null,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    colors: TextFieldColors = defaultColors(),
    onValueChange: (String) -> Unit,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    labelIcon: (@Composable () -> Unit)? = null,
) {
    // Survives recomposition and starts false, so an empty field shows its label in Body style
    // until the first focus event; writing it recomposes the label.
    val isFocused = remember { mutableStateOf(false) }

    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .onFocusChanged {
                // Local state is updated before the optional caller callback runs, so the label
                // style tracks focus even when no callback is given.
                isFocused.value = it.isFocused
                onFocusChanged?.invoke(it)
            }
            .focusRequester(focusRequester ?: FocusRequester()),
        enabled = enabled ?: true,
        readOnly = readOnly,
        textStyle = textStyle ?: FinnTheme.typography.body,
        label = {
            NMPTheme {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    WarpText(
                        text = label.orEmpty(),
                        color = Color.Unspecified,
                        style = when {
                            // Body is chosen only when the field is unfocused and empty: focused
                            // gives DetailStrong, unfocused with "" gives Body, and unfocused with
                            // "abc" falls to the else branch and gives DetailStrong.
                            isFocused.value -> WarpTextStyle.DetailStrong
                            !isFocused.value && value.isEmpty() -> WarpTextStyle.Body
                            else -> WarpTextStyle.DetailStrong
                        },
                    )
                    // The optional icon sits after the label text in the same row, centred
                    // vertically with it; a null label still renders as empty text.
                    labelIcon?.invoke()
                }
            }
        },
        placeholder = {
            NMPTheme {
                // The placeholder is clipped to one line with an ellipsis; a null placeholder
                // becomes empty text.
                WarpText(text = placeholder.orEmpty(), color = Color.Unspecified, style = WarpTextStyle.Body, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        supportingText = supportingText,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions ?: KeyboardOptions(),
        singleLine = singleLine,
        colors = colors,
    )
}

/**
 * Shows a message in detail style with the theme's negative text colour, wrapped in NMPTheme like
 * the field's label.
 */
@Composable
fun ErrorText(errorString: String) {
    NMPTheme {
        WarpText(
            text = errorString,
            style = WarpTextStyle.Detail,
            color = WarpTheme.colors.text.negative,
        )
    }
}

/**
 * Uses the same detail style as ErrorText; the default colour is read from WarpTheme at call time,
 * and callers may pass another.
 */
@Composable
fun HelperText(helperString: String, color: Color = WarpTheme.colors.text.default) {
    NMPTheme {
        WarpText(
            text = helperString,
            style = WarpTextStyle.Detail,
            color = color,
        )
    }
}

/**
 * Maps each field state to FinnTheme warp colours, giving error border and cursor the negative
 * text colour; any slot not set here keeps the OutlinedTextFieldDefaults value. It is composable
 * because it reads the theme inside composition.
 */
@Composable
fun defaultColors(): TextFieldColors {
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = FinnTheme.warpColors.text.default,
        unfocusedTextColor = FinnTheme.warpColors.text.default,
        disabledTextColor = FinnTheme.warpColors.text.disabled,
        errorTextColor = FinnTheme.warpColors.text.default,
        cursorColor = FinnTheme.warpColors.icon.default,
        focusedBorderColor = FinnTheme.warpColors.border.secondary,
        unfocusedBorderColor = FinnTheme.warpColors.border.disabled,
        focusedLabelColor = FinnTheme.warpColors.text.default,
        unfocusedLabelColor = FinnTheme.warpColors.text.default,
        errorLabelColor = FinnTheme.warpColors.text.negative,
        focusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        unfocusedPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        disabledPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        errorPlaceholderColor = FinnTheme.warpColors.text.placeholder,
        errorBorderColor = FinnTheme.warpColors.text.negative,
        errorCursorColor = FinnTheme.warpColors.text.negative,
        disabledLabelColor = FinnTheme.warpColors.text.disabled,
        disabledBorderColor = FinnTheme.warpColors.border.disabled,
        disabledTrailingIconColor = FinnTheme.warpColors.icon.disabled,
    )
}
