/*
 * Turns an ad's equipment list into a full-width, transparent cell of plain strings.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.ObjectStringListData
import com.oblera.nmp.mobility.itempage.models.Equipment
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

@StabilityInferred(parameters = 1)
internal class EquipmentListMapper {
    /**
     * Used as the cell name, the content key and the string-list id alike.
     */
    val cellName = "equipment"
    fun map(equipment: List<Equipment>?): Cell? {
        // A null or empty list produces no cell. Entries whose value is null are dropped later, so
        // a list where every value is null still yields a cell with an empty list.
        if (equipment.isNullOrEmpty()) return null

        return Cell(
            name = cellName,
            layout = "transparent",
            fullWidth = true,
            content = arrayListOf<CellContent<*>>(
                CellContent.MotorEquipmentsData(
                    cellName,
                    ObjectStringListData(
                        cellName,
                        equipment.mapNotNull { it.value }
                    )
                )
            )
        )
    }
}
