/*
 * Lays out a fixed text and two buttons, stacked from the top-start corner. Taps are forwarded to
 * onNextClicked and onDismiss.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun CategoryAndAttributeSummaryBottomSheet(
    onNextClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A literal string that takes no data from the caller.
        Text("Category&Attribute Summary bottom sheet")
        Button(
            onClick = { onNextClicked() }
        ) { Text("Next") }
        Button(
            onClick = { onDismiss() }
        ) { Text("Dismiss it") }
    }
}
