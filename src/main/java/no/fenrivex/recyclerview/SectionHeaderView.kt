package no.fenrivex.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updatePaddingRelative

/**
 * The header row of a list section: its title and, at the end, a count. A collapsible section
 * shows a chevron after the title that points down when collapsed and up when expanded.
 */
class SectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply {
        setTextAppearance(R.style.SectionHeaderTitle)
    }
    private val countView = TextView(context).apply {
        setTextAppearance(R.style.SectionHeaderCount)
    }

    val title: String
        get() = titleView.text.toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.section_header_padding)
        setPadding(padding, padding, padding, padding)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setCountText(count: String?) {
        countView.text = count
    }

    /** Indents the title (and the row) from the start by [inset] pixels. */
    fun setTitleInset(inset: Int) {
        updatePaddingRelative(start = inset)
    }

    fun setCompoundDrawable(isCollapsed: Boolean) {
        val icon = ContextCompat.getDrawable(
            context,
            if (isCollapsed) R.drawable.ic_chevron_down else R.drawable.ic_chevron_up,
        )
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }
}
