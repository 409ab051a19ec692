/*
 * A RecyclerView adapter that shows sort options as radio-button rows and reports a tapped option
 * through onClicked. setData replaces the options and the selected sort value, then rebinds every
 * row. Each view holder resolves its two colors and two fonts once, when it is created. bind
 * checks the row whose option.sort equals the selected value and gives the checked row the link
 * color and medium font, and every other row the default color and light font.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.search.R
import no.fenrivex.dna.R as DNA
import no.ralrizo.search.quest.Sort

class BottomSheetSortingOptionsAdapter(
    var context: Context,
    val onClicked: (Sort) -> Unit
) : RecyclerView.Adapter<BottomSheetSortingOptionsAdapter.OptionsViewHolder>() {

    private var options: List<Sort> = emptyList()
    private var selected: String? = null
    var error: Throwable? = null

    fun setData(options: List<Sort>, selected: String) {
        // New data arrives through this method, so any earlier error is cleared before the list
        // and selection are replaced.
        this.error = null
        this.options = options
        this.selected = selected
        // A full rebind is needed because a change of selection can move the checked state from
        // one row to another.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.foundation_search_sorting_option_item, parent, false)
        return OptionsViewHolder(view)
    }

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {

        val option = options[position]

        holder.bind(option)

        // The listener looks up options at click time with the position captured when the row was
        // bound. Every setData call rebinds all rows, so these positions stay in step with the
        // current list.
        holder.itemView.setOnClickListener {
            val selectedItem = options[position]
            onClicked.invoke(selectedItem)
        }
    }

    inner class OptionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val radioButton: RadioButton = view.findViewById(R.id.sorting_option)

        /**
         * Resolved once for each holder and reused on every bind, so bind does no resource
         * lookups.
         */
        val textActionColor = ContextCompat.getColor(context, DNA.color.legacy_support_warp_text_link)
        val textPrimaryColor =
            ContextCompat.getColor(context, DNA.color.legacy_support_warp_text_default)
        val mediumFontFamily: Typeface? = ResourcesCompat.getFont(context, DNA.font.font_medium)
        val lightFontFamily: Typeface? = ResourcesCompat.getFont(context, DNA.font.font_light)

        fun bind(option: Sort) {
            radioButton.text = option.description
            // Only an exact string match with the selected value checks a row, and the styling
            // below follows from this checked state.
            radioButton.isChecked = option.sort == selected

            if (radioButton.isChecked) {
                radioButton.setTextColor(textActionColor)
                radioButton.typeface = mediumFontFamily
            } else {
                radioButton.setTextColor(textPrimaryColor)
                radioButton.typeface = lightFontFamily
            }
        }
    }
}
