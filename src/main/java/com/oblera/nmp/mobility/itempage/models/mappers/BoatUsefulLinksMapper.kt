/*
 * Builds the right-aligned link-list card for a boat ad from up to two links. An external small
 * boat registry link comes first when the ad carries its URL, followed by an internal report-ad
 * link built from the listing id in meta.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta

class BoatUsefulLinksMapper(
    val context: Context
) {
    val cellName: String = "link-list"

    /**
     * Never returns null because the report-ad link is always added, so the list holds one or two
     * entries.
     */
    fun map(
        ad: BoatMobilityAd,
        meta: Meta
    ): Cell? {
        val resources = context.resources
            val linkList = buildList {
                if (ad.smallBoatRegistryUrl != null) {
                    add(
                        AdLink(
                            identifier = "small_boat_registry",
                            uri = ad.smallBoatRegistryUrl,
                            isExternal = true,
                            title = resources.getString(R.string.mobility_itempage_small_boat_registry)
                        )
                    )
                }

                add(AdLink(identifier = "report-ad",
                    uri = getReportAdUrl(meta.adId),
                    isExternal = false,
                    title = resources.getString(no.fenrivex.reportad.R.string.report_ad)))
            }

            // Both links go into one CommonAdLinks content with id boat-useful-links.
            return Cell(
                cellName,
                "card",
                "right",
                false,
                content = arrayListOf(
                    CellContent.CommonAdLinks(
                        cellName,
                        CommonAdLinksData(linkList, id = "boat-useful-links")
                    )
                )
            )
    }
}
