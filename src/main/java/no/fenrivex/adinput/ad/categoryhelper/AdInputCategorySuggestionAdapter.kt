/*
 * Shows category suggestions as a clickable list. Each tap is forwarded to
 * presenter.suggestionClicked. The list is replaced as a whole by setSuggestions, and a null list
 * clears it. Item ids come from each suggestion's value hash, so stable ids depend on those hashes
 * being distinct.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.adinput.R

class AdInputCategorySuggestionAdapter(
    context: Context,
    private val presenter: AdInputCategoryHelperPresenter
) : RecyclerView.Adapter<AdInputCategorySuggestionAdapter.SuggestionViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val suggestions = ArrayList<AdInputCategorySuggestion>()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = layoutInflater.inflate(
            R.layout.adinput_category_suggestion_item,
            parent,
            false
        )
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.updateViews(suggestions[position])
    }

    override fun getItemCount() = suggestions.size

    /**
     * Two suggestions whose values have equal hash codes get the same id.
     */
    override fun getItemId(position: Int) = suggestions[position].value.hashCode().toLong()

    /**
     * Clears and refills the list, then redraws every row. A null argument leaves the list empty.
     */
    fun setSuggestions(suggestions: List<AdInputCategorySuggestion>?) {
        this.suggestions.clear()
        if (suggestions != null) {
            this.suggestions.addAll(suggestions)
        }
        notifyDataSetChanged()
    }

    fun clearSuggestions() {
        setSuggestions(null)
    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLabel: TextView = itemView.findViewById(R.id.suggestion_text)

        fun updateViews(item: AdInputCategorySuggestion) {
            itemLabel.text = item.label

            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                presenter.suggestionClicked(item)
            }
        }
    }
}
