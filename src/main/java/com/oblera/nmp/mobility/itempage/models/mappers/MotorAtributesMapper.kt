/*
 * Builds the attribute grid card for a car ad from four labelled entries: model year, mileage,
 * transmission and fuel. Labels are read from string resources through the injected Context, and
 * values come from the ad. All four entries go into one grid-attributes content inside a card
 * cell. A missing year is the only case that yields no cell.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.ui.components.grid.GridIconType

class MotorAtributesMapper(
    private val appContext: Context
) {
    /**
     * Serves as both the cell name and the content name, and the used-car use case also uses it as
     * this cell's key in its result map.
     */
    val cellName = "icon-cells"
    fun map(ad: CarMobilityAd): Cell? {
        // Only the year can suppress the cell; every other value may be missing and still produces
        // an entry.
        ad.year ?: return null

        val items = ArrayList<CellItem>()

        items.add(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = ad.year.toString()
            )
        )

        items.add(
            CellItem(
                iconType = GridIconType.MILEAGE,
                title = appContext.resources.getString(R.string.mobility_itempage_kilometer),
                text = NumberUtils.formatDistance(ad.mileage)
            )
        )

        // A null transmission or value collapses to "" via orEmpty, so this entry is still added
        // and the grid always has exactly four items.
        items.add(
            CellItem(
                iconType = GridIconType.TRANSMISSION_MANUAL,
                title = appContext.resources.getString(R.string.mobility_itempage_transmision),
                text = ad.transmission?.value?.toString().orEmpty()
            )
        )

        items.add(
            CellItem(
                iconType = GridIconType.FUEL_GASOLINE,
                title = appContext.resources.getString(R.string.mobility_itempage_fueltype),
                text = ad.engine?.fuel?.value?.toString().orEmpty()
            )
        )
        // Placed in the left column at partial width, unlike the full-width price and equipment
        // cells.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(
                CellContent.GridAttributes(
                    cellName,
                    AttributesData(
                        type = "car-attributes",
                        cellItems = items
                    )
                )
            )
        )
    }
}
