package no.fenrivex.charcoal.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The content of a bottom sheet, split from top to bottom into its parts: handle, toolbar,
 * scrolling content and bottom bar.
 */
open class SheetSplitView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
