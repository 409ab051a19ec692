/*
 * Builds the right-column "link-list" card for an MC ad. Up to two external links come from the ad
 * when it has them, then an in-app report-ad link is always added. All links are gathered in order
 * into one CommonAdLinksData, which becomes the cell's only content, so the card always has at
 * least one link.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta

class McUsefulLinksMapper(
    private val context: Context
) {

    /**
     * The same value names both the cell and its single content entry, which keeps the two names
     * matched.
     */
    val cellName = "link-list"
    fun map(ad: McMobilityAd, meta: Meta): Cell? {
        val resources = context.resources
        val adLinks = mutableListOf<AdLink>()

        // EU control
        ad.euControlLink?.let {
            // This link is skipped when the ad has no EU control link; the order of adds sets the
            // display order.
            adLinks.add(
                AdLink(
                    identifier = "eu_next_control",
                    uri = it,
                    isExternal = true,
                    title = resources.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll),
                )
            )
        }

        // Encumbrance claim
        ad.liabilityLink?.let {
            // This link is added only when liabilityLink is non-null, and its title includes the
            // ad's registration number.
            adLinks.add(
                AdLink(
                    identifier = "liability_claim",
                    uri = it,
                    isExternal = true,
                    title = resources.getString(
                        R.string.mobility_itempage_encumbrance_claim_title, ad.registrationNumber
                    ),
                )
            )
        }

        // Report ad
        val reportAdUrl = getReportAdUrl(meta.adId)
        // This link is always added, always last, and is the only one marked not external.
        adLinks.add(
            AdLink(
                identifier = "report-ad",
                uri = reportAdUrl,
                isExternal = false,
                title = resources.getString(no.fenrivex.reportad.R.string.report_ad)
            )
        )
        // For example, with both optional links present the list holds three entries in order:
        // eu_next_control, liability_claim, report-ad.
        val commonAdLinksData = CommonAdLinksData(id = "mc-useful-links", links = adLinks)
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            fullWidth = false,
            content = arrayListOf(
                CellContent.CommonAdLinks(
                    name = cellName,
                    data = commonAdLinksData
                )
            ),
        )
    }
}
