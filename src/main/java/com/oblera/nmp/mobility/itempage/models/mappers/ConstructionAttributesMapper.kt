/*
 * Builds the icon grid card for a construction ad with four fixed cells: model year, CE marking,
 * hours used and weight. The year is the gate: without it map returns null and no card is shown,
 * and with it all four cells are always added, using a localized not-specified text for missing
 * hours or weight.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.annotation.SuppressLint
import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.ui.components.grid.GridIconType

class ConstructionAttributesMapper(
    private val appContext: Context
) {

    val cellName = "icon-cells"

    /**
     * Suppresses the lint check that compares format arguments with the string resource, which
     * covers the weight format call below.
     */
    @SuppressLint("StringFormatMatches")
    fun map(ad: ConstructionMobilityAd): Cell? {
        val year = ad.year

        if(year == null) return null

        val items = mutableListOf<CellItem>()
        // year is known non-null here, so a year of 2018 renders as the text 2018.
        items.add(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = year.toString()
            )
        )
        // Only an explicit true shows yes; false and a missing value both show no.
        items.add(
            CellItem(
                iconType = GridIconType.CHECK_SHIELD,
                title = appContext.resources.getString(R.string.mobility_itempage_ce_marked),
                text = if (ad.ceMarked == true) appContext.resources.getString(R.string.yes) else appContext.resources.getString(R.string.no)
            )
        )
        // Either the hours value or the fallback string goes through toString, so the cell text is
        // a String in both cases.
        items.add(
            CellItem(
                iconType = GridIconType.HOURS_USED,
                title = appContext.resources.getString(R.string.mobility_itempage_hours_used),
                text = (ad.hoursUsed
                    ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)).toString()
            )
        )
        // A present weight is inserted into the weight format resource, while null shows the
        // not-specified text.
        items.add(
            CellItem(
                iconType = GridIconType.WEIGHT,
                title = appContext.resources.getString(R.string.mobility_itempage_weight),
                text = if (ad.weight == null) appContext.resources.getString(R.string.mobility_itempage_not_specified) else appContext.resources.getString(R.string.mobility_itempage_weight_format,
                    ad.weight)
            )
        )
        val gridData = AttributesData("construction-attributes", items)
        val gridAttributes = CellContent.GridAttributes(
            name = cellName,
            data = gridData
        )
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            false,
            content = arrayListOf(gridAttributes)
        )
    }

}
