/*
 * Holds the outlined text field colours shared through composition.
 */
package theme

import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalOutlinedTextFieldColors: ProvidableCompositionLocal<TextFieldColors> =
    staticCompositionLocalOf<TextFieldColors> {
        // Reading this local with no provider above it throws `IllegalStateException`.
        error("No LocalOutlinedTextFieldColors provided")
    }
