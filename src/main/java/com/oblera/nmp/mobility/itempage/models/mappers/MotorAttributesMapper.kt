/*
 * Builds the car attribute grid cell for the item page: four items for model year, mileage,
 * transmission and fuel, each with a fixed icon and a localized title from appContext resources.
 * With no year it returns null, so no grid is produced. Any other missing value is shown with the
 * localized not-specified text.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.formatDistance
import no.fenrivex.ui.components.grid.GridIconType

class MotorAttributesMapper internal constructor(
    private val appContext: Context,
) {
    /**
     * Key under which callers store this cell in the cell map.
     */
    val cellName: String = "icon-cells"

    /**
     * Year is the only required field and is checked first, so an ad that has mileage but no year
     * still gets no cell.
     */
    fun map(ad: CarMobilityAd): Cell? {
        if (ad.year == null) {
            return null
        }

        // Items are added in display order: year, mileage, transmission, fuel.
        val attributes = mutableListOf<CellItem>()

        attributes.add(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = ad.year.toString()
            )
        )

        // Mileage goes through formatDistance only when it is present; a null mileage shows the
        // not-specified text.
        attributes.add(
            CellItem(
                iconType = GridIconType.MILEAGE,
                title = appContext.resources.getString(R.string.mobility_itempage_kilometer),
                text = if (ad.mileage != null) ad.mileage.formatDistance() else appContext.resources.getString(R.string.mobility_itempage_not_specified)
            )
        )

        // The icon types in these items are constant and do not change with the ad's transmission
        // or fuel values.
        attributes.add(
            CellItem(
                iconType = GridIconType.TRANSMISSION_MANUAL,
                title = appContext.resources.getString(R.string.mobility_itempage_transmision),
                text = ad.transmission?.value ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
            )
        )

        attributes.add(
            CellItem(
                iconType = GridIconType.FUEL_GASOLINE,
                title = appContext.resources.getString(R.string.mobility_itempage_fueltype),
                text = ad.engine?.fuel?.value ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
            )
        )

        // Wraps the four items in a single GridAttributes content that reuses cellName and tags
        // its data as car-attributes.
        return Cell(
            cellName,
            "card",
            "left",
            false,
            content =
            arrayListOf(
                CellContent.GridAttributes(
                    name = cellName,
                    data = AttributesData(
                        type = "car-attributes",
                        cellItems = attributes,
                    )
                )
            ),
        )
    }
}
