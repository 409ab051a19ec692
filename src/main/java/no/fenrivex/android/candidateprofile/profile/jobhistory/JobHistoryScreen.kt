/*
 * A Compose screen that lists a candidate's job history and opens bottom sheet dialogs to edit or
 * add entries. ScreenContent resolves JobHistoryViewModel through Koin from the current
 * ViewModelStoreOwner's store, preferring navigation arguments over default extras. It then
 * renders JobHistoryComposeView inside FinnTheme with two callbacks. Edit copies the chosen
 * LastEmployment into EditJobInfoBottomSheet and sends the result to updateEmploymentDetails. Add
 * opens the same sheet with no details and sends the result to addEmployment.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.profile.edit.EditJobInfoBottomSheet
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import theme.FinnTheme

class JobHistoryScreen : ComposeScreen<JobHistoryScreen>() {

    /**
     * Holds the most recently shown sheet; each edit or add replaces the reference, and nothing in
     * this class dismisses it.
     */
    private var bottomSheet: BottomSheetDialog? = null

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current

        // Composing this screen without an owner in scope throws IllegalStateException with this
        // message.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val defaultExtras = defaultExtras(viewModelStoreOwner)
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Navigation arguments take precedence over the default extras
        val navExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
        // With a null key, Koin returns the same view model from the owner's store on every
        // recomposition for as long as that store lives.
        val viewModel: JobHistoryViewModel = resolveViewModel(
            vmClass = JobHistoryViewModel::class,
            viewModelStore = viewModelStoreOwner.viewModelStore,
            key = null,
            extras = navExtras ?: defaultExtras,
            qualifier = null,
            scope = rootScope,
            parameters = null
        )
        FinnTheme {
            JobHistoryComposeView(
                viewModel = viewModel,
                handleEdit = handleEdit(context, viewModel),
                handleAdd = { addJobHistory(context, viewModel) }
            )
        }
    }

    internal fun handleEdit(
        context: Context,
        viewModel: JobHistoryViewModel
    ): (LastEmployment) -> Unit {
        // The sheet gets a new LastEmployment built field by field from the tapped entry, not the
        // list's own instance.
        val editJobInfoBottomSheetDialog: (LastEmployment) -> Unit = { lastEmployment: LastEmployment ->
            val employmentDetails = LastEmployment(
                title = lastEmployment.title,
                company = lastEmployment.company,
                type = lastEmployment.type,
                description = lastEmployment.description,
                location = lastEmployment.location,
                id = lastEmployment.id,
                from = lastEmployment.from,
                to = lastEmployment.to,
                isCurrent = lastEmployment.isCurrent,
                skills = lastEmployment.skills
            )
            EditJobInfoBottomSheet(
                context = context,
                employmentDetails = employmentDetails,
                updateEmploymentDetails = {
                    viewModel.updateEmploymentDetails(it)
                }
            ).apply { show() }.also { bottomSheet = it }
        }

        return editJobInfoBottomSheetDialog
    }

    /**
     * Unlike the edit path, no employment details are passed, and the sheet's result is routed to
     * addEmployment instead of updateEmploymentDetails.
     */
    private fun addJobHistory(context: Context, viewModel: JobHistoryViewModel) {
        EditJobInfoBottomSheet(
            context = context,
            employmentDetails = null,
            updateEmploymentDetails = {
                viewModel.addEmployment(it)
            }
        ).apply { show() }.also { bottomSheet = it }
    }
}
