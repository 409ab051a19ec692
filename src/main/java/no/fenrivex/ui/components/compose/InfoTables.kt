/*
 * Holds only a light and dark preview of MetadataTable, showing three label and value rows.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@PreviewLight
@PreviewDark
@Composable
private fun MetadataTablePreview() {
    ThemePreview {
        MetadataTable(
            modifier = Modifier,
            items = listOf(
                MetadataItemModel("Ad ID", "1234567"),
                MetadataItemModel(label = "Reference", value = "123456"),
                MetadataItemModel("Last updated", "15. okt. 2023, 11:58"),
            ),
        )
    }
}
