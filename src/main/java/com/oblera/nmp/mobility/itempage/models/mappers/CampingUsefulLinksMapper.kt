/*
 * Builds the right-column link card of a camping ad. It holds up to three external links taken
 * from optional URLs on the ad, followed by an internal report-ad link built from the ad id in
 * meta. The report link is added unconditionally, so the list is never empty and the method always
 * returns a cell, even though its return type is nullable.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta

class CampingUsefulLinksMapper(
    private val context: Context
) {
    val cellName = "link-list"
    fun map(ad: CampingMobilityAd, meta: Meta): Cell? {
        val resources = context.resources
        val links = mutableListOf<AdLink>()
        // Each optional link is added only when its URL is non-null and is marked external. The
        // order of these checks is the order of the links in the card.
        ad.annualTaxUrl?.let {
            links.add(
                AdLink(
                    identifier = "annual_tax",
                    uri = it,
                    isExternal = true,
                    title = resources.getString(R.string.mobility_itempage_annual_tax_url)
                )
            )
        }

        ad.liabilityLink?.let {
            links.add(
                AdLink(
                    identifier = "liability_claim",
                    uri = it,
                    isExternal = true,
                    title = resources.getString(R.string.mobility_itempage_liability_link)
                )
            )
        }

        ad.euControlLink?.let {
            links.add(
                AdLink(
                    identifier = "eu_next_control",
                    uri = it,
                    isExternal = true,
                    title = resources.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll)
                )
            )
        }

        // getReportAdUrl builds the report link from meta.adId. The link is always appended last
        // and marked internal, and its label comes from the report-ad library's resources.
        val reportAdLink = getReportAdUrl(meta.adId)

        links.add(
            AdLink(
                identifier = "report-ad",
                uri = reportAdLink,
                isExternal = false,
                title = resources.getString(no.fenrivex.reportad.R.string.report_ad)
            )
        )
        val data = CommonAdLinksData(
            links = links,
            id = "camping-useful-links"
        )

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            fullWidth = false,
            content = arrayListOf(CellContent.CommonAdLinks(cellName, data)),
        )
    }
}
