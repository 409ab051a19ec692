/*
 * Shows bottom sheet dialogs that edit or add one employment or one education in Compose content.
 * Saving returns the edited value through a callback and then dismisses the sheet. Both sheets
 * share setComposeContent, which expands the sheet and ties the Compose view to the hosting
 * activity's view model store. This lets koinViewModel resolve the autocomplete view model inside
 * a dialog.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.EducationBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.WorkExperienceBottomSheetContent
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import theme.FinnTheme
import unnamed.JobProfileRepository

/**
 * Edits one employment in a bottom sheet; without one it adds a new employment. Saving hands the
 * result on and closes the sheet.
 */
class EditJobInfoBottomSheet(
    context: Context,
    employmentDetails: LastEmployment?,
    updateEmploymentDetails: (LastEmployment) -> Unit,
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {
    /**
     * The content is set up once, when the dialog is built.
     */
    init {
        setComposeContent(context) {
            // Because of the store owner set in setComposeContent, this resolves against the
            // activity's view models.
            val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
            // With no employment given, an empty LastEmployment is edited, which turns the sheet
            // into an add form.
            WorkExperienceBottomSheetContent(
                workExperienceState = employmentDetails ?: LastEmployment(),
                getAutocompleteData = { type, query -> autoCompleteViewModel.getAutocompleteData(type, query) },
                onClickClose = { dismiss() },
                onClickSave = {
                    updateEmploymentDetails(it)
                    dismiss()
                },
            )
        }
    }
}

/**
 * Edits one education in a bottom sheet; without one it adds a new education. Saving hands the
 * result on and closes the sheet.
 */
class EditEducationInfoBottomSheet(
    context: Context,
    initialEducation: EducationInfoState?,
    onUpdate: (EducationInfoState) -> Unit,
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {
    /**
     * The content is set up once, when the dialog is built.
     */
    init {
        setComposeContent(context) {
            val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
            val repository = koinInject<JobProfileRepository>()
            // The list starts empty and is filled when the fetch returns. A failed fetch leaves it
            // empty, with no error shown.
            val educationLevels = produceState(emptyList<EducationLevels>()) {
                value = repository.getEducationLevels().fold({ emptyList() }, { it.data?.educationLevels.orEmpty() })
            }
            // While the levels are loading, the chosen level holds only its id. Once the list
            // arrives, recomposition swaps in the full matching entry, and an id with no match
            // keeps its id-only placeholder.
            EducationBottomSheetContent(
                educationState = Education(
                    degree = initialEducation?.specialisation,
                    id = initialEducation?.id,
                    level = initialEducation?.educationLevel?.let { id -> educationLevels.value.firstOrNull { it.id == id } ?: EducationLevels(id = id) },
                    school = initialEducation?.school,
                    from = initialEducation?.from,
                    to = initialEducation?.to,
                    isCurrent = initialEducation?.isCurrent,
                ),
                educationLevels = educationLevels.value,
                getAutocompleteData = { type, query -> autoCompleteViewModel.getAutocompleteData(type, query) },
                onClickClose = { dismiss() },
                onClickSave = { education ->
                    onUpdate(
                        EducationInfoState(
                            id = education.id,
                            educationLevel = education.level?.id,
                            school = education.school,
                            specialisation = education.degree,
                            from = education.from,
                            to = education.to,
                            isCurrent = education.isCurrent,
                        )
                    )
                    dismiss()
                },
                onClickDelete = { dismiss() },
            )
        }
    }
}

/**
 * Opens fully expanded with the given content. The content's view models come from the activity,
 * since a dialog's window has no store of its own.
 */
private fun BottomSheetDialog.setComposeContent(context: Context, content: @Composable () -> Unit) {
    // The sheet sizes to its content and opens expanded, not half-collapsed.
    behavior.isFitToContents = true
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    setContentView(
        ComposeView(context).apply {
            // If no ComponentActivity is found behind the context, no store owner is set on the
            // view.
            context.componentActivity()?.let { setViewTreeViewModelStoreOwner(it) }
            // Content is wrapped in FinnTheme because a dialog window does not inherit the
            // activity's Compose theme.
            setContent { FinnTheme { content() } }
        }
    )
}

/**
 * Unwraps ContextWrapper layers one by one until it reaches a ComponentActivity. A context that is
 * neither of these yields null.
 */
private tailrec fun Context.componentActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.componentActivity()
    else -> null
}
