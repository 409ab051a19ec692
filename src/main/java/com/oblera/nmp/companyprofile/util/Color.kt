/*
 * Converts an optional color string to a Compose Color, falling back when null or blank.
 */
package com.oblera.nmp.companyprofile.util

import androidx.compose.ui.graphics.Color

internal fun getColor(colorString: String?, fallback: Color): Color {
    return when {
        colorString.isNullOrBlank() -> fallback
        else -> Color(android.graphics.Color.parseColor(colorString))
    }
}
