/*
 * When the effect leaves composition, dispose clears the view's disposables collection.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.DisposableEffectResult

class TjmContentDisposable(private val view: ObjectPageView): DisposableEffectResult {
    override fun dispose() {
        view.disposables.clear()
    }
}
