/*
 * Draws the arrowLeft icon through WarpIcon and is exposed as
 * CategoriesExplorerScreenSingletons.lambda_1 for use as composable content.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

internal object CategoriesExplorerScreenLambda1 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // A changed value that masks with 0xB to 0x2, such as 0x2 or 0x6, lets a skipping composer
        // jump past the icon; otherwise the icon is drawn.
        if ((changed and 0xB != 0x2 || !composer.skipping)) {
            WarpIcon(
                icon = WarpIconResources.arrowLeft,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
