/*
 * Renders the smart search text input, reporting each edit through onInputChanged and submitting
 * the current text through onSendInputClicked. It holds no state of its own, so the shown text
 * changes only when the caller passes the reported value back as inputValue.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField

@Composable
fun InputField(
    modifier: Modifier = Modifier,
    inputValue: String,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
) {
    val hint = stringResource(R.string.smart_search_text_field_hint)
    // The error state starts at exactly 1000 characters, so a value trimmed to the cap still shows
    // as an error, while 999 characters does not.
    val isOverLimit = inputValue.length >= 1000
    val options = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Send)
    // The keyboard's Send action and the trailing button both submit the same inputValue from the
    // current composition.
    val actions = KeyboardActions(onSend = { onSendInputClicked(inputValue) })

    WarpTextField(
        value = inputValue,
        // Input is capped at 1000 characters
        onValueChange = { value ->
            if (value.length > 1000) {
                // Pasting 1200 characters reports only the first 1000 and drops the rest.
                onInputChanged(value.take(1000))
            } else {
                onInputChanged(value)
            }
        },
        modifier = modifier,
        placeholder = hint,
        isError = isOverLimit,
        keyboardOptions = options,
        keyboardActions = actions,
        maxLines = 5,
        minLines = 2,
        trailingIcon = {
            WarpButton(
                onClick = { onSendInputClicked(inputValue) },
                style = WarpButtonStyle.Quiet,
                small = true,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                )
            }
        },
    )
}
