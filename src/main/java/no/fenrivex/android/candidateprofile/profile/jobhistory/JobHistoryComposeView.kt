/*
 * Draws the employment list from the view model's state. Edit and add clicks go to the caller,
 * deletes go to the view model, and back presses go to the app navigator.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.talvimex.state.State
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout

/**
 * The employment list of the job profile, with loading and error states.
 */
@Composable
fun JobHistoryComposeView(
    viewModel: JobHistoryViewModel,
    handleEdit: (LastEmployment) -> Unit,
    handleAdd: () -> Unit,
) {
    val context = LocalContext.current
    // Collecting the flow as state makes the screen recompose on each state change.
    val state by viewModel.state.collectAsState()
    // Success and Error are handled directly, and any other state, including Loading, shows the
    // loading view.
    when (val current = state) {
        is State.Success -> JobHistorySuccess(
            list = current.data,
            onBackClick = { context.getNavigator().goBack(context) },
            onClickEdit = handleEdit,
            onClickAdd = handleAdd,
            onDelete = viewModel::deleteEmployment,
        )
        is State.Error -> ComposeErrorLayout(e = current.throwable)
        else -> LoadingStateView()
    }
}
