/*
 * Shows one modal bottom sheet whose content switches on the step the caller passes in: a photo
 * grid, category and attribute suggestions, or a summary. The caller owns the step, the view state
 * and the suggestion state, so this composable only renders them and forwards each user action to
 * a callback. Closing the sheet, and the dismiss actions inside the photo grid and summary steps,
 * all go to the same onDismiss.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.CategorySuggestionState
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.models.CategorySuggestion
import no.fenrivex.recommerce.camera.ui.composables.CategoryAndAttributeSuggestionsBottomSheet
import no.fenrivex.recommerce.camera.ui.composables.CategoryAndAttributeSummaryBottomSheet
import no.fenrivex.recommerce.camera.ui.composables.PhotoGridBottomSheet
import no.fenrivex.recommerce.camera.ui.composables.RotationState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CategoryAndAttributePredictionsContent(
    state: ViewState,
    rotationState: RotationState,
    currentStep: BottomSheetStep,
    onDismiss: () -> Unit,
    onPhotoGridNextClicked: () -> Unit,
    onSelectedSuggestedCategory: (CategorySuggestion) -> Unit,
    onChooseAnotherCategoryClicked: () -> Unit,
    categorySuggestions: CategorySuggestionState,
    onViewPreviewPictures: () -> Unit,
    onViewCategoryPredictions: () -> Unit,
) {
    // The sheet state is remembered here rather than per step, so a change of currentStep swaps
    // the content inside the same open sheet instead of opening a new one.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = WarpTheme.colors.background.default
    ) {
        when (currentStep) {
            BottomSheetStep.PHOTO_GRID -> {
                // The next button is disabled for as long as the category suggestions are
                // loading.
                PhotoGridBottomSheet(
                    photos = state.photos,
                    rotationState = rotationState,
                    nextEnabled = !categorySuggestions.isLoading,
                    onDismiss = onDismiss,
                    onNextClicked = onPhotoGridNextClicked,
                    trackViewPreviewPictures = onViewPreviewPictures
                )
            }

            // The suggestions sheet gets the whole suggestion state, so it decides by itself how
            // loading and results are shown.
            BottomSheetStep.CATEGORY_ATTRIBUTE_SUGGESTION -> {
                CategoryAndAttributeSuggestionsBottomSheet(
                    onSelectedSuggestedCategory = onSelectedSuggestedCategory,
                    onChooseAnotherCategoryClicked = onChooseAnotherCategoryClicked,
                    categorySuggestionState = categorySuggestions,
                    trackViewCategoryPredictions = onViewCategoryPredictions
                )
            }

            // The summary step reads nothing from state or categorySuggestions and only passes
            // dismissal back to the caller.
            BottomSheetStep.CATEGORY_ATTRIBUTE_SUMMARY -> {
                CategoryAndAttributeSummaryBottomSheet(
                    onNextClicked = { },
                    onDismiss = onDismiss
                )
            }
        }
    }
}
