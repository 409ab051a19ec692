/*
 * Shows the rating step: a title, a row of selectable items and a send button. Choosing an item
 * enables the button. Clicking the button passes the selected item's rating value, or 0 if none is
 * selected, to the configure callback.
 */
package no.fenrivex.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import no.fenrivex.androidutils.ui.find

class FeedbackRatingLayout : ConstraintLayout {

    private val titleView: TextView by find(R.id.rating_title)
    private val selectLayout: RatingSelectLayout by find(R.id.rating_select)
    private val ratingSendButton: Button by find(R.id.rating_button_send)

    /**
     * selectedItem and maxRating read through to the select layout, so they reflect its current
     * children.
     */
    val selectedItem: RatingItem?
        get() = selectLayout.selectedItem

    val maxRating: Int
        get() = selectLayout.maxRating

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feedback_rating_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.feedback_rating_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.feedback_rating_layout, this, true)
    }

    fun configure(config: FeedbackRatingConfig, onSelectValue: (rating: Any) -> Unit) {
        titleView.text = config.title
        // The button is only ever enabled here, on each selection.
        selectLayout.configure(config.items) { ratingSendButton.isEnabled = true }
        ratingSendButton.visibility = View.VISIBLE
        ratingSendButton.setOnClickListener { onSelectValue(selectedItem?.ratingValue ?: 0) }
    }
}
