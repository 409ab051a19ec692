/*
 * Binds one row of the single-select sheet. The pair's first value is the row text, and its
 * optional second value is a drawable resource shown on the left. Rows are recycled, so bind first
 * restores the default color, typeface and drawables. It then applies text, icon and click
 * handler, and adds selected styling last when the row is preselected. A click on the row applies
 * the same selected styling directly.
 */
package no.fenrivex.ui.components.bottomsheet

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.Pair

import no.fenrivex.androidutils.ui.CompoundPosition
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.ui.components.R

class SingleSelectItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectionText: TextView by view.find(R.id.selection_text_view)
    private lateinit var selection: Pair<String, Int?>
    /**
     * Captured lazily on the first bind, before any selected styling is applied, so these keep the
     * layout's own text color and typeface for later resets.
     */
    private val defaultTextColors: ColorStateList by lazy { selectionText.textColors }
    private val defaultTypeface: Typeface? by lazy { selectionText.typeface }

    fun bind(position: Int, selection: Pair<String, Int?>, itemOnClick: (Int) -> Unit, preSelected: Boolean) {
        this.selection = selection

        selectionText.setTextColor(defaultTextColors)
        selectionText.typeface = defaultTypeface
        // Clears the left icon and right check mark that a recycled row may still carry from its
        // last binding.
        selectionText.setCompoundDrawables(null, null, null, null)

        setupSelectionText()
        setupOnClickEvent(position, itemOnClick)

        // Styling from a previous bind is reset above; this only adds the selected styling.
        if (preSelected) setRowAsSelected()
    }

    private fun setupSelectionText() {
        selectionText.text = selection.first

        if (selection.second != null) {
            DrawableUtils.setCompoundDrawable(
                selectionText,
                itemView.getDrawableCompat(selection.second!!),
                CompoundPosition.LEFT,
                no.fenrivex.dna.R.color.legacy_support_warp_icon_default,
            )
        }
    }

    private fun setupOnClickEvent(position: Int, itemOnClick: (Int) -> Unit) {
        // The position is the one captured at bind time. Selected styling is applied after the
        // callback returns.
        itemView.setOnClickListener {
            itemOnClick(position)
            setRowAsSelected()
        }
    }

    private fun setRowAsSelected() {
        // A selected row gets primary text color, a medium font, its left icon re-tinted with the
        // primary icon color, and a check mark on the right.
        selectionText.setTextColor(ContextCompat.getColor(itemView.context, no.fenrivex.dna.R.color.legacy_support_warp_background_primary))
        selectionText.typeface = ResourcesCompat.getFont(itemView.context, no.fenrivex.dna.R.font.font_medium)

        if (selection.second != null) {
            DrawableUtils.setCompoundDrawable(
                selectionText,
                itemView.getDrawableCompat(selection.second!!),
                CompoundPosition.LEFT,
                no.fenrivex.dna.R.color.legacy_support_warp_icon_primary,
            )
        }

        DrawableUtils.setCompoundDrawable(
            selectionText,
            itemView.getDrawableCompat(no.fenrivex.dna.R.drawable.ic_check_circle_filled_mini),
            CompoundPosition.RIGHT,
            null,
        )
    }
}
