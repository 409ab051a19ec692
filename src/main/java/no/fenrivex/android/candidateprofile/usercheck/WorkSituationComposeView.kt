/*
 * Shows the user-check screen. It collects the view model's state and picks one of four layouts:
 * the answer form on success, a login prompt when logged out, an error layout with retry, or a
 * loading layout for any other state. The logout confirmation flag is remembered inside the
 * success branch, so it exists only while the state stays Success. Confirming in the dialog calls
 * the view model's logOut and then closes the dialog.
 */
package no.fenrivex.android.candidateprofile.usercheck

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.ui.components.compose.FinnAlertDialog
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.dna.R as DnaR

@Composable
fun UserCheckComposeView(
    viewModel: UserCheckViewModel,
) {
    // collectAsState subscribes to the flow, so each new state emission recomposes this function
    // and reselects the branch.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current

    when (state) {
        is State.Success -> {
            // Because remember sits inside this branch, leaving Success discards the flag, and a
            // later return to Success starts with the dialog hidden.
            var showLogoutConfirmationDialog by remember { mutableStateOf(false) }
            if (showLogoutConfirmationDialog) {
                LogoutConfirmationDialog(
                    onConfirm = viewModel::logOut,
                    onDismiss = {
                        showLogoutConfirmationDialog = false
                    }
                )
            }
            UserCheckSuccess(
                data = state.data,
                onBackClick = { viewModel.goBack(context) },
                onLogoutClick = { showLogoutConfirmationDialog = true },
                onClickNext = { viewModel.next(context) },
                selectedOption = viewModel.selectedOption,
                onOptionSelected = viewModel::saveSelection,
            )
        }

        is State.LoggedOut -> {
            LoggedOutLayout(
                onLoginButtonClick = { SessionHelper.showLoginDialog(context) },
                onSignUpButtonClick = { SessionHelper.showLoginDialog(context) }
            )
        }

        is State.Error -> {
            // Retry calls getExistingProfileData again, which reloads the profile data behind the
            // success state.
            ComposeErrorLayout(
                e = state.throwable,
                config = retryButtonConfig(
                    context,
                    viewModel::getExistingProfileData
                )
            )
        }

        else -> {
            ComposeLoadingLayout()
        }
    }
}

@Composable
internal fun LogoutConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    FinnAlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmText = stringResource(R.string.logout_alert_log_out),
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        cancelText = stringResource(DnaR.string.cancel),
        onCancel = onDismiss,
        title = stringResource(R.string.logout_alert_are_you_sure),
        text = stringResource(R.string.logout_alert_confirmation_message),
        true,
    )
}
