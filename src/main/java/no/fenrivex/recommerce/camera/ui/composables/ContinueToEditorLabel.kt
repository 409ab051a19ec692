/*
 * Supplies a fixed, untranslated "Continue to Editor" text that can only be placed inside a Row's
 * content.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ContinueToEditorLabel() {
    Text(text = "Continue to Editor")
}
