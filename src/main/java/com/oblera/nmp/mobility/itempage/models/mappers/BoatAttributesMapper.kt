/*
 * Builds the icon-grid card for a boat ad with four fixed items in this order: model year, length
 * in feet, engine type and fuel type. Each item pairs a GridIconType with a localized title. Any
 * missing value is replaced by the not-specified string, so the grid never loses an item and map
 * never returns null despite its nullable return type. The engine and fuel texts are the value
 * strings of the ad's motor fields, reached through null-safe calls, so a missing motor also
 * yields not specified.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.ui.components.grid.GridIconType

class BoatAttributesMapper(private val appContext: Context) {
    val cellName: String = "icon-cells"

    fun map(ad: BoatMobilityAd): Cell? {

        val cellItems: MutableList<CellItem> = mutableListOf(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = ad.year?.toString()
                    ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
            CellItem(
                iconType = GridIconType.BOAT_LENGTH,
                title = appContext.resources.getString(R.string.mobility_itempage_length_in_feet),
                text = ad.length?.let {
                    // Length is formatted with its own toString() and is not truncated, so any
                    // fractional part is kept: a length of 25.5 appears as 25.5 in the feet
                    // string.
                    appContext.resources.getString(R.string.mobility_itempage_feet, it.toString())
                } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
            CellItem(
                iconType = GridIconType.MOTOR_TYPE,
                title = appContext.resources.getString(R.string.mobility_itempage_engine_type),
                text = ad.motor?.motorType?.value
                    ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
            CellItem(
                iconType = GridIconType.FUEL_GASOLINE,
                title = appContext.resources.getString(R.string.mobility_itempage_fueltype),
                text = ad.motor?.fuel?.value
                    ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
        )
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(
                CellContent.GridAttributes(
                    name = cellName,
                    data = AttributesData(
                        type = "boat-attributes",
                        cellItems = cellItems,
                    ),
                ),
            ),
        )
    }
}
