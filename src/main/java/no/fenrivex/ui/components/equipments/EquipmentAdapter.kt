/*
 * Shows equipment names in a RecyclerView, one TextView per row built in code without a layout
 * file. The view holder keeps that TextView, so binding only sets its text.
 */
package no.fenrivex.ui.components.equipments

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

/**
 * One cell per piece of equipment, with its name.
 */
class EquipmentAdapter(private val equipments: List<String>) : RecyclerView.Adapter<EquipmentAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = parent.resources.getDimensionPixelSize(R.dimen.key_value_row_padding)
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // There is no left padding, so the text lines up with the list's own edge; the other
            // three sides use key_value_row_padding.
            setPadding(0, padding, padding, padding)
            setTextColor(ContextCompat.getColor(parent.context, R.color.text_primary))
        }
        return ViewHolder(textView)
    }

    override fun getItemCount(): Int = equipments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = equipments[position]
    }
}
