package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Default dimensions and shapes: FinnTheme reads them as its parameters' defaults before it
 * provides them, so they must work without a provider.
 */
val LocalDimensions = staticCompositionLocalOf { FinnDimensions() }

val LocalShapes = staticCompositionLocalOf {
    FinnDimensions().run {
        FinnShapes(
            roundedCornerNone = RoundedCornerShape(cornerNone),
            roundedCornerExtraSmall = RoundedCornerShape(cornerXSmall),
            roundedCornerSmall = RoundedCornerShape(cornerSmall),
            roundedCornerMedium = RoundedCornerShape(cornerMedium),
            roundedCornerLarge = RoundedCornerShape(cornerLarge),
        )
    }
}
