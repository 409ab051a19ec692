/*
 * Supplies a fixed, untranslated "Cancel" text that can only be placed inside a Row's content.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelLabel() {
    Text(text = "Cancel")
}
