package no.fenrivex.loggedout.compose

import androidx.compose.runtime.Composable
import com.talvimex.state.view.LoginStateView

/**
 * Shown instead of a screen's content to a logged-out user: asks them to log in or sign up.
 */
@Composable
fun LoggedOutLayout(
    onLoginButtonClick: () -> Unit,
    onSignUpButtonClick: () -> Unit,
) {
    LoginStateView(
        onLoginClick = onLoginButtonClick,
        onSignUpClick = onSignUpButtonClick,
    )
}
