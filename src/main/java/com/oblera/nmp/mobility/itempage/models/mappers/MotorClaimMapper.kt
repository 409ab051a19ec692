/*
 * Turns an ad of one of five motor types into a single card in the left column. The card holds the
 * complaint guide link and a private-seller flag taken from the metadata.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.Claim
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.nam2data.Meta

/**
 * Builds the "claim" card about the buyer's right to complain: it tells private sellers from
 * dealers and links to the ad's complaint guide. Ads without a guide get no card.
 */
class MotorClaimMapper {
    /**
     * Serves as both the cell name and the content name, so the two always match.
     */
    val cellName = "claim"

    /**
     * Returns null for any other MobilityAd subtype, and for a supported ad whose
     * complaintClaimUrl is null.
     */
    fun map(ad: MobilityAd, meta: Meta): Cell? {
        // The elvis returns from map at once when no URL is found, so no cell is built.
        val guideUrl = when (ad) {
            is CarMobilityAd -> ad.complaintClaimUrl
            is McMobilityAd -> ad.complaintClaimUrl
            is BusMobilityAd -> ad.complaintClaimUrl
            is TruckMobilityAd -> ad.complaintClaimUrl
            is ConstructionMobilityAd -> ad.complaintClaimUrl
            else -> null
        } ?: return null

        // isPrivateSeller is the negation of meta.isOrganisation, so an organisation's ad gives
        // false. The content list holds exactly one entry.
        return Cell(
            name = cellName,
            layout = "card",
            preferredColumn = "left",
            fullWidth = false,
            content = arrayListOf(
                CellContent.MotorClaim(
                    name = cellName,
                    data = Claim(guideUrl = guideUrl, isPrivateSeller = !meta.isOrganisation),
                ),
            ),
        )
    }
}
