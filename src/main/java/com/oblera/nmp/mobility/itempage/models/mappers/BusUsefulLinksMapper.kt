/*
 * Builds the link-list card for a bus ad: one external link per moreInfoLinks entry, followed by
 * an internal report-ad link built from the ad id.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta
import no.fenrivex.reportad.R

class BusUsefulLinksMapper(private val context: Context) {

    val cellName = "link-list"

    /**
     * Declared nullable, but it always returns a Cell, because the report link is added
     * unconditionally and the link list is never empty.
     */
    fun map(
        ad: BusMobilityAd,
        meta: Meta
    ): Cell? {
        val resources = context.resources
        val commonAdLinks = mutableListOf<AdLink>()

        // A null moreInfoLinks adds no entries; each link's uri and title are turned into strings
        // as they are.
        ad.moreInfoLinks?.forEach {
            commonAdLinks.add(
                AdLink(
                    identifier = "other_links",
                    uri = it.uri.toString(),
                    isExternal = true,
                    title = it.title.toString()
                )
            )
        }

        commonAdLinks.add(
            AdLink(
                identifier = "report-ad",
                uri = getReportAdUrl(meta.adId),
                isExternal = false,
                title = resources.getString(R.string.report_ad)
            )
        )

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            false,
            content = arrayListOf(
                CellContent.CommonAdLinks(
                    cellName,
                    CommonAdLinksData(
                        links = commonAdLinks,
                        id = "bus-useful-links"
                    )
                )
            )
        )
    }
}
