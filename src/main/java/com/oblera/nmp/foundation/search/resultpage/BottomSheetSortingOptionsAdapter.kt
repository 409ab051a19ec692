/*
 * Lists Sort options as radio buttons inside a RecyclerView and marks the one whose sort key
 * equals the selected string. setData replaces the list and the selection, clears error, and
 * redraws every row. A tap passes that row's option to onClicked, but the adapter never moves the
 * check mark itself. The checked row changes only when the caller calls setData again with a new
 * selection.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.R
import no.ralrizo.search.quest.Sort

class BottomSheetSortingOptionsAdapter(
    var context: Context,
    val onClicked: (Sort) -> Unit
) : RecyclerView.Adapter<BottomSheetSortingOptionsAdapter.OptionsViewHolder>() {

    private var options: List<Sort> = emptyList()
    /**
     * Compared with each option's sort field. It stays null until the first setData, so no row can
     * be checked before then.
     */
    private var selected: String? = null
    var error: Throwable? = null

    fun setData(options: List<Sort>, selected: String) {
        this.error = null
        this.options = options
        this.selected = selected
        // A full rebind is used because a new selection changes at least two rows (the old and the
        // new checked one), and the list itself may be replaced.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.foundation_search_sorting_option_item, parent, false)

        return OptionsViewHolder(view)
    }

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
        holder.bind(options[position])
        // The listener looks up options at tap time using the position captured when the row was
        // bound. setData rebinds every row, so the position stays in step with the current list.
        holder.itemView.setOnClickListener {
            onClicked.invoke(options[position])
        }
    }

    inner class OptionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById(R.id.sorting_option)
        /**
         * Colours and fonts are looked up once per holder, when it is created, and reused on every
         * bind. If getFont returns null, the typeface is set to null and the view falls back to
         * its default.
         */
        val textActionColor: Int = ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_text_link)
        val textPrimaryColor: Int = ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_text_default)
        val mediumFontFamily: Typeface? = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_medium)
        val lightFontFamily: Typeface? = ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.font_light)

        fun bind(option: Sort) {
            radioButton.text = option.description
            // Both branches set colour and font because holders are recycled and keep the last
            // row's styling. For example, if selected is "price_asc", the option with sort
            // "price_asc" gets the link colour and medium font, and every other option gets the
            // default colour and light font.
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
