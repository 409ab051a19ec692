/*
 * Builds the text selection colors for a handle color over a given background. The text color is
 * taken from the palette's content color for that background, or from LocalContentColor when the
 * palette gives none, and dimmed to medium alpha. calculateSelectionBackgroundColor then picks an
 * alpha for the handle color between 0.2 and 0.4. It first tries 0.4, then 0.2, and only if 0.4
 * fails while 0.2 passes does it binary search between them. Each try composites the tinted
 * selection over the background and the text over that, then compares their luminance.
 */
package theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance

/**
 * Gets the text selection colors as defined by [colors]
 */
@Suppress("ParameterName", "FunctionName")
@Composable
fun rememberFinnTextSelectionColors(
    handleColor: Color,
    backgroundColor: Color,
    colors: Colors,
): TextSelectionColors {
    var contentColor = colors.contentColorFor(backgroundColor)
    if (contentColor == Color.Unspecified) contentColor = LocalContentColor.current
    val text = contentColor.copy(alpha = ContentAlpha.medium)
    // The keys are the handle color, the background and the dimmed text color, so the contrast
    // search runs again only when one of them changes. A change in colors reaches this block only
    // through the text color it produces.
    return remember(handleColor, backgroundColor, text) {
        TextSelectionColors(
            handleColor = handleColor,
            backgroundColor = calculateSelectionBackgroundColor(handleColor, text, backgroundColor)
        )
    }
}

fun calculateSelectionBackgroundColor(
    selectionColor: Color,
    textColor: Color,
    backgroundColor: Color
): Color {
    // The chosen alpha always lies between this floor and availableSelectionColorAlpha; 4.5 is the
    // contrast the selected text should keep.
    val minSelectionColorAlpha = 0.2f

    val minContrastRatio = 4.5f
    val availableSelectionColorAlpha = 0.4f
    val selectionColorAlpha =
        when {
            // If the strongest tint still keeps a 4.5 contrast, it is used as is and no search is
            // needed.
            calculateContrastRatio(
                selectionColor = selectionColor,
                selectionColorAlpha = availableSelectionColorAlpha,
                textColor = textColor,
                backgroundColor = backgroundColor
            ) >= minContrastRatio ->
                availableSelectionColorAlpha
            // If even the faintest tint falls below 4.5, the floor is returned without searching.
            // Reaching else therefore means 0.4 failed and 0.2 passed.
            calculateContrastRatio(
                selectionColor = selectionColor,
                selectionColorAlpha = minSelectionColorAlpha,
                textColor = textColor,
                backgroundColor = backgroundColor
            ) < minContrastRatio ->
                minSelectionColorAlpha
            else ->
                binarySearchForAccessibleSelectionColorAlpha(
                    selectionColor = selectionColor,
                    textColor = textColor,
                    backgroundColor = backgroundColor
                )
        }

    return selectionColor.copy(alpha = selectionColorAlpha)
}

/**
 * Bisects the alpha between 0.2 and 0.4, starting at 0.4, for at most seven steps. Each step
 * halves the interval, so seven steps narrow 0.2 to about 0.0016.
 */
fun binarySearchForAccessibleSelectionColorAlpha(
    selectionColor: Color,
    textColor: Color,
    backgroundColor: Color
): Float {
    var minAlpha = 0.2f
    var maxAlpha = 0.4f
    var alpha = maxAlpha

    val minContrastRatio = 4.5f
    val acceptableContrastRatioError = 0.01f

    for (iteration in 0 until 7) {
        val contrastRatio =
            calculateContrastRatio(
                selectionColor = selectionColor,
                selectionColorAlpha = alpha,
                textColor = textColor,
                backgroundColor = backgroundColor
            )
        // This is the relative surplus over 4.5. For example, a ratio of 4.52 gives 4.52 / 4.5 - 1
        // ≈ 0.0044, which falls inside the 0.01 tolerance and stops the search.
        val error = contrastRatio / minContrastRatio - 1

        // If the error is positive but acceptably small, the contrast is enough, so stop the search.
        if (error in 0f..acceptableContrastRatioError) {
            break
        }

        // Too little contrast means the alpha is too high, so it becomes the new ceiling. For
        // example, if 0.4 fails, the next alpha is (0.4 + 0.2) / 2 = 0.3.
        if (error < 0) {
            maxAlpha = alpha
        } else {
            minAlpha = alpha
        }

        // When the loop runs all seven steps without breaking, the returned value is this last
        // midpoint, which has not been checked itself.
        alpha = (maxAlpha + minAlpha) / 2
    }

    return alpha
}

fun calculateContrastRatio(
    selectionColor: Color,
    selectionColorAlpha: Float,
    textColor: Color,
    backgroundColor: Color
): Float {
    // The highlight is the selection color at the trial alpha laid over the background. The text
    // is laid over that highlight, so both its own alpha and the tint count.
    val backgroundTestColor =
        selectionColor.copy(alpha = selectionColorAlpha).compositeOver(backgroundColor)
    val foregroundTestColor = textColor.compositeOver(backgroundTestColor)
    return calculateContrastRatio(
        foreground = foregroundTestColor,
        background = backgroundTestColor
    )
}

/**
 * The contrast ratio is (lighter + 0.05) / (darker + 0.05), so it is at least 1 and the order of
 * the arguments does not matter. For white on black it is 1.05 / 0.05 = 21.
 */
fun calculateContrastRatio(foreground: Color, background: Color): Float {
    val foregroundLuminance = foreground.luminance() + 0.05f
    val backgroundLuminance = background.luminance() + 0.05f
    return if (foregroundLuminance > backgroundLuminance) {
        foregroundLuminance / backgroundLuminance
    } else {
        backgroundLuminance / foregroundLuminance
    }
}
