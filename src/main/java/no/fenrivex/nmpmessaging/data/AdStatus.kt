package no.fenrivex.nmpmessaging.data

import androidx.compose.ui.graphics.Color
import no.fenrivex.status.RibbonStyle

/**
 * A ribbon on the ad, such as sold; type names the ribbon style.
 */
data class AdStatus(
    val type: String,
    val text: String,
) {
    val ribbonColor: Color
        get() = Color(RibbonStyle.fromString(type).backgroundColor)
}
