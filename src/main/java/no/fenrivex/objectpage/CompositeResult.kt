/*
 * Gathers everything the object page may load for one ad into a single value. Every field defaults
 * to null, so a loader sets only the parts its ad type fetched and leaves the rest null. In
 * CompositeResultUseCase a field is also null when its response was not successful, so a consumer
 * has to handle null for each field independently.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.companyprofile.CompanyProfileModels
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.transactiontorget.ShippingInfoResponse
import no.fenrivex.userdata.AdUserVisibility

data class CompositeResult(
    val objectResults: ObjectResults? = null,
    val adViewData: AdViewData? = null,
    val breadcrumbListData: AdBreadcrumbListData? = null,
    val newConstructionAdDetail: NewConstructionAdDetail? = null,
    val companyProfileModels: CompanyProfileModels? = null,
    val shippingInfo: ShippingInfoResponse? = null,
    val tjmBannerData: TjmBannerData? = null,
    val userVisibility: AdUserVisibility? = null,
    val realestateData: RealestateData? = null,
    val financeData: FinanceLinksData? = null,
    val neighborhoodProfile: NeighborhoodProfile? = null
)
