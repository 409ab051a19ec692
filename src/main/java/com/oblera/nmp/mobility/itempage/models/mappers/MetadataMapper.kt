/*
 * Builds the left-column "metadata" card as a table of title/value rows. The ad id row is always
 * present, followed by the advertiser reference for car ads that have one, then the last-updated
 * time when it is known. Each row is two text cells built by row and textCell as ordered maps: a
 * left-aligned title and a right-aligned value.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import java.text.SimpleDateFormat
import java.util.Locale
import no.fenrivex.nam2data.Meta

class MetadataMapper(
    private val context: Context
) {
    val cellName = "metadata"
    fun map(ad: MobilityAd, meta: Meta): Cell {
        // The pattern gives the day, abbreviated month, year and 24-hour time in the device's
        // default locale; a new formatter per call means no instance is shared between calls.
        val dateFormatter = SimpleDateFormat("dd. MMM yyyy, HH:mm", Locale.getDefault())
        val rows = mutableListOf<List<Any>>()

        rows.add(row(context.getString(R.string.mobility_itempage_ad_id), meta.adId.toString()))

        (ad as? CarMobilityAd)?.let { carAd ->
            carAd.advertiserRef?.let { advertiserRef ->
                rows.add(
                    row(
                        context.getString(R.string.mobility_itempage_advertiser_reference),
                        advertiserRef
                    )
                )
            }
        }
        // A null lastUpdated skips this row, so the table holds one to three rows.
        meta.lastUpdated?.let {
            rows.add(
                row(
                    context.getString(R.string.mobility_itempage_last_updated),
                    dateFormatter.format(it)
                )
            )
        }

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(CellContent.Table(rows))
        )
    }

    private fun row(title: String, value: String) =
        arrayListOf(
            textCell(title, format = "bodytext", align = "left"),
            textCell(value, format = "t4", align = "right"),
        )

    /**
     * linkedMapOf keeps insertion order, so the keys come out as value, format, align, type, and
     * format is wrapped in a one-element list.
     */
    private fun textCell(value: String, format: String, align: String) =
        linkedMapOf(
            "value" to value,
            "format" to arrayListOf(format),
            "align" to align,
            "type" to "text"
        )
}
