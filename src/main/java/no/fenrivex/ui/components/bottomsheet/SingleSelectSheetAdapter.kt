package no.fenrivex.ui.components.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

/**
 * The rows of a single-choice sheet: each selection's text and optional icon, the one at
 * [selectedPosition] marked as chosen. A tap reports the row's position.
 */
class SingleSelectSheetAdapter(
    private val selections: List<Pair<String, Int?>>,
    private val selectedPosition: Int,
    private val onItemClick: (Int) -> Unit,
) : RecyclerView.Adapter<SingleSelectItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SingleSelectItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.single_select_item, parent, false),
    )

    override fun getItemCount(): Int = selections.size

    override fun onBindViewHolder(holder: SingleSelectItemViewHolder, position: Int) {
        holder.bind(position, selections[position], onItemClick, position == selectedPosition)
    }
}
