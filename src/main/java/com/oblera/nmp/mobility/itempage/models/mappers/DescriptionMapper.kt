/*
 * Turns an ad's description text into a full-width, transparent description cell, or returns no
 * cell when there is no text.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.DescriptionData
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

@StabilityInferred(parameters = 1)
class DescriptionMapper {
    val cellName = "description"

    fun map(ad: MobilityAd): Cell? {
        // Prefers description and falls back to descriptionUnsafe; if both are null, map returns
        // null before building anything.
        val description = ad.description ?: ad.descriptionUnsafe ?: return null

        return Cell(
            name = cellName,
            layout = "transparent",
            fullWidth = true,
            content = arrayListOf<CellContent<*>>(
                CellContent.MotorDescription(
                    cellName,
                    DescriptionData(description)
                )
            )
        )
    }
}
