/*
 * Places the sample category tree view, read from CategoriesExplorerNominalSingletons.lambda_2,
 * inside a Material 3 Surface with the theme's default background colour. It is exposed as
 * lambda_3 of the same holder.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import com.oblera.nmp.warp.theme.WarpTheme

internal object CategoriesExplorerNominalLambda3 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when (changed and 0xB) is 0x2 and the composer may skip. For example, changed
        // 0x6 masks to 0x2 and skips, while 0x4 masks to 0x0 and renders.
        if (!(changed and 0xB == 0x2 && composer.skipping)) {
            Surface(
                color = WarpTheme.colors.background.default,
                content = CategoriesExplorerNominalSingletons.lambda_2
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
