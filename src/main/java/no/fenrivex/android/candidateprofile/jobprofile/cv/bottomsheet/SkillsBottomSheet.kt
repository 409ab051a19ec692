/*
 * Renders the body of a bottom sheet for picking skills: a header with a close action, a
 * scrollable area with an autocomplete field and a chip list, and a save button below it. The
 * composable keeps no state of its own. Typed queries go out through getAutocompleteData. Picks
 * from the field or from the chips both go out through onSelectionChanged. The caller decides how
 * suggestionChips and preferredSkills change in response. Save hands back the preferredSkills list
 * passed in on the latest composition.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import theme.FinnTheme

@Composable
fun SkillsBottomSheetContent(
    preferredSkills: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    getAutocompleteData: (String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit,
    onClickClose: () -> Unit,
    onClickSave: (List<ChipItem>) -> Unit,
){
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ,){
        BottomSheetHeader(
            title = stringResource(R.string.onboarding_step_skills),
            onClose = onClickClose
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = FinnTheme.warpColors.background.subtle
        )

        // weight(1f, fill = false) lets this column shrink when its content is tall, so the save
        // button stays on screen, but it does not stretch to fill space when the content is short.
        // verticalScroll then scrolls whatever overflows.
        Column(modifier = Modifier
            .weight(1f, fill = false)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The suggestions are mapped to AutocompleteItem for the field. A selection is turned
            // back into a ChipItem with the same name and id, so typed picks and chip taps reach
            // onSelectionChanged as the same type. The query is cleared after each pick.
            AutoCompleteTextField(modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
                initialText = "",
                placeholder = stringResource(R.string.skills_autocomplete_hint),
                clearQueryOnSelect = true,
                itemList = suggestionChips.map { AutocompleteItem(it.name.toString(), id = it.id) },
                onQuery = { query ->
                    getAutocompleteData(query)
                },
                onSelection = { selectedSuggestion ->
                    onSelectionChanged(ChipItem(selectedSuggestion.name, selectedSuggestion.id))
                }
            )

            // Chip taps share the onSelectionChanged callback with the autocomplete field, so any
            // add or remove logic lives entirely in the caller.
            SuggestionChipView(
                selectedChips = preferredSkills,
                suggestionChips = suggestionChips,
                onChipSelected = onSelectionChanged
            )
        }

        // The click lambda reads preferredSkills from the most recent recomposition. If the caller
        // has not yet passed an updated list after a selection, save reports the older one.
        FinnButton(modifier = Modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingLarge
            )
            .fillMaxWidth(),
            text = stringResource(R.string.save_button_text),
            style = ButtonStyle.Primary(),
            onClick = { onClickSave(preferredSkills) }
        )
    }
}

@Preview
@Composable
fun SkillsBottomSheetContentPreview(){
    FinnTheme {
        // Fixed sample lists with distinct ids and no-op callbacks, so the layout renders without
        // any data source behind it.
        SkillsBottomSheetContent(
                preferredSkills = listOf(
                    ChipItem(name = "skill number 1", id = 0),
                    ChipItem(name = "skill number 2", id = 1),
                    ChipItem(name = "skill number 3", id = 2),
                ),
                suggestionChips = listOf(
                    ChipItem(name = "sugg 1", id = 10),
                    ChipItem(name = "sugg 2", id = 12),
                    ChipItem(name = "sugg 3", id = 13),
                    ChipItem(name = "sugg 4", id = 14),
                    ChipItem(name = "sugg 5", id = 15)
                ),
                getAutocompleteData = {},
                onSelectionChanged = {},
                onClickSave = {},
                onClickClose = {},
            )
    }
}
