/*
 * Renders the content of a bottom sheet for choosing preferred job locations: a header with a
 * cancel button, a scrollable middle with an autocomplete field and suggestion chips, and a
 * full-width save button. The composables hold no state of their own. The caller supplies the
 * chosen and suggested locations and gets typed queries, picks, close and save back through
 * callbacks. The sheet only shows the lists passed in on the next recomposition, so a pick appears
 * once the caller updates preferredLocations.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

/**
 * Typed text goes to getAutocompleteData, while picks from either the field or the chips go to
 * onSelectionChanged as a ChipItem.
 */
@Composable
fun LocationBottomSheetContent(
    preferredLocations: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    getAutocompleteData: (String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit,
    onClickClose: () -> Unit,
    onClickSave: (List<ChipItem>) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetHeader(
            title = stringResource(id = R.string.job_location_title),
            onClose = { onClickClose() }
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = FinnTheme.warpColors.background.subtle
        )

        // The weight with fill = false lets this middle part shrink and scroll when the content is
        // tall, so the save button below stays on screen. When the content is short, the part is
        // not stretched to fill the space.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Suggestions are shown by name only, and a chip with a null name becomes an empty
            // string. A pick is turned back into a ChipItem using the selected suggestion's name
            // and id. clearQueryOnSelect empties the field after each pick.
            AutoCompleteTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                itemList = suggestionChips.map { AutocompleteItem(it.name ?: "") },
                "",
                placeholder = stringResource(id = R.string.locations_autocomplete_hint_text),
                onQuery = { query ->
                    getAutocompleteData(query)
                },
                onSelection = { selectedSuggestion ->
                    onSelectionChanged(ChipItem(name = selectedSuggestion.name, id = selectedSuggestion.id))
                },
                clearQueryOnSelect = true,
            )

            // The chip view gets the same onSelectionChanged callback as the field, so a chip tap
            // and an autocomplete pick reach the caller the same way.
            SuggestionChipView(preferredLocations, suggestionChips, onSelectionChanged)
        }

        // Save hands back preferredLocations exactly as last passed in. Nothing picked in this
        // sheet is added here.
        FinnButton(
            modifier = Modifier
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingLarge
                )
                .fillMaxWidth(),
            text = stringResource(id = R.string.save_button_text),
            onClick = {
                onClickSave(preferredLocations)
            },
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * Lays out one row in three slots weighted 1:2:1, left action or spacer, title, cancel. With the
 * spacer, the title sits in the middle half of the row.
 */
@Composable
fun BottomSheetHeader(
    title: String,
    onClose: () -> Unit,
    onDelete: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Show a delete button when deletion is supported, otherwise keep the title centered with a spacer
        onDelete?.let {
            // The delete button takes only its own width, while the spacer in the other branch
            // takes one weight share.
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = FinnTheme.dimensions.paddingSmall),
                style = ButtonStyle.Destructive(),
                true,
                text = stringResource(no.fenrivex.dna.R.string.delete),
                iconConfig = IconConfig(
                    iconResource = no.fenrivex.dna.R.drawable.ic_trashcan,
                ),
                onClick = { onDelete() }
            )
        } ?: Spacer(modifier = Modifier.weight(1f))


        Text(
            modifier = Modifier.weight(2f),
            text = title,
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center
        )

        // This weight share matches the left spacer. wrapContentSize(CenterEnd) pushes the button
        // to the right edge of its share, inside the end padding.
        FinnBorderlessButton(
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingMedium)
                .wrapContentSize(Alignment.CenterEnd)
                .weight(1f),
            style = ButtonStyle.Primary(),
            true,
            text = stringResource(id = no.fenrivex.dna.R.string.cancel),
            onClick = { onClose() }
        )
    }
}

/**
 * Previews the sheet with empty lists and no-op callbacks, which shows only the header, the empty
 * field and the save button.
 */
@Preview
@Composable
fun LocationBottomSheetContentPreview() {
    // The theme wrapper is needed because the content reads FinnTheme colors, dimensions and
    // typography.
    FinnTheme {
        LocationBottomSheetContent(
            preferredLocations = listOf(),
            suggestionChips = listOf(),
            getAutocompleteData = { },
            onSelectionChanged = { },
            onClickClose = { },
            onClickSave = { }
        )
    }
}
