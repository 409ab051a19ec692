/*
 * Renders one work-situation step from a view model's state flow, showing a selection form on
 * success, a login prompt when logged out, an error screen with retry, or a loading view
 * otherwise. Two effects start once when the screen enters composition: one listens for navigation
 * events and advances only when the event is true, and the other sends a single tracking call
 * chosen by the onboarding flag. The logout dialog is local screen state, opened from the success
 * layout.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.talvimex.state.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.ui.components.compose.FinnAlertDialog
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun WorkSituationView(viewModel: WorkSituationViewModel, isOnboarding: Boolean = false) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, this collector starts once per entry into composition and is not restarted on
    // recomposition. The context and flag it uses are those captured when it launched.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { isOnboardingCompleted ->
            if (isOnboardingCompleted) {
                viewModel.next(context, isOnboarding)
            }
        }
    }

    // Tracking fires once per entry into composition, so recompositions caused by state changes do
    // not repeat the event.
    LaunchedEffect(Unit) {
        if (isOnboarding) {
            viewModel.trackOnboardingStep()
        } else {
            viewModel.trackSalaryWorkSituation()
        }
    }

    when (val currentState = state) {
        is State.Success -> {
            val userProfileData = currentState.data
            // Remembered inside the Success branch, so the flag resets to false whenever the state
            // leaves Success and later returns.
            var showLogout by remember { mutableStateOf(false) }

            if (showLogout) {
                LogoutConfirmationDialog(
                    onConfirm = viewModel::logOut,
                    onDismiss = {
                        showLogout = false
                    }
                )
            }

            UserCheckSuccess(
                data = userProfileData,
                onBackClick = {
                    viewModel.goBack(context)
                },
                onLogoutClick = {
                    showLogout = true
                },
                onClickNext = {
                    viewModel.updateWorkSituation()
                },
                selectedOption = viewModel.selectedOption,
                onOptionSelected = viewModel::saveSelection
            )
        }

        is State.LoggedOut -> {
            LoggedOutLayout(
                onLoginButtonClick = {
                    SessionHelper.showLoginDialog(context)
                },
                onSignUpButtonClick = {
                    SessionHelper.showLoginDialog(context)
                }
            )
        }

        is State.Error -> {
            // Retry reloads the existing profile data through the view model.
            ComposeErrorLayout(
                e = currentState.throwable,
                config = retryButtonConfig(
                    context,
                    viewModel::getExistingJobProfileData
                )
            )
        }

        else -> {
            // Any state not matched above, including the initial one, shows the loading view.
            ComposeLoadingLayout()
        }
    }
}

@Composable
fun LogoutConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Confirming runs the log-out action first and then closes the dialog through the same dismiss
    // callback that cancel uses.
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = stringResource(id = R.string.logout_alert_log_out),
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        cancelText = stringResource(id = no.fenrivex.dna.R.string.cancel),
        onCancel = onDismiss,
        title = stringResource(id = R.string.logout_alert_are_you_sure),
        text = stringResource(id = R.string.logout_alert_confirmation_message),
        true
    )
}
