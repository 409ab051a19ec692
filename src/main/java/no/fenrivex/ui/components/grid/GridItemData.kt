package no.fenrivex.ui.components.grid

import androidx.annotation.DrawableRes

/**
 * One cell of an AttributeGridView: a label with its text, with or without an icon, or the link
 * cell that opens more attributes.
 */
sealed class GridItemData(
    val title: String?,
    val details: String?,
    @DrawableRes val iconId: Int,
) {
    data class GridItemDataWithIcon(
        val icon: GridIconType,
        val label: String,
        val text: String,
    ) : GridItemData(label, text, icon.icon)

    data class GridItemDataWithoutIcon(
        val label: String,
        val text: String,
    ) : GridItemData(label, text, 0)

    data object GridLinkItemData : GridItemData(null, null, 0)
}
