package no.fenrivex.charcoal.ui.appliedfilterchip

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.chip.Chip

/**
 * The chip of one applied filter: its label, tappable, with a close icon that removes the filter.
 */
class FilterChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chip(context, attrs) {
    init {
        isCloseIconVisible = true
        isClickable = true
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }
}
