/*
 * Builds the item page's safety-elements card from a car or motorcycle ad. The two ad-specific map
 * overloads pull the needed fields off the ad and forward them to the general map. That method
 * turns each field into a display model through the top-level mapping functions and packs them
 * into one ObjectSafetyElementsData. It then wraps that data in a single card Cell. The
 * trade-association link is resolved here from the seller's membership list and the app's web base
 * URL.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.ObjectSafetyElementsData
import com.oblera.nmp.mobility.itempage.TradeAssociation
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConditionReport
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.Premium
import com.oblera.nmp.mobility.itempage.models.Warranty
import com.oblera.nmp.mobility.itempage.organisation.Memberships
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.android.AppEnvironment
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta

/**
 * The Context is held only to reach its resources, which the warranty and condition report mappers
 * need for their string lookups.
 */
class SafetyElementsMapper(private val context: Context) {
    /**
     * Shared by the Cell and by its single content entry, so both carry the same name.
     */
    val cellName = "safety-elements"

    fun map(
        ad: CarMobilityAd,
        meta: Meta,
        financeLinks: FinanceLinksData?,
        listMemberships: List<String>?
    ): Cell? {
        return map(
            ad.adViewType,
            ad.warranty,
            ad.servicePlanFollowed,
            ad.rightToExchange,
            ad.conditionReport,
            ad.complaintClaimUrl,
            ad.premium,
            meta,
            financeLinks,
            listMemberships
        )
    }

    fun map(
        ad: McMobilityAd,
        meta: Meta,
        financeLinks: FinanceLinksData?,
        listMemberships: List<String>?
    ): Cell? {
        // Right to exchange, condition report and premium are passed as null for motorcycle ads,
        // so those elements are always null in the resulting data.
        return map(
            ad.adViewType,
            ad.warranty,
            ad.servicePlanFollowed,
            null,
            null,
            ad.complaintClaimUrl,
            null,
            meta,
            financeLinks,
            listMemberships,
        )
    }

    /**
     * Always returns a non-null Cell, even when every element inside the data is null.
     */
    fun map(
        adViewType: String?,
        warranty: Warranty?,
        servicePlanFollowed: Boolean?,
        rightToExchange: Boolean?,
        conditionReport: ConditionReport?,
        complaintClaimUrl: String?,
        premium: Premium?,
        meta: Meta,
        financeLinks: FinanceLinksData?,
        listMemberships: List<String>?
    ): Cell? {
        val resources = context.resources

        // When finance links supply a used-car guarantee element, it takes precedence over the
        // ad's own warranty. A null financeLinks makes the guarantee null, so the ad warranty is
        // used instead.
        val _warranty = mapWarranty(resources, adViewType, financeLinks?.usedCarGuaranteeSafetyElement, warranty)
        val _conditionReport = mapConditionalReport(resources, conditionReport)
        // The claim's private-seller flag is the inverse of the organisation flag, so an
        // organisation seller gives false.
        val _claim = mapClaim(complaintClaimUrl, !meta.isOrganisation)
        val tradeAssociation = mapTradeAssociation(listMemberships)
        val _premium = mapPremium(premium)

        // Service plan and exchange policy are passed through unchanged as nullable booleans.
        val data = ObjectSafetyElementsData(
            warranty = _warranty,
            conditionalReport = _conditionReport,
            servicePlanFollowed = servicePlanFollowed,
            exchangePolicy = rightToExchange,
            claim = _claim,
            tradeAssociation = tradeAssociation,
            premium = _premium,
        )

        return Cell(
            name = cellName,
            layout = "card",
            fullWidth = false,
            content = arrayListOf(
                CellContent.SafetyElements(
                    name = cellName,
                    data = data
                )
            )
        )
    }

    /**
     * Scans every membership and keeps the link of the last entry that matches a known
     * association, and entries that match none are ignored. For example, the NBF_CAR string
     * followed by an unknown value yields the nbf link, while NBF_CAR followed by NMCF_MC yields
     * the nmcf link.
     */
    fun mapTradeAssociation(listMemberships: List<String>?): TradeAssociation? {
        // Each path is appended straight after the base URL with no separator added, so the base
        // is expected to end with its own.
        val webBaseUrl = AppEnvironment.webBaseUrl
        // An empty string marks that no membership has matched yet.
        var bruktLink = ""
        if (listMemberships != null) {
            for (listMember in listMemberships) {
                // Matching is case-insensitive against each enum constant's toString value.
                if (listMember.equals(Memberships.NBF_CAR.toString(), ignoreCase = true))
                    bruktLink = "${webBaseUrl}mobility/nbf"
                else if (listMember.equals(Memberships.NMCF_MC.toString(), ignoreCase = true))
                    bruktLink = "${webBaseUrl}mobility/nmcf"
                else if (listMember.equals(Memberships.NORBOAT_BOAT.toString(), ignoreCase = true))
                    bruktLink = "${webBaseUrl}mobility/norboat"
                else if (listMember.equals(Memberships.NCB_MOBILE_HOME.toString(), ignoreCase = true) ||
                    listMember.equals(Memberships.NCB_CARAVAN.toString(), ignoreCase = true)
                )
                    // Mobile home and caravan memberships share the same link.
                    bruktLink = "${webBaseUrl}mobility/ncb"
                else if (listMember.equals(Memberships.BRUKTBILGRUPPEN_CAR.toString(), ignoreCase = true))
                    bruktLink = "${webBaseUrl}mobility/bruktbilgruppen"
                else if (listMember.equals(Memberships.MOBILITY_POOL_CAR.toString(), ignoreCase = true))
                    bruktLink = "${webBaseUrl}mobility/mobilitypool"
            }
        }
        // A null or empty membership list, or one with no match, gives null. The flag is always
        // true whenever a link exists.
        return if (bruktLink.isEmpty()) null else TradeAssociation(true, bruktLink)
    }
}
