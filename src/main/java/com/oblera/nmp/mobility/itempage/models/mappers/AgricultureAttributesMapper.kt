/*
 * Builds the icon-grid card for an agriculture ad. The map function always produces four grid
 * items in this order: model year, weight, engine power and hours used. Each item pairs a
 * GridIconType with a localized title. A missing value is never dropped; it is replaced by the
 * not-specified string, so the grid keeps its fixed shape. The items are wrapped in a
 * GridAttributes content that carries this mapper's cellName.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.ui.components.grid.GridIconType

class AgricultureAttributesMapper(private val appContext: Context) {
    val cellName: String = "icon-cells"

    /**
     * Resources are captured once at construction. The weight and power lines format through this
     * field, while the other lookups go through appContext.resources on each call.
     */
    val resources = appContext.resources

    /**
     * The return type is Cell?, but every path builds a Cell, so callers never receive null from
     * here.
     */
    fun map(ad: AgricultureMobilityAd): Cell? {

        val cellItems: MutableList<CellItem> = mutableListOf(
            CellItem(
                iconType = GridIconType.YEAR,
                title = appContext.resources.getString(R.string.mobility_itempage_modelyear),
                text = ad.year?.toString() ?: appContext.resources.getString(
                    R.string.mobility_itempage_not_specified,
                ),
            ),
            CellItem(
                iconType = GridIconType.WEIGHT,
                title = appContext.resources.getString(R.string.mobility_itempage_weight),
                text = ad.weight?.let {
                    // toInt() drops any fraction before formatting, so a weight of 1250.8 is
                    // passed to the kilogram string as 1250.
                    resources.getString(R.string.mobility_itempage_kg, it.toInt().toString())
                } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
            CellItem(
                iconType = GridIconType.ENGINE_EFFECT,
                title = appContext.resources.getString(R.string.mobility_itempage_power),
                text = ad.engine?.effect?.let {
                    resources.getString(R.string.mobility_itempage_horsepower, it.toInt().toString())
                } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified),
            ),
            CellItem(
                iconType = GridIconType.HOURS_USED,
                title = appContext.resources.getString(R.string.mobility_itempage_hours_used),
                text = ad.hoursUsed?.toString() ?: appContext.resources.getString(
                    R.string.mobility_itempage_not_specified,
                ),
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
                        type = "agriculture-attributes",
                        cellItems = cellItems,
                    ),
                ),
            ),
        )
    }
}
