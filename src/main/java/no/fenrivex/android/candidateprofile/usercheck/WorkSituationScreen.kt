/*
 * A navigation screen that gets a UserCheckViewModel from Koin and draws the user-check view
 * inside the app theme.
 */
package no.fenrivex.android.candidateprofile.usercheck

import androidx.compose.runtime.Composable
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

class WorkSituationScreen : ComposeScreen<WorkSituationScreen>() {

    @Composable
    override fun ScreenContent() {
        // koinViewModel keeps the same instance across recompositions.
        val viewModel = koinViewModel<UserCheckViewModel>()
        FinnTheme {
            UserCheckComposeView(viewModel)
        }
    }
}
