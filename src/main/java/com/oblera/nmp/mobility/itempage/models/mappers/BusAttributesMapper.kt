/*
 * Maps a bus ad to a grid card of icon cells showing model year, mileage and number of seats, in
 * that order. The year is required, and without it no cell is built. Missing mileage or seats fall
 * back to a localized not-specified text, so the grid keeps all three entries.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.formatDistance
import no.fenrivex.ui.components.grid.GridIconType

class BusAttributesMapper(val appContext: Context) {

    val cellName: String = "icon-cells"

    /**
     * Returns null when year is null, and otherwise always returns a cell with exactly three
     * items.
     */
    fun map(ad: BusMobilityAd): Cell? {


        // year
        if (ad.year == null) {
            return null
        }
        val attributeItem = buildList {
            add(
                CellItem(
                    GridIconType.YEAR,
                    appContext.resources.getString(R.string.mobility_itempage_modelyear),
                    ad.year.toString()
                )
            )
            // mileage
            add(
                CellItem(
                    GridIconType.MILEAGE,
                    appContext.resources.getString(R.string.mobility_itempage_kilometer),
                    if (ad.mileage == null) {
                        appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    } else {
                        // Mileage is formatted with the library's formatDistance extension rather
                        // than plain toString.
                        ad.mileage.formatDistance()
                    }
                )
            )
            // no. of seats
            add(
                CellItem(
                    GridIconType.SEATS,
                    appContext.resources.getString(R.string.mobility_itempage_number_of_seats),
                    if (ad.noOfSeats == null) {
                        appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    } else {
                        // Seats get no formatting, so a value of 7 is shown as 7.
                        ad.noOfSeats.toString()
                    }
                )
            )
        }

        // The items are wrapped in AttributesData with id bus-attributes, which is the cell's only
        // GridAttributes content.
        return Cell(
            cellName,
            "card",
            "left",
            false,
            content = arrayListOf(
                CellContent.GridAttributes(
                    cellName,
                    AttributesData("bus-attributes", attributeItem)
                )
            )
        )
    }


}
