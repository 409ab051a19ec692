package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta

class CarUsefulLinksMapper(private val context: Context) {

    val cellName: String = "link-list"

    /**
     * Never returns null. The report-ad link is always appended, so the cell has at least one
     * link.
     */
    fun map(ad: CarMobilityAd, meta: Meta): Cell? {
        val resources = context.resources

        val links = mutableListOf<AdLink>()

        // Links keep this order: EU control, liability claim, more-info links, then report-ad
        // last.
        ad.euControlLink?.let {
            val title = resources.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll)
            links.add(
                AdLink(id = "eu_next_control", url = it, openInNewTab = true, name = title)
            )
        }

        ad.liabilityLink?.let { url ->
            val title =
                resources.getString(R.string.mobility_itempage_encumbrance_claim_title,
                    ad.registrationNumber)
            links.add(
                AdLink(id = "liability_claim", url = url, openInNewTab = true, name = title),
            )
        }

        // Every more-info link gets the same id "other_links", so ids in this list are not unique.
        ad.moreInfoLinks?.forEach { data ->
            links.add(
                AdLink(
                    id = "other_links",
                    url = data.uri.toString(),
                    openInNewTab = true,
                    name = data.title.toString(),
                )
            )
        }

        val reportAdUrl = getReportAdUrl(adId = meta.adId)
        // This is the only link here that opens in the same tab.
        links.add(
            AdLink(
                id = "report-ad",
                url = reportAdUrl,
                openInNewTab = false,
                name = resources.getString(no.fenrivex.reportad.R.string.report_ad),
            )
        )
        val commonAdLinksData = CommonAdLinksData(links, "car-useful-links")

        val commonAdLinks = CellContent.CommonAdLinks(
            name = cellName,
            data = commonAdLinksData
        )

        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            false,
            content = arrayListOf(commonAdLinks)
        )
    }
}
