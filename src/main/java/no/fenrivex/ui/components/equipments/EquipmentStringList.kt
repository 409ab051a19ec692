/*
 * RecyclerView that lays out equipment names in a grid with a resource-defined number of columns.
 */
package no.fenrivex.ui.components.equipments

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

class EquipmentStringList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        // This is turned off so an enclosing scroll container handles scrolling.
        isNestedScrollingEnabled = false
    }

    /**
     * Each call builds a new layout manager and adapter, and the names are shown in natural string
     * order.
     */
    fun setEquipments(listOfEquipment: List<String>) {
        val columns = context.resources.getInteger(R.integer.equipment_columns)
        layoutManager = GridLayoutManager(context, columns)
        adapter = EquipmentAdapter(listOfEquipment.sortedBy { it })
    }
}
