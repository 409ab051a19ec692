/*
 * Holds one composable lambda that shows SharedCostsInclude with fixed text in a Column; the
 * SharedCostsInclude preview passes it to FinnTheme.
 */
package no.fenrivex.realestate.price

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

object ComposableSingletonsPriceIncludes {
    internal val `lambda-1`: @Composable () -> Unit = {
        Column {
            SharedCostsInclude(sharedCostIncludesText = "Internett, strøm osv")
        }
    }
}
