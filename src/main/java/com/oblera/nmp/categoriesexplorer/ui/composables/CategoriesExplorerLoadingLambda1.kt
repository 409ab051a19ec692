/*
 * Shows the categories-explorer loading view with no arguments. It is the content that
 * CategoriesExplorerLoadingLambda2 places inside a Surface via
 * CategoriesExplorerLoadingSingletons.lambda_1.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

internal object CategoriesExplorerLoadingLambda1 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // With changed 0x2 and a skipping composer, the masked value 0x2 matches and the call is
        // skipped; any other masked value renders.
        if ((changed and 0xB != 0x2 || !composer.skipping)) {
            CategoriesExplorerLoading()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
