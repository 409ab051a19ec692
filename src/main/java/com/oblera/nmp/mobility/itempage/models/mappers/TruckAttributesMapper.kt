/*
 * Builds the truck ad's icon grid card with model year, mileage and total weight, always in that
 * order. No card is built when the year is missing. A missing mileage or weight shows a
 * not-specified label instead.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.formatting.NumberUtils
import no.fenrivex.ui.components.grid.GridIconType

class TruckAttributesMapper(private val appContext: Context) {
    val cellName = "icon-cells"

    fun map(ad: TruckMobilityAd): Cell? {
        // Year gates the whole card. A null year returns null, and TruckMappingUseCase then leaves
        // this cell out of its map.
        ad.year ?: return null
        val content = ArrayList<CellItem>()

        content.add(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = ad.year.toString()
            )
        )

        // Mileage is formatted with NumberUtils.formatDistance only when it is present.
        content.add(
            CellItem(
                iconType = GridIconType.MILEAGE,
                title = appContext.resources.getString(R.string.mobility_itempage_kilometer),
                text = if (ad.mileage == null) appContext.resources.getString(R.string.mobility_itempage_not_specified)
                else NumberUtils.formatDistance(ad.mileage)
            )
        )

        // The weight format string receives the total only after that total has been checked as
        // non-null.
        content.add(
            CellItem(
                iconType = GridIconType.WEIGHT,
                title = appContext.resources.getString(R.string.mobility_itempage_weight),
                text = if (ad.weight?.total == null) appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    else appContext.resources.getString(R.string.mobility_itempage_weight_format, ad.weight?.total)
            )
        )

        // The grid's data name truck-attributes differs from the cell name icon-cells.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(
                CellContent.GridAttributes(
                    name = cellName,
                    data = AttributesData("truck-attributes", content)
                )
            )
        )
    }
}
