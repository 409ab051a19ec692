/*
 * Backs a dropdown of PickupOption entries from a list fixed at construction, and shows each
 * option's text in a spinneritem_simple_dropdown row.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.styles.R

/**
 * Adapter class for pickup options shown in a dropdown
 */
@StabilityInferred(parameters = 0)
class PickupOptionsAdapter(context: Context, items: List<PickupOption>) : ArrayAdapter<PickupOption>(context, R.layout.spinneritem_simple_dropdown) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val pickupOptions: List<PickupOption> = items

    /**
     * Count and items come only from pickupOptions. The base ArrayAdapter is built with no
     * objects, so its own add or clear calls change neither.
     */
    override fun getCount(): Int = pickupOptions.size

    /**
     * Ids are the positions themselves, so the third option has id 2.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItem(position: Int): PickupOption = pickupOptions[position]

    /**
     * Uses the dropdown row here too, so the closed spinner shows the selected option the same way
     * the open list does.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getDropDownView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused, and its text and background are set on every call so nothing
        // from its earlier item stays.
        val view: View = convertView ?: inflater.inflate(R.layout.spinneritem_simple_dropdown, parent, false)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        val item = getItem(position)
        textView.text = item.text
        val tempColor = if (item.value == item.value) {
            no.fenrivex.dna.R.color.bg_tertiary
        } else {
            no.fenrivex.dna.R.color.bg_primary
        }
        textView.setBackgroundColor(textView.context.getColorCompat(tempColor))
        return view
    }
}
