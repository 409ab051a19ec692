/*
 * Builds the right-column link card for a construction ad, which holds one report-ad link whose
 * address comes from the ad id in meta. map always returns a cell, even though its return type is
 * nullable.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta
import no.fenrivex.reportad.R

@StabilityInferred(parameters = 0)
class ConstructionUsefullLinksMapper(private val context: Context) {
    val cellName = "link-list"

    /**
     * The link title comes from the report-ad library's resources, not from the item page's own
     * resources.
     */
    fun map(ad: ConstructionMobilityAd, meta: Meta): Cell? {
        val resources = context.resources
        // The card wraps common ad-link data with the id "construction-useful-links" and a single
        // link that is flagged as not external.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            fullWidth = false,
            content = arrayListOf(
                CellContent.CommonAdLinks(
                    cellName,
                    CommonAdLinksData(
                        listOf(
                            AdLink(
                                identifier = "report-ad",
                                uri = getReportAdUrl(
                                    meta.adId
                                ),
                                isExternal = false,
                                title = resources.getString(R.string.report_ad)
                            ),
                        ),
                        id = "construction-useful-links"
                    )
                )
            )
        )
    }
}
