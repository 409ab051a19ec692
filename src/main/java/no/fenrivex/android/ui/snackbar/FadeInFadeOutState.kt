/*
 * Mutable holder of a recompose scope, a current value and a list of fade animation items.
 */
package no.fenrivex.android.ui.snackbar

import androidx.compose.runtime.RecomposeScope

internal class FadeInFadeOutState<T> {
    var scope: RecomposeScope? = null
    var current: Any? = Any()
    var items = mutableListOf<FadeInFadeOutAnimationItem<T>>()
}
