/*
 * Gathers the three category-tree composables as object-level values, each created once when the
 * object is first used and shared afterwards. lambda_3 depends on lambda_2 through
 * CategoriesExplorerNominalLambda3.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoriesExplorerNominalSingletons {

    /**
     * Typed with a LazyItemScope receiver so it fits lazy-list item content, unlike the two
     * parameterless values below.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit =
        composableLambdaInstance(-820645303, false, CategoriesExplorerNominalLambda1) as @Composable LazyItemScope.() -> Unit

    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(-341300967, false, CategoriesExplorerNominalLambda2) as @Composable () -> Unit

    /**
     * The Surface-wrapped form of lambda_2, resolved each time its body runs.
     */
    internal val lambda_3: @Composable () -> Unit =
        composableLambdaInstance(-720483500, false, CategoriesExplorerNominalLambda3) as @Composable () -> Unit
}
