/*
 * Shows a labeled, full-width text field with a character counter under it, and switches to the
 * error look once the text reaches maxChar. The text is not cut at the limit: each change goes to
 * onValueChange unchanged, so the caller holds the text and decides what to keep. The supporting
 * text uses one of three layouts: an error message above a counter, a negative-colored counter at
 * the limit, or a plain helper counter.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
fun FinnTextInputLayout(
    label: String,
    text: String,
    errorMessage: String? = null,
    focusRequester: FocusRequester,
    maxChar: Int = 50,
    enabled: Boolean,
    onValueChange: (String) -> Unit
) {
    // Keyed on text and maxChar, so it is recomputed for each new value; with maxChar 50, a
    // 50-character text sets it to true.
    val hasReachedMaxChar by remember(text, maxChar) { derivedStateOf { text.length >= maxChar } }

    Column {
        LabeledOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            focusRequester = focusRequester,
            label = label,
            isError = hasReachedMaxChar,
            value = text,
            enabled = enabled,
            onValueChange = { onValueChange(it) },
            supportingText = {
                if (errorMessage != null) {
                    // An error message takes priority over the limit state; it shows up to two
                    // lines before the ellipsis, with the counter below it.
                    Column {
                        Text(
                            text = errorMessage,
                            modifier = Modifier.weight(1f, false),
                            color = FinnTheme.warpColors.text.negative,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = FinnTheme.typography.detail
                        )
                        Text(
                            text = "${text.length} / $maxChar",
                            modifier = Modifier.padding(top = 4.dp),
                            color = FinnTheme.warpColors.text.negative,
                            textAlign = TextAlign.End,
                            style = FinnTheme.typography.detail
                        )
                    }
                } else if (hasReachedMaxChar) {
                    Text(
                        text = "${text.length} / $maxChar",
                        color = FinnTheme.warpColors.text.negative,
                        textAlign = TextAlign.End,
                        style = FinnTheme.typography.detail
                    )
                } else {
                    // Below the limit, for example at 12 of 50, the counter is shown as ordinary
                    // helper text.
                    HelperText("${text.length} / $maxChar")
                }
            }
        )
    }
}
