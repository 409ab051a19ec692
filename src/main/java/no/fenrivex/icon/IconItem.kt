package no.fenrivex.icon

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import no.fenrivex.dna.R

/**
 * A tappable icon of a toolbar or search bar: its drawable, the text read out for it, an optional
 * tint and what a tap does.
 */
abstract class IconItem(
    open val tint: Color? = null,
    open val onClick: (() -> Unit)? = null,
    @DrawableRes val icon: Int,
    @SuppressLint("SupportAnnotationUsage")
    @StringRes val contentDescription: Int,
) {
    data class Search(
        override val tint: Color? = null,
        override val onClick: (() -> Unit)? = null,
    ) : IconItem(tint, onClick, R.drawable.ic_search, R.string.icon_item_search)

    data class GoBack(
        override val tint: Color? = null,
        override val onClick: (() -> Unit)? = null,
    ) : IconItem(tint, onClick, R.drawable.ic_arrow_left, R.string.icon_item_go_back)

    data class Filter(
        override val tint: Color? = null,
        override val onClick: (() -> Unit)? = null,
    ) : IconItem(tint, onClick, R.drawable.ic_filter, R.string.icon_item_filter)

    data class ClearText(
        override val tint: Color? = null,
        override val onClick: (() -> Unit)? = null,
    ) : IconItem(tint, onClick, R.drawable.ic_close, R.string.icon_item_clear_text)
}
