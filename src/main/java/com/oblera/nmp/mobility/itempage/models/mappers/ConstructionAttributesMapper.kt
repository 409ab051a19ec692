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

    @SuppressLint("StringFormatMatches")
    fun map(ad: ConstructionMobilityAd): Cell? {
        val year = ad.year

        // Without a year no attribute cell is built, even when the other attributes are present.
        if(year == null) return null

        val items = mutableListOf<CellItem>()
        // When a cell is built it always holds these four items in this order. Missing values are
        // shown as text rather than dropped.
        items.add(
            CellItem(
                icon = GridIconType.YEAR,
                text = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                value = year.toString()
            )
        )
        // A null ceMarked shows as "no", not as "not specified".
        items.add(
            CellItem(
                icon = GridIconType.CHECK_SHIELD,
                text = appContext.resources.getString(R.string.mobility_itempage_ce_marked),
                value = if (ad.ceMarked == true) appContext.resources.getString(R.string.yes) else appContext.resources.getString(R.string.no)
            )
        )
        // A present hoursUsed is shown through toString() with no unit or formatting.
        items.add(
            CellItem(
                icon = GridIconType.HOURS_USED,
                text = appContext.resources.getString(R.string.mobility_itempage_hours_used),
                value = (ad.hoursUsed
                    ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)).toString()
            )
        )
        // The weight format string is only used when a weight exists, so the format never receives
        // null.
        items.add(
            CellItem(
                icon = GridIconType.WEIGHT,
                text = appContext.resources.getString(R.string.mobility_itempage_weight),
                value = if (ad.weight == null) appContext.resources.getString(R.string.mobility_itempage_not_specified) else appContext.resources.getString(R.string.mobility_itempage_weight_format,
                    ad.weight)
            )
        )
        val gridData = AttributesData("construction-attributes", items)
        val gridAttributes = CellContent.GridAttributes(
            id = cellName,
            data = gridData
        )
        return Cell(
            id = cellName,
            cellContainer = "card",
            position = "left",
            false,
            content = arrayListOf(gridAttributes)
        )
    }

}
