/*
 * Puts the loading view inside a Material 3 Surface coloured with the theme's default background,
 * reading its content from CategoriesExplorerLoadingSingletons.lambda_1. This object is in turn
 * exposed as lambda_2 of that holder.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import com.oblera.nmp.warp.theme.WarpTheme

internal object CategoriesExplorerLoadingLambda2 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // This check is equivalent by De Morgan to the wrapped lambda's: it skips only when
        // (changed and 0xB) equals 0x2 and the composer allows skipping.
        if (!(changed and 0xB == 0x2 && composer.skipping)) {
            Surface(
                color = WarpTheme.colors.background.default,
                content = CategoriesExplorerLoadingSingletons.lambda_1
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
