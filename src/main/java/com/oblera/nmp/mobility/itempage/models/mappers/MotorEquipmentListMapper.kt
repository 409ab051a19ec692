/*
 * Turns the ad's equipment list into a full-width transparent cell holding plain strings, or
 * returns no cell when the ad has no equipment list at all.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.ObjectStringListData
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class MotorEquipmentListMapper {
    val cellName = "equipment"
    fun map(ad: CarMobilityAd): Cell? {
        val list = ad.equipment ?: return null

        // Entries with a null value are dropped; an empty equipment list still yields a cell with
        // an empty list.
        val string = list.mapNotNull { it.value }
        return Cell(
            name = cellName,
            layout = "transparent",
            fullWidth = true,
            content = arrayListOf(
                CellContent.MotorEquipmentsData(
                    cellName,
                    ObjectStringListData(
                        name = cellName,
                        equipmentList = string
                    )
                )
            )
        )
    }
}
