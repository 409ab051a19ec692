/*
 * Builds the icon-grid card of camping ad attributes. The year cell is always present. The
 * mileage, transmission and fuel cells are added only when adViewType equals "mobile-home".
 * Missing values are shown with the not-specified text instead of being left out, so a Cell is
 * always returned.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.formatDistance
import no.fenrivex.ui.components.grid.GridIconType

class CampingAttributesMapper(private val appContext: Context) {

    val cellName = "icon-cells"

    fun map(ad: CampingMobilityAd): Cell? {
        val list = mutableListOf<CellItem>()
        // A null year shows the not-specified text; otherwise its toString() value is used.
        list.add(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = if (ad.year == null) appContext.resources.getString(R.string.mobility_itempage_not_specified) else
                    ad.year.toString()
            )
        )

        // Any other adViewType, including null, yields a grid with the year cell alone.
        if (ad.adViewType == "mobile-home") {
            list.add(
                CellItem(
                    iconType = GridIconType.MILEAGE,
                    title = appContext.resources.getString(R.string.mobility_itempage_kilometer),
                    text =
                    ad.mileage?.let { it.formatDistance() }
                        ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                )
            )

            // The icon is always the manual transmission icon, whatever the value; likewise, the
            // fuel cell below always uses the gasoline icon.
            list.add(
                CellItem(
                    iconType = GridIconType.TRANSMISSION_MANUAL,
                    title = appContext.resources.getString(R.string.mobility_itempage_transmision),
                    text = ad.transmission?.value ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                )
            )

            list.add(
                CellItem(
                    iconType = GridIconType.FUEL_GASOLINE,
                    title = appContext.resources.getString(R.string.mobility_itempage_fueltype),
                    text = ad.engine?.fuel?.value ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                )
            )
        }

        // Returned even when only the year cell exists; the card goes in the left column.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(
                CellContent.GridAttributes(
                    cellName,
                    AttributesData(
                        type = "camping-attributes",
                        cellItems = list
                    )
                )
            )
        )
    }
}
