/*
 * Holds the two error-view composables as object-level values, so each is built once, on first
 * access of this object, and every caller shares the same instance.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoriesExplorerErrorSingletons {

    /**
     * Wraps CategoriesExplorerErrorLambda1 with composableLambdaInstance under a fixed integer
     * key, with tracking off. The cast only retypes the result as a parameterless composable.
     */
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(1112605761, false, CategoriesExplorerErrorLambda1) as @Composable () -> Unit

    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(-612402180, false, CategoriesExplorerErrorLambda2) as @Composable () -> Unit
}
