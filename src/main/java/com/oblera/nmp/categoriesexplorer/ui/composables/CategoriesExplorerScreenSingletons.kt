/*
 * Holds the arrow icon composable as a single shared value, built on first access of this object
 * and wrapped by composableLambdaInstance with tracking off.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoriesExplorerScreenSingletons {

    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(1351086047, false, CategoriesExplorerScreenLambda1) as @Composable () -> Unit
}
