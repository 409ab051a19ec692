/*
 * Defines the named text styles that a typography theme must supply; LocalTypography holds the
 * implementation in use.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.ui.text.TextStyle

interface TrustTypography {
    val paragraph: TextStyle
    val paragraphStrong: TextStyle
    val heading1: TextStyle
    val heading2: TextStyle
    val heading3: TextStyle
    val detailStrong: TextStyle
    val detail: TextStyle
    val caption: TextStyle
    val captionStrong: TextStyle
    val link: TextStyle
}
