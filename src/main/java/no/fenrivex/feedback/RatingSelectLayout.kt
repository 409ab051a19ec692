/*
 * Lays out one clickable RatingItemView per rating item in a horizontal row and tracks which one
 * is selected. Selection is held in the children's isSelected flags: clicks and the selectedItem
 * setter both go through selectRatingValue, and the getter reads the flags back. configure must
 * run before maxRating is read or an item is clicked, since both use lateinit fields.
 */
package no.fenrivex.feedback

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import kotlin.math.min

import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.forEachChild

class RatingSelectLayout : LinearLayout {

    /**
     * The getter ignores the backing field and returns the item of the last selected child it
     * finds, or null when none is selected.
     */
    var selectedItem: RatingItem? = null
        get() {
            var matching: RatingItem? = null
            forEachChild {
                if (it is RatingItemView && it.isSelected) {
                    matching = it.ratingItem
                }
            }
            return matching
        }
        set(value) {
            if (field == value) return
            field = value
            selectRatingValue(value?.ratingValue)
        }

    /**
     * Highest ratingValue among the configured items, or 0 for an empty list.
     */
    val maxRating: Int
        get() = ratingItems.maxWithOrNull(compareBy { it.ratingValue })?.ratingValue ?: 0

    private lateinit var ratingItems: List<RatingItem>
    private lateinit var ratingChange: (rating: Any) -> Unit

    constructor(context: Context) : super(context) {
        // In a layout editor preview the view fills itself with the sample items.
        if (isInEditMode) {
            configure(sampleItemsWithIntValues()) { }
        }
        orientation = LinearLayout.HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode) {
            configure(sampleItemsWithIntValues()) { }
        }
        orientation = LinearLayout.HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            configure(sampleItemsWithIntValues()) { }
        }
        orientation = LinearLayout.HORIZONTAL
    }

    private fun selectRatingValue(rating: Any?) {
        forEachChild {
            if (it is RatingItemView) {
                val itemRating = it.ratingValue
                // Selects only the child whose value equals rating; a null rating, a non-Int
                // rating or a value with no match clears every child.
                it.isSelected = rating is Int && itemRating == rating
            }
        }
    }

    fun configure(items: List<RatingItem>, onRatingChange: (rating: Any) -> Unit) {
        this.ratingChange = onRatingChange
        ratingItems = items
        configureRatingButtons(items)
    }

    private fun configureRatingButtons(items: List<RatingItem>) {
        // Old children are removed, so calling configure again replaces the row instead of
        // appending to it.
        removeAllViews()
        // Icon size is 320 dp split over the items and capped at 72 dp: 5 items give 64 dp, and 3
        // items give 106, capped to 72. items must not be empty, since its size divides 320.
        val iconSize = Convert.dpToPixels(context, min(320 / items.size, 72))
        items.forEach {
            val itemView = createRatingItemView(it, iconSize)
            addView(itemView)
        }
    }

    private fun createRatingItemView(ratingItem: RatingItem, iconSize: Int): RatingItemView {
        val newView = RatingItemView(context)
        newView.configure(ratingItem, iconSize)
        newView.setOnClickListener {
            // The children's selection is updated before the callback runs, so selectedItem
            // already returns the clicked item inside it.
            selectRatingValue(ratingItem.ratingValue)
            ratingChange.invoke(ratingItem.ratingValue)
        }
        return newView
    }

    companion object {

        fun sampleItemsWithIntValues(): List<RatingItem> {
            return listOf(
                RatingItem(image = no.fenrivex.dna.R.drawable.ic_smiley_1_angry, ratingValue = 1, question = "Angry"),
                RatingItem(image = no.fenrivex.dna.R.drawable.ic_smiley_2_sad, ratingValue = 2, question = null),
                RatingItem(image = no.fenrivex.dna.R.drawable.ic_smiley_3_neutral, ratingValue = 3, question = "Neutral"),
                RatingItem(image = no.fenrivex.dna.R.drawable.ic_smiley_4_happy, ratingValue = 4, question = null),
                RatingItem(image = no.fenrivex.dna.R.drawable.ic_smiley_5_love, ratingValue = 5, question = "In love")
            )
        }
    }
}
