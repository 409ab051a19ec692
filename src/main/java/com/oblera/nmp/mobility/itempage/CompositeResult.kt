/*
 * Bundles the separately loaded parts of one ad's item page into one immutable value: object
 * results, view data, breadcrumbs, company profile, shipping, finance links, feature availability,
 * the raw ad response and list memberships. Every part defaults to null, so a result can be built
 * from whichever parts are available, and code reading it must handle each part being absent.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmItemPageData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.transactiontorget.ShippingInfoResponse
import unnamed.MobilityAdResponse

@StabilityInferred(parameters = 0)
data class CompositeResult(
    val objectResults: ObjectResults? = null,
    val adViewData: AdViewData? = null,
    val breadcrumbListData: AdBreadcrumbListData? = null,
    val companyProfileModels: CompanyProfileModels? = null,
    val shippingInfo: ShippingInfoResponse? = null,
    val tjmItemPageData: TjmItemPageData? = null,
    val financeData: FinanceLinksData? = null,
    val adAvailableFeature: MobilityFeaturesAvailability? = null,
    val mobilityAdResponse: MobilityAdResponse? = null,
    val listMemberships: List<String>? = null,
)
