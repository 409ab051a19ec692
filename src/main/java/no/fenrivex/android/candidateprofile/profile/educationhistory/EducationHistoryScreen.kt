/*
 * Shows the candidate's education history inside the app theme and opens a bottom sheet to edit an
 * entry or add a new one. Both paths build an EditEducationInfoBottomSheet, show it at once and
 * store it in bottomSheet. The sheet's result goes to the view model.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.profile.edit.EditEducationInfoBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

class EducationHistoryScreen : ComposeScreen<EducationHistoryScreen>() {

    /**
     * Replaced each time a sheet is shown, so it refers only to the latest one.
     */
    private var bottomSheet: BottomSheetDialog? = null

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        val viewModel = koinViewModel<EducationHistoryViewModel>()

        FinnTheme {
            EducationHistoryComposeView(
                onEducationClicked = handleEdit(context, viewModel),
                onEducationAddClicked = { addEducation(context, viewModel) },
                viewModel = viewModel
            )
        }
    }

    /**
     * Returns a handler instead of acting at once, so the list can call it with the tapped
     * Education. Its fields are copied into an EducationInfoState, with the level reduced to its
     * id, or null when there is no level.
     */
    fun handleEdit(context: Context, viewModel: EducationHistoryViewModel): (Education) -> Unit {
        return {
            EditEducationInfoBottomSheet(
                context = context,
                initialEducation = EducationInfoState(
                    id = it.id,
                    educationLevel = it.level?.id,
                    school = it.school,
                    specialisation = it.degree,
                    from = it.from,
                    to = it.to,
                    isCurrent = it.isCurrent
                ),
                onUpdate = viewModel::updateEducationDetails
            ).also {
                it.show()
                bottomSheet = it
            }
        }
    }

    /**
     * A null initial state opens an empty sheet, and its result goes to addEducation rather than
     * updateEducationDetails.
     */
    fun addEducation(context: Context, viewModel: EducationHistoryViewModel) {
        EditEducationInfoBottomSheet(
            context = context,
            initialEducation = null,
            onUpdate = viewModel::addEducation
        ).also {
            it.show()
            bottomSheet = it
        }
    }
}
