/*
 * Lays out metadata as a column of rows. Each row shows its label in the subtle colour with a
 * colon after it, then the value, both in the Detail style.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** One row of a MetadataTable. */
data class MetadataItemModel(
    val label: String,
    val value: String,
)

/**
 * The small print under an ad (its code, reference, last change): one "label: value" line each.
 */
@Composable
fun MetadataTable(
    modifier: Modifier = Modifier,
    items: List<MetadataItemModel>,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        // An empty list draws an empty column. Items show in list order, and duplicates show
        // twice.
        items.forEach { item ->
            Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
                // The colon is added here, so labels should be passed without one.
                WarpText(text = "${item.label}:", color = WarpTheme.colors.text.subtle, style = WarpTextStyle.Detail)
                WarpText(text = item.value, style = WarpTextStyle.Detail)
            }
        }
    }
}
