/*
 * Shows a bottom sheet that lists a title row, at most the first three category suggestions from
 * the given state, and a footer for picking another category. It also reports one view of the
 * predictions to tracking.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.CategorySuggestionState
import no.fenrivex.recommerce.camera.models.CategorySuggestion

@Composable
fun CategoryAndAttributeSuggestionsBottomSheet(
    onSelectedSuggestedCategory: (CategorySuggestion) -> Unit,
    onChooseAnotherCategoryClicked: () -> Unit,
    categorySuggestionState: CategorySuggestionState,
    trackViewCategoryPredictions: () -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space6
            )
    ) {
        // Header
        item { CategoryAndAttributeSuggestionsTitle() }

        // First three suggestions
        val initialItems =
            categorySuggestionState.categorySuggestionsResult.categorySuggestionsList.take(3)
        // take(3) returns fewer rows when the list is shorter. An empty list leaves only the title
        // and the footer. Each row receives the whole state along with its own suggestion and the
        // selection callback.
        items(initialItems) { categorySuggestion ->
            CategoryAndAttributeSuggestionsBottomSheetItem(
                categorySuggestion,
                categorySuggestionState,
                onSelectedSuggestedCategory
            )
        }

        // Footer
        item {
            // The footer gets only the callback for choosing another category and no suggestion
            // data.
            CategoryAndAttributeSuggestionsBottomSheetFooter(onChooseAnotherCategoryClicked)
        }
    }
    // Keyed on Unit, so tracking runs once when the sheet enters composition. It does not run
    // again on recomposition or when the suggestions change.
    LaunchedEffect(Unit) { trackViewCategoryPredictions() }
}
