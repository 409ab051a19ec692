/*
 * Renders the categories-explorer error view with the server error message string and a no-op
 * lambda as its second argument. It is reached through CategoriesExplorerErrorSingletons.lambda_1,
 * which CategoriesExplorerErrorLambda2 places inside a Surface.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R

internal object CategoriesExplorerErrorLambda1 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the masked flags equal 0x2 while the composer may skip. For
        // example, changed 0x6 masks to 0x2 and jumps to skipToGroupEnd when skipping, while 0x3
        // masks to 0x3 and renders either way.
        if ((changed and 0xB != 0x2 || !composer.skipping)) {
            CategoriesExplorerError(
                stringResource(R.string.server_error_message),
                {
                },
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
