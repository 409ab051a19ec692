/*
 * Builds the useful-links card for a car ad by collecting AdLink entries in a fixed order: the EU
 * control link, the liability claim link, every extra info link, and finally the report-ad link.
 * The list is wrapped in CommonAdLinksData and a single right-column Cell, and because the
 * report-ad link is always appended, map never actually returns null.
 */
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

    fun map(ad: CarMobilityAd, meta: Meta): Cell? {
        val resources = context.resources

        val links = mutableListOf<AdLink>()

        ad.euControlLink?.let {
            val title = resources.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll)
            links.add(
                AdLink(identifier = "eu_next_control", uri = it, isExternal = true, title = title)
            )
        }

        // The claim title is a format string filled with the ad's registration number.
        ad.liabilityLink?.let { url ->
            val title =
                resources.getString(R.string.mobility_itempage_encumbrance_claim_title,
                    ad.registrationNumber)
            links.add(
                AdLink(identifier = "liability_claim", uri = url, isExternal = true, title = title),
            )
        }

        // Every extra link is external and shares the identifier other_links, so identifiers are
        // not unique within the list.
        ad.moreInfoLinks?.forEach { data ->
            links.add(
                AdLink(
                    identifier = "other_links",
                    uri = data.uri.toString(),
                    isExternal = true,
                    title = data.title.toString(),
                )
            )
        }

        // Only this link is internal (isExternal = false), and its URL is built from the ad id in
        // meta rather than from the ad itself.
        val reportAdUrl = getReportAdUrl(adId = meta.adId)
        links.add(
            AdLink(
                identifier = "report-ad",
                uri = reportAdUrl,
                isExternal = false,
                title = resources.getString(no.fenrivex.reportad.R.string.report_ad),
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
