/*
 * Holds a composable lambda that renders the login prompt inside the app theme on the default
 * background colour. Both the login button and the sign-up button open the same login dialog.
 */
package no.fenrivex.messaging.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.LoginStateView
import no.fenrivex.loginui.SessionHelper

@Suppress("ktlint")
internal object ComposableSingletonsMessagingContainerFragment {
    /**
     * The context is read from LocalContext during composition and captured by both click
     * handlers.
     */
    internal val loginStateContent: @Composable () -> Unit = {
        val context = LocalContext.current

        NMPTheme {
            Surface(
                color = WarpTheme.colors.background.default,
            ) {
                LoginStateView(
                    onLoginClick = { SessionHelper.showLoginDialog(context) },
                    onSignUpClick = {
                        SessionHelper.showLoginDialog(context)
                    },
                )
            }
        }
    }
}
