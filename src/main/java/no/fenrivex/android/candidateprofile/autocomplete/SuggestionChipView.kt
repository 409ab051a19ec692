/*
 * Stacks up to two chip groups in a column: the selected chips, shown with close icons and marked
 * selected, then a captioned group of suggestion chips. Each section is drawn only when its list
 * is non-empty, so with both lists empty the column has no content. A divider appears only when
 * both groups are shown. The preview feeds sample chips through the composable inside the app
 * theme.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import theme.FinnTheme

/**
 * Use this to show suggested chips and selected chips
 */
@Composable
fun SuggestionChipView(selectedChips: List<ChipItem>, suggestionChips: List<ChipItem>, onChipSelected: (ChipItem) -> Unit) {
    // animateContentSize animates the column's size when sections appear or disappear as the lists
    // change between compositions.
    Column(Modifier.animateContentSize()) {
        if (selectedChips.isNotEmpty()) {
            // Selected chips pass isCloseVisible and isSelected. Both groups share onChipSelected, so
            // the callback does not say which group was tapped.
            ChipGroup(
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                chips = selectedChips,
                isCloseVisible = true,
                isSelected = true,
                onSelectedChanged = onChipSelected
            )
        }

        // Requiring both lists keeps the divider between two visible groups, never left alone at
        // the top or bottom.
        if (selectedChips.isNotEmpty() && suggestionChips.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                color = FinnTheme.warpColors.border.default
            )
        }

        if (suggestionChips.isNotEmpty()) {
            // The caption is padded only horizontally, so the gap below it comes from the
            // suggestion ChipGroup's vertical padding.
            Text(
                text = stringResource(R.string.suggestion_text),
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium
                ),
                style = FinnTheme.typography.caption
            )
            // Suggestion chips omit isCloseVisible and isSelected, so they take whatever defaults
            // ChipGroup declares.
            ChipGroup(
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                chips = suggestionChips,
                onSelectedChanged = onChipSelected
            )
        }
    }
}

@Preview
@Composable
fun SuggestionChipViewPreview() {
    // FinnTheme supplies the dimensions, colors and typography that SuggestionChipView reads, so
    // the preview is wrapped in it.
    FinnTheme {
        SuggestionChipView(
            selectedChips = listOf(
                ChipItem("Java", 1),
                ChipItem("Kotlin", 2),
                ChipItem("Swift", 3)
            ),
            suggestionChips = listOf(
                ChipItem("Python", 4),
                ChipItem("JavaScript", 5),
                ChipItem("C++", 6)
            ),
            onChipSelected = {}
        )
    }
}
