/*
 * Builds a card of external links for a car ad: an EU-control link and a liability-claim link.
 * Each link is added only when the ad has that URL. With neither URL no cell is made. Otherwise
 * the card sits in the right column with one or two links, the EU-control link first.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData

class UsefulLinksMapper(private val context: Context) {
    val cellName = "link-list"
    fun map(ad: CarMobilityAd): Cell? {
        val res = context.resources

        // This early return means the list below never ends up empty.
        if (ad.euControlLink == null && ad.liabilityLink == null) {
            return null
        }
        val list = ArrayList<AdLink>()
        ad.euControlLink?.let {
            list.add(
                AdLink(
                    identifier = "eu_next_control",
                    uri = it,
                    isExternal = true,
                    title = res.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll)
                )
            )
        }

        // The ad's registration number is passed as a format argument into this link's title
        // string.
        ad.liabilityLink?.let {
            list.add(
                AdLink(
                    identifier = "liability_claim",
                    uri = it,
                    isExternal = true,
                    title = res.getString(
                        R.string.mobility_itempage_encumbrance_claim_title,
                        ad.registrationNumber
                    )
                )
            )
        }
        // Placed in the right column at partial width.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "right",
            fullWidth = false,
            content = arrayListOf(
                CellContent.CommonAdLinks(
                    cellName,
                    CommonAdLinksData(
                        links = list,
                        id = "car-useful-links"
                    )
                )
            )
        )
    }
}
