/*
 * Wraps the error view in a Material 3 Surface painted with the theme's default background colour.
 * The content comes from CategoriesExplorerErrorSingletons.lambda_1, and this object is itself
 * exposed as lambda_2 of that holder.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import com.oblera.nmp.warp.theme.WarpTheme

internal object CategoriesExplorerErrorLambda2 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // This is the same skip rule as the wrapped lambda's, written as a negated conjunction:
        // content is emitted unless (changed and 0xB) is 0x2 while composer.skipping is true.
        if (!(changed and 0xB == 0x2 && composer.skipping)) {
            Surface(
                color = WarpTheme.colors.background.default,
                content = CategoriesExplorerErrorSingletons.lambda_1
            )
        } else {
            // Leaves the previously emitted Surface in place without running its body or reading
            // the theme colour again.
            composer.skipToGroupEnd()
        }
    }
}
