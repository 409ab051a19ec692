/*
 * Renders the rows of the category suggestion sheet: one tappable line per suggested category,
 * plus a footer button that leads to choosing a category by hand. The picked category lives in
 * CategorySuggestionState. Each row compares itself with that pick to decide its text weight and
 * whether it still takes taps.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.CategorySuggestionState
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.CategorySuggestion

/**
 * One suggested category; tapping it picks the category. The picked one is shown in bold.
 */
@Composable
fun CategoryAndAttributeSuggestionsBottomSheetItem(
    categorySuggestion: CategorySuggestion,
    categorySuggestionState: CategorySuggestionState,
    onSelectedSuggestedCategory: (CategorySuggestion) -> Unit,
) {
    // This uses data class equality, so any suggestion with the same ids, name and path counts as
    // selected, even when it is a different instance.
    val isSelected = categorySuggestionState.selectedCategory == categorySuggestion
    // Taps are accepted only while nothing is picked, so after the first pick every row stops
    // responding. The row shows the full path when there is one and otherwise the bare name.
    WarpText(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = categorySuggestionState.selectedCategory == null) {
                onSelectedSuggestedCategory(categorySuggestion)
            }
            .padding(vertical = WarpTheme.dimensions.space2),
        text = categorySuggestion.path ?: categorySuggestion.name,
        style = if (isSelected) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
    )
}

@Composable
fun CategoryAndAttributeSuggestionsBottomSheetFooter(onChooseAnotherCategoryClicked: () -> Unit) {
    // The label comes from string resources, and the click is passed straight through to the
    // caller.
    WarpButton(
        text = stringResource(R.string.category_predictions_choose_another_category),
        onClick = onChooseAnotherCategoryClicked,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        style = WarpButtonStyle.Secondary,
    )
}
