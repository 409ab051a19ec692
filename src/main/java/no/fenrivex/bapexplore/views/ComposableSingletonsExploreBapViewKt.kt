package no.fenrivex.bapexplore.views

import androidx.compose.runtime.Composable
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import theme.FinnTheme

// Shared composable lambdas: the loading layout, and the same layout wrapped in the app theme.
object ComposableSingletonsExploreBapViewKt {

    internal val loadingLayout: @Composable () -> Unit = {
        ComposeLoadingLayout()
    }

    /**
     * Same loading layout, but FinnTheme is applied inside the lambda itself.
     */
    internal val themedLoadingLayout: @Composable () -> Unit = {
        FinnTheme {
            ComposeLoadingLayout()
        }
    }
}
