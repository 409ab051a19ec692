/*
 * Keeps the loading composables as values of a single object, created once on its first access, so
 * all uses share one instance each.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoriesExplorerLoadingSingletons {

    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(1338962009, false, CategoriesExplorerLoadingLambda1) as @Composable () -> Unit

    /**
     * Wraps CategoriesExplorerLoadingLambda2, which reads lambda_1 at call time, so changing
     * lambda_1 also changes what this one shows.
     */
    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(959779476, false, CategoriesExplorerLoadingLambda2) as @Composable () -> Unit
}
