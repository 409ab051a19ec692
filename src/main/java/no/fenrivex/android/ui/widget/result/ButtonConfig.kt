package no.fenrivex.android.ui.widget.result

import android.view.View
import androidx.annotation.DrawableRes

/**
 * The button of an EmptyStateLayout: its [text], an optional icon after the text ([iconEnd]) and
 * what a tap does.
 */
data class ButtonConfig @JvmOverloads constructor(
    val text: String,
    @DrawableRes val iconEnd: Int? = null,
    val clickListener: View.OnClickListener,
)
