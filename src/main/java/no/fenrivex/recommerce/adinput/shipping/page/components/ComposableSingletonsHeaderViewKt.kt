/*
 * Provides one composable that renders HeaderView for previewData inside a top-start column with
 * no extra modifier.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsHeaderViewKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes the package-level previewData value straight through.
            HeaderView(previewData)
        }
    }
}
