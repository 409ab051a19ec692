package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import com.talvimex.state.view.LoadingStateView

/**
 * Loading state view with no theme of its own; the InNmpTheme and InFinnTheme wrappers add themes.
 */
internal val favoritesLoadingContent: @Composable (() -> Unit) = {
    LoadingStateView()
}
