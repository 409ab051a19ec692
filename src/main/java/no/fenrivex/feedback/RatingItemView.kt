/*
 * An image view for one RatingItem. configure stores the item, sizes the view, and sets its icon
 * and description. Every selection change resets alpha to 1 or 0.5.
 */
package no.fenrivex.feedback

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * One rating choice. A selected choice is shown at full strength, the others faded.
 */
class RatingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var ratingItem: RatingItem? = null
        private set

    val ratingValue: Int?
        get() = ratingItem?.ratingValue

    fun configure(item: RatingItem, iconSize: Int) {
        ratingItem = item
        layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        // A zero resource id is skipped, leaving any earlier image in place.
        if (item.image != 0) setImageResource(item.image)
        // An unlabeled item with value 4 is described as "4".
        contentDescription = item.label ?: item.ratingValue.toString()
        refreshSelection()
    }

    /**
     * Every selection change, from any caller, passes through here, so alpha stays in step.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshSelection()
    }

    private fun refreshSelection() {
        alpha = if (isSelected) 1f else UNSELECTED_ALPHA
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.5f
    }
}
