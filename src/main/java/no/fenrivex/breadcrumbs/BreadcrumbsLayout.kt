/*
 * Lays out breadcrumb labels and separator text views from left to right, and wraps to a new row
 * when the next child would pass the available width. setBreadcrumbs rebuilds the children from a
 * list. onMeasure walks the children to find the tallest one and the total height, then stores
 * that row height. onLayout replays the same wrapping walk and uses the stored height to place
 * each child, so it depends on a measure pass having run first.
 */
package no.fenrivex.breadcrumbs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.getSelectableItemBackground

class BreadcrumbsLayout(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Height of the tallest child plus its vertical spacing, written by onMeasure and read by
     * onLayout as the step between rows.
     */
    private var lineHeight = 0
    val removeFirstCount: Int
    val separator: String

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.BreadcrumbsLayout,
            0,
            0,
        )
        // Defaults to 0, so no breadcrumbs are skipped unless the attribute is set.
        removeFirstCount = ta.getInt(R.styleable.BreadcrumbsLayout_removeFirstCount, 0)
        // Falls back to " / " when the attribute is missing.
        separator = ta.getString(R.styleable.BreadcrumbsLayout_separator) ?: " / "
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)

        val maxWidth = sizeWidth - paddingLeft - paddingRight

        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        var height = paddingTop
        var currentWidth = paddingLeft

        var lineHeight = 0

        // Both specs are UNSPECIFIED, so each child takes its natural size, and a label wider than
        // the row keeps its full width.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.UNSPECIFIED)
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // Children that don't fit the remaining width wrap onto a new line
        children.forEach { child ->
            val lp = child.layoutParams as LayoutParams
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)

            val childWidth = child.measuredWidth
            // The maximum is taken over all children, not per row, so every row gets the height of
            // the tallest child in the whole layout.
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.verticalSpacing)

            // Example with maxWidth 300, paddingLeft 0, widths 120, 100 and 90, and spacing 1: the
            // running width goes 0 to 121 to 222, then 222 + 90 = 312 > 300, so the third child
            // starts a new row.
            if (currentWidth + childWidth > maxWidth) {
                currentWidth = paddingLeft
                height += lineHeight
            }
            currentWidth += childWidth + lp.horizontalSpacing
        }
        this.lineHeight = lineHeight

        // Content height is paddingTop + (wrapped rows × lineHeight) + one lineHeight for the last
        // row. AT_MOST caps it at the parent's limit minus vertical padding, and EXACTLY uses that
        // limit directly.
        sizeHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                height + lineHeight
            }

            MeasureSpec.AT_MOST -> {
                val calculatedHeight = height + lineHeight
                if (calculatedHeight < sizeHeight) calculatedHeight else sizeHeight
            }

            else -> {
                sizeHeight
            }
        }

        setMeasuredDimension(maxWidth, sizeHeight)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Views added without params, which includes every view setBreadcrumbs adds, get 1 px of
        // horizontal and vertical spacing.
        return LayoutParams(1, 1)
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): LayoutParams {
        // The incoming params are ignored, so any foreign params are replaced by the 1/1 defaults.
        return generateDefaultLayoutParams()
    }

    override fun checkLayoutParams(layoutParams: ViewGroup.LayoutParams): Boolean {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams, which keeps the LayoutParams casts in onMeasure and onLayout from
        // failing.
        return layoutParams is LayoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l

        var currentX = paddingLeft
        var currentY = paddingTop

        children.forEach { child ->
            val w = child.measuredWidth
            val h = child.measuredHeight
            val lp = child.layoutParams as LayoutParams

            // Same wrapping test as onMeasure, but rows advance by the stored lineHeight.
            if (currentX + w > maxWidth) {
                currentX = paddingLeft
                currentY += lineHeight
            }

            child.layout(
                currentX,
                currentY,
                currentX + w,
                currentY + h,
            )

            currentX += w + lp.horizontalSpacing
        }
    }

    /**
     * Example: four breadcrumbs with removeFirstCount 1 give three items and two separators, five
     * children in all.
     */
    fun setBreadcrumbs(breadcrumbs: List<BreadcrumbData>) {
        removeAllViews()

        // A count at or above the list size leaves nothing to show, and a negative count makes
        // drop throw.
        val list = breadcrumbs.drop(removeFirstCount)

        list.forEachIndexed { index, breadcrumb ->
            addView(ItemView(context).apply { setData(breadcrumb) })
            // Separators go only between items, never after the last one.
            if (index < (list.size - 1)) {
                addView(buildSeparatorView())
            }
        }
    }

    private fun buildSeparatorView(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            text = separator
        }
    }

    inner class ItemView(context: Context) : AppCompatTextView(context) {

        /**
         * Each call replaces the text, style, colors and click listener set by any earlier call.
         */
        fun setData(data: BreadcrumbData) {
            text = data.label

            // The style is applied before setTextColor, so the link color set below is not
            // overwritten by a color from the style.
            TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body_Strong)

            setOnClickListener {
                data.onClick.invoke()
            }

            setBackgroundResource(context.theme.getSelectableItemBackground())
            setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_link))
        }
    }

    /**
     * Spacing is added after each child horizontally and below each row vertically; this layout
     * never reads the base width and height of 0.
     */
    class LayoutParams(
        val horizontalSpacing: Int,
        val verticalSpacing: Int,
    ) : ViewGroup.LayoutParams(0, 0)
}
