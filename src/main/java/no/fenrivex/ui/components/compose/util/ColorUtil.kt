/*
 * Converts colour strings into Compose Colors, either throwing on bad input or returning null.
 */
package no.fenrivex.ui.components.compose.util

import androidx.compose.ui.graphics.Color

fun String.toColor(): Color = Color(android.graphics.Color.parseColor(this))

/**
 * "transparent" matches in any case and with surrounding spaces; any other string that fails to
 * parse gives null.
 */
fun String.toColorOrNull(): Color? =
    when (trim().lowercase()) {
        "transparent" -> Color.Transparent
        else -> runCatching {
            Color(android.graphics.Color.parseColor(this))
        }.getOrNull()
    }
