/*
 * A Compose text field with a suggestion list under it. Typing more than two characters and then
 * pausing reports the text through onQuery, and the caller passes matches back as itemList. The
 * rows show only while autoCompleteListVisible is true. Typing, the clear button, losing focus and
 * picking a row each switch that flag. Picking a row fills or empties the field, calls
 * onClearResults and then onSelection, and drops focus and the keyboard. DropdownMenuItem draws
 * each row, with a divider below every row except the last.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.defaultColors

import theme.FinnTheme

@Composable
fun AutoCompleteTextField(
    modifier: Modifier = Modifier,
    itemList: List<AutocompleteItem>,
    initialText: String,
    placeholder: String = "",
    errorText: String = "",
    isError: Boolean = false,
    onQuery: (String) -> Unit,
    onClearResults: () -> Unit = {  },
    onSelection: (AutocompleteItem) -> Unit,
    clearQueryOnSelect: Boolean = false,
    onFocusChange: (Boolean) -> Unit = {},
    debounceTime: Long = 500L,
) {
    // Text is kept with remember, not rememberSaveable, so recreation starts again from
    // initialText. The visibility flag below is saved, so it survives recreation.
    var text by remember { mutableStateOf(initialText) }
    val keyboardController = LocalSoftwareKeyboardController.current
    var autoCompleteListVisible by rememberSaveable { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Old results from the caller are hidden here rather than cleared, so a list the caller has
    // not emptied yet never shows while the flag is false.
    val list = if (autoCompleteListVisible) itemList else listOf()
    val coroutineScope = rememberCoroutineScope()
    var debounceJob by remember { mutableStateOf<Job?>(null) }

    // This only runs when the caller passes a different initialText. It then overwrites whatever
    // the user typed. Recomposing with the same value keeps the typed text.
    LaunchedEffect(initialText) {
        text = initialText
    }

    // Queries only after the text has stayed unchanged for debounceTime.
    LaunchedEffect(text) {
        // This job runs in the composable's scope, not the effect's, so restarting the effect does
        // not cancel it. debounceJob?.cancel() in onValueChange stops a pending query, and a query
        // whose delay ends while the list is hidden is skipped.
        debounceJob = coroutineScope.launch {
            // This uses the same threshold as onValueChange, so "ab" never queries and "abc" does.
            if (text.length > 2 && autoCompleteListVisible) {
                delay(debounceTime)
                // This is checked again because a blur, the clear button or a tap on a row can
                // hide the list during the delay.
                if (autoCompleteListVisible) {
                    onQuery(text)
                }
            }
        }
    }

    // animateContentSize animates the column as rows appear and disappear. imePadding keeps the
    // field and rows above the keyboard.
    Column(
        modifier = modifier
            .animateContentSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OutlinedTextField(
            modifier = Modifier
                .focusRequester(focusRequester = focusRequester)
                .fillMaxWidth()
                .background(
                    color = FinnTheme.warpColors.background.default,
                    shape = RoundedCornerShape(FinnTheme.dimensions.cornerXSmall)
                )
                .focusRequester(focusRequester)
                .onFocusChanged {
                    onFocusChange(it.isFocused)

                    // Gaining focus does not reopen the list. It comes back only on the next edit
                    // that leaves more than two characters.
                    if (it.isFocused.not()) {
                        autoCompleteListVisible = false
                    }
                },
            value = text,
            onValueChange = {
                debounceJob?.cancel()
                text = it

                if (it.length > 2) {
                    // Setting the flag here lets the debounced query started by the text change
                    // pass its visibility checks.
                    autoCompleteListVisible = true
                } else {
                    // Dropping to two characters or fewer hides the list and asks the caller to
                    // drop its results, so a later longer query starts from an empty list.
                    autoCompleteListVisible = false
                    onClearResults()
                }
            },
            textStyle = FinnTheme.typography.body,
            placeholder = {
                Text(
                    text = placeholder,
                    color = FinnTheme.warpColors.text.placeholder,
                    style = FinnTheme.typography.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            },
            trailingIcon = {
                if (text.isNotEmpty()) {
                    // Emptying the text restarts the debounce effect, but the empty text fails the
                    // length check, so no query is sent.
                    IconButton(onClick = {
                        text = ""
                        onClearResults()
                        autoCompleteListVisible = false
                    }) {

                    }
                }
            },
            supportingText = if (isError) {
                {
                    // The error line is supplied only while isError is true. Otherwise
                    // supportingText is null and no supporting line is shown.
                    ErrorText(errorString = errorText)
                }
            } else {
                null
            },
            isError = isError,
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Search,
            ),
            singleLine = true,
            colors = defaultColors()
        )

        // While the list is visible, list and itemList are the same, so comparing against
        // itemList.lastIndex marks the final row correctly.
        list.forEachIndexed { index, item ->
            DropdownMenuItem(
                text = item.name,
                isLast = index == itemList.lastIndex,
                onClick = {
                    text = item.name
                    autoCompleteListVisible = false
                    onClearResults()
                    onSelection(item)
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    if(clearQueryOnSelect) {
                        // This runs after onSelection, so the caller receives the chosen item even
                        // though the field then empties. The text change restarts the debounce
                        // effect, but the list is hidden, so no query follows.
                        text = ""
                    }
                }
            )
        }
    }
}

@Composable
fun DropdownMenuItem(
    text: String,
    isLast: Boolean,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(FinnTheme.dimensions.paddingMedium),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Start,
                style = FinnTheme.typography.body
            )
        }

        // A divider under every row except the last keeps the list from ending in a loose line.
        if (isLast.not()) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = FinnTheme.warpColors.border.default
            )
        }
    }
}

@Preview
@Composable
fun AutoCompleteTextFieldPreview() {
    FinnTheme {

    }
}
