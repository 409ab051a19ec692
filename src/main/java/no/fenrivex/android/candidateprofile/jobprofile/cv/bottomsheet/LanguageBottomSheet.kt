/*
 * Builds the bottom-sheet content for editing one language entry: a header row with optional
 * delete and a cancel button, a name field with autocomplete suggestions, a level dropdown and a
 * save button. The typed name and chosen level live in local Compose state seeded from the passed
 * item. Suggestions come from an injected AutoCompleteViewModel, queried with ViewType.LANGUAGES
 * as the user types. The dropdown reports levels as strings, which are mapped back through
 * LanguageLevel.from before save builds a new LanguageItem.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.toSize
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme
import androidx.compose.ui.res.stringResource

@Composable
fun JobProfileLanguageBottomSheetContent(
    languageItem: LanguageItem,
    onClickClose: () -> Unit,
    onClickSave: (LanguageItem) -> Unit,
    onClickDelete: (LanguageItem) -> Unit
) {
    // The suggestion list is read from autocompleteState at composition time and mapped into
    // AutocompleteItem values further down.
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val autoCompleteList = autoCompleteViewModel.autocompleteState.value

    // remember has no key, so the state is seeded from languageItem only once; a different item
    // passed later while this stays composed keeps showing the earlier values.
    val autoCompleteValue = remember { mutableStateOf(languageItem.name) }
    // Nullable because languageItem.level may be null; the save checks below deal with that case.
    val displayLanguageLevel = remember { mutableStateOf<LanguageLevel?>(languageItem.level) }
    // Save is enabled only with a non-empty name and a level other than UNKNOWN. A null level
    // is treated as UNKNOWN.
    val isSaveButtonEnabled = !autoCompleteValue.value.isNullOrEmpty()
        && (displayLanguageLevel.value ?: LanguageLevel.UNKNOWN) != LanguageLevel.UNKNOWN

    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(bottom = FinnTheme.dimensions.paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Delete is offered only for an entry that already has a name. A blank entry gets a
            // weight-1 spacer instead, so with the title at weight 2 and cancel at weight 1 the
            // title stays centred.
            if (languageItem.name.isNotNullOrEmpty()) {
                FinnBorderlessButton(
                    modifier = Modifier.wrapContentSize(),
                    style = ButtonStyle.Destructive(),
                    enabled = true,
                    text = stringResource(no.fenrivex.dna.R.string.delete),
                    iconConfig = IconConfig(iconResource = no.fenrivex.dna.R.drawable.ic_trashcan),
                    onClick = { onClickDelete(languageItem) }
                )
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }

            Text(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.Center)
                    .weight(2f),
                text = stringResource(no.fenrivex.android.candidateprofile.R.string.language_item_title_text),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong
            )

            // Cancel only calls onClickClose; the name and level held in this function's state are
            // dropped without being saved.
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.CenterEnd)
                    .weight(1f),
                style = ButtonStyle.Primary(),
                enabled = true,
                text = stringResource(no.fenrivex.dna.R.string.cancel),
                onClick = onClickClose
            )
        }

        Divider(
            color = FinnTheme.warpColors.background.subtle,
            modifier = Modifier.fillMaxWidth()
        )

        // Scrolls vertically so the field, dropdown and save button stay reachable when the sheet
        // is shorter than its content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                text = stringResource(no.fenrivex.android.candidateprofile.R.string.language_item_title_text),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.bodyStrong
            )

            // autoCompleteValue changes here only through onSelection and onClearResults, so the
            // name is set by picking a suggestion. For example, typing text without choosing an
            // item leaves the stored name as it was. Clearing sets it to an empty string, which
            // disables Save.
            AutoCompleteTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium
                    ),
                itemList = autoCompleteList
                    .items
                    .map { name -> AutocompleteItem(name) },
                initialText = autoCompleteValue.value ?: "",
                placeholder = stringResource(no.fenrivex.android.candidateprofile.R.string.employment_title_hint),
                onQuery = { value -> autoCompleteViewModel.getAutocompleteData(ViewType.LANGUAGES, value) },
                onClearResults = { autoCompleteValue.value = "" },
                onSelection = { item -> autoCompleteValue.value = item.name }
            )

            // The dropdown gets the item's original level, not displayLanguageLevel, and keeps its
            // own remembered text, so this value only sets what it first shows. A null level is
            // shown as UNKNOWN.
            LanguageLevelDropdown(
                level = languageItem.level ?: LanguageLevel.UNKNOWN,
                onClickSelect = { item -> displayLanguageLevel.value = LanguageLevel.from(item) }
            )

            FinnButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = FinnTheme.dimensions.paddingMedium),
                text = stringResource(no.fenrivex.android.candidateprofile.R.string.save_button_text),
                style = ButtonStyle.Primary(),
                enabled = isSaveButtonEnabled,
                onClick = {
                    if (autoCompleteValue.value?.isEmpty() != true
                        && displayLanguageLevel.value != LanguageLevel.UNKNOWN
                    ) {
                        // The new item keeps the id of the item being edited and takes its name
                        // and level from the local state.
                        onClickSave(
                            LanguageItem(
                                id = languageItem.id,
                                level = displayLanguageLevel.value,
                                name = autoCompleteValue.value
                            )
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shows a read-only text field with the current level text and opens a menu listing every
 * LanguageLevel value. The picked value's string is passed to onClickSelect, and the caller
 * converts it back to a level.
 */
@Composable
fun LanguageLevelDropdown(
    level: LanguageLevel,
    onClickSelect: (String) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    // The options follow enum declaration order and include UNKNOWN. Picking UNKNOWN makes the
    // sheet disable Save.
    val suggestions = LanguageLevel.entries.map { it.value }
    // Keyed to nothing, so later changes to the level argument do not update the shown text; only
    // menu picks do.
    val textFieldValue = remember { mutableStateOf(level.value) }
    // Holds the field's measured size in pixels, so the menu can be given the same width. It is
    // zero until the first layout.
    val textFieldSize = remember { mutableStateOf(Size.Zero) }
    val icon = if (expanded.value) {
        Icons.Filled.ArrowDropUp
    } else {
        Icons.Filled.ArrowDropDown
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium)
    ) {
        // The field is disabled, so it cannot be typed into and onValueChange is not reached from
        // the keyboard. Its clickable modifier opens the menu on a tap instead.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates -> textFieldSize.value = coordinates.size.toSize() }
                .clickable(onClick = { expanded.value = true }),
            value = textFieldValue.value,
            onValueChange = { textFieldValue.value = it },
            enabled = false,
            textStyle = FinnTheme.typography.body,
            label = {
                Text(text = stringResource(no.fenrivex.android.candidateprofile.R.string.language_item_title_text))
            },
            trailingIcon = {
                Icon(
                    icon,
                    contentDescription = stringResource(no.fenrivex.android.candidateprofile.R.string.drop_down_icon_content_desc),
                    Modifier.clickable { expanded.value = !expanded.value }
                )
            }
        )

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.width(with(LocalDensity.current) { textFieldSize.value.width.toDp() })
        ) {
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    onClick = {
                        textFieldValue.value = suggestion
                        onClickSelect(suggestion)
                        expanded.value = false
                    }
                ) {
                    Text(
                        text = suggestion,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * The theme wrapper has an empty body, so this preview renders nothing from this file.
 */
@Preview
@Composable
fun JobLanguageViewPreview() {
    FinnTheme {

    }
}
