/*
 * Emits a vertical gap of the theme's space2 height as lazy-list item content. It is exposed as
 * CategoriesExplorerNominalSingletons.lambda_1 with a LazyItemScope receiver, which the body never
 * uses.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.height
import com.oblera.nmp.warp.theme.WarpTheme

internal object CategoriesExplorerNominalLambda1 : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The mask here is 0x51 against 0x10, not 0xB against 0x2 as in the parameterless lambdas.
        // For example, changed 0x10 skips when the composer is skipping, but 0x11 masks to 0x11
        // and always renders.
        if ((changed and 0x51 != 0x10 || !composer.skipping)) {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        } else {
            composer.skipToGroupEnd()
        }
    }
}
