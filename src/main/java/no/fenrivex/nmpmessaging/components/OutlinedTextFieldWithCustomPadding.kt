/*
 * Draws an always-enabled outlined text field by wrapping BasicTextField in Material's outlined
 * decoration box, which lets callers set contentPadding. One interaction source is shared by the
 * field, the decoration box and the border, so focus drives the label, colors and border together.
 */
package no.fenrivex.nmpmessaging.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * An outlined text field like the material one, but with its own content padding instead of the
 * material default.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OutlinedTextFieldWithCustomPadding(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
) {
    // Remembered so the same source survives recomposition; a new one on each pass would lose the
    // focus state the decoration reads.
    val interactionSource = remember { MutableInteractionSource() }
    // Text color always comes from colors.textColor(enabled = true), overriding any color in
    // textStyle, and the cursor uses the non-error color. The decoration is single-line only when
    // maxLines is 1; with the default Int.MAX_VALUE it lays out as multi-line.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle.merge(TextStyle(color = colors.textColor(true).value)),
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = maxLines == 1,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                colors = colors,
                contentPadding = contentPadding,
                border = {
                    TextFieldDefaults.BorderBox(true, false, interactionSource, colors)
                },
            )
        },
    )
}
