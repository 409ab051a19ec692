/*
 * Draws the education list from the view model's state, passing edit and add clicks to the caller
 * and deletes to the view model. Back presses go to the app navigator.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.talvimex.state.State
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout

/**
 * The education list of the job profile, with loading and error states.
 */
@Composable
fun EducationHistoryComposeView(
    onEducationClicked: (Education) -> Unit,
    onEducationAddClicked: () -> Unit,
    viewModel: EducationHistoryViewModel,
) {
    val context = LocalContext.current
    // Collecting the flow as state makes the screen recompose on each state change.
    val state by viewModel.state.collectAsState()
    // Only Success and Error are handled directly, so Loading or any other state shows the loading
    // view.
    when (val current = state) {
        is State.Success -> JobHistorySuccess(
            list = current.data,
            onBackClick = { context.getNavigator().goBack(context) },
            onClickEdit = onEducationClicked,
            onClickAdd = onEducationAddClicked,
            onDelete = viewModel::deleteEducation,
        )
        is State.Error -> ComposeErrorLayout(e = current.throwable)
        else -> LoadingStateView()
    }
}
