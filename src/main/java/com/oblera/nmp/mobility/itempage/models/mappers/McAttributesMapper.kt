/*
 * Builds the key-information grid card for an ad from four icon items (model year, mileage, engine
 * volume and power), wrapped as grid attributes typed "mc-attributes". The card exists only when
 * the year is set. Each other value falls back to the localized not-specified text, so a card that
 * is present always has exactly four items, in that order. All text comes from the resources of
 * the application context, which the class keeps for its whole lifetime.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.AttributesData
import com.oblera.nmp.mobility.itempage.models.motor.CellItem
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.ui.components.grid.GridIconType

class McAttributesMapper(private val appContext: Context) {

    val cellName: String = "icon-cells"

    fun map(ad: McMobilityAd): Cell? =
        ad.year?.let {
            // Inside this block a bare getString resolves to Resources.getString. The calls that
            // spell out appContext.resources reach the same object.
            with(appContext.resources) {
                val items = arrayListOf(
                    // key information icon-cells
                    CellItem(
                        iconType = GridIconType.YEAR,
                        title = appContext.resources.getString(
                            R.string.mobility_itempage_modelyear
                        ),
                        text = ad.year.toString()
                    ),
                    CellItem(
                        iconType = GridIconType.MILEAGE,
                        title = appContext.resources.getString(R.string.mobility_itempage_kilometer),
                        text = ad.mileage?.let {
                            // ad.mileage is smart-cast to non-null here, because this let only
                            // runs when the mileage is set.
                            NumberUtils.formatDistance(ad.mileage)
                        } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    ),
                    CellItem(
                        iconType = GridIconType.ENGINE_VOLUME,
                        title = getString(R.string.mobility_itempage_cylinder_volume),
                        text = ad.engine?.volume?.let {
                            // The volume is passed as a string argument into the ccm format
                            // resource rather than formatted as a number.
                            getString(
                                R.string.mobility_itempage_ccm,
                                it.toString()
                            )
                        } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    ),
                    CellItem(
                        iconType = GridIconType.ENGINE_EFFECT,
                        title = getString(R.string.mobility_itempage_power),
                        text = ad.engine?.effect?.let {
                            getString(
                                R.string.mobility_itempage_horsepower,
                                it.toString()
                            )
                        } ?: appContext.resources.getString(R.string.mobility_itempage_not_specified)
                    )
                )

                // The positional arguments are the name, the "card" style, "left" and false, and
                // the grid attributes are the only content.
                Cell(
                    cellName,
                    "card",
                    "left",
                    false,
                    content = arrayListOf(
                        CellContent.GridAttributes(
                            name = cellName,
                            data = AttributesData(
                                type = "mc-attributes",
                                cellItems = items
                            )
                        )
                    ),
                )
            }

        }
}
