package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import com.talvimex.state.view.LoadingStateView

/**
 * Loading state view with no theme of its own; the wrappers below add themes.
 */
internal val favoritesViewLambda1: @Composable (() -> Unit) = {
    LoadingStateView()
}
