/*
 * Builds a full-width title card for an item page from a title, an optional subtitle and a
 * disposed flag. The disposed flag adds a ribbon with a localized label.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.Ribbon
import com.oblera.nmp.mobility.itempage.models.motor.RibbonType
import com.oblera.nmp.mobility.itempage.models.motor.TitleData
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class TitleMapper(val context: Context) {
    val cellName = "title"
    /**
     * Read once at construction, so the Context must already be usable when the mapper is created.
     */
    private val resources = context.resources

    fun map(title: String?, subtitle: String?, isDisposed: Boolean?, dataName: String): Cell {
        // Only an explicit true adds the ribbon, while false and null both leave it out.
        val ribbon = if (isDisposed == true) Ribbon(
            style = RibbonType.DISPOSED,
            title = resources.getString(R.string.mobility_itempage_disposed)
        ) else null

        // The caller sets dataName, so the same mapper serves different ad types, such as
        // truck-title.
        val titleData = TitleData(
            name = dataName,
            title = title,
            subtitle = subtitle,
            ribbon = ribbon
        )

        return Cell(
            name = this.cellName,
            layout = "card",
            fullWidth = true,
            content = arrayListOf(
                CellContent.Title(
                    name = this.cellName,
                    data = titleData
                )
            )
        )
    }
}
