/*
 * Wraps the ad's equipmentUnsafe text, passed through unchanged, in a single HtmlText content on a
 * card named equipment. When equipmentUnsafe is null, map returns null and no equipment cell is
 * produced.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.HtmlTextData
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class BoatEquipmentUnsafeMapper {
    val cellName: String = "equipment"

    fun map(ad: BoatMobilityAd): Cell? {
        // Only null exits early here; an empty but non-null string still produces a card.
        val equipmentUnsafe = ad.equipmentUnsafe ?: return null

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(
                CellContent.HtmlText(
                    name = cellName,
                    data = HtmlTextData(
                        content = equipmentUnsafe,
                        name = "html-text",
                    ),
                ),
            ),
        )
    }
}
