/*
 * Builds one Single<CompositeResult> for an item page by zipping several independent requests, and
 * the ad type decides which requests are zipped. Ad-view types fetch the ad view, available
 * features, association memberships, breadcrumbs, finance links and the company profile. TJM types
 * among them also fetch a banner. Every other type fetches object results from the url plus
 * breadcrumbs, and a banner when TJM. HTTP failures become null fields through bodyOrNull, but an
 * error emitted by any zipped Single fails the whole result.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import com.oblera.nmp.mobility.itempage.models.mappers.MobilityMappingUseCase
import com.oblera.nmp.mobility.itempage.models.mappers.TjmItemPageDataMapper
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.organisation.OrgDetails
import com.oblera.nmp.mobility.itempage.organisation.OrgDetailsService
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.AdTypes
import retrofit2.Response
import unnamed.MobilityAdResponse

class CompositeResultUseCase(
    val objectPageService: ObjectPageService,
    val adviewService: MobilityAdViewService,
    val breadcrumbsService: BreadcrumbsService,
    val tjmBannerService: TjmBannerService,
    val companyProfileModelsUseCase: CompanyProfileUseCase,
    val financeLinksService: FinanceService,
    val mobilityMappingUseCase: MobilityMappingUseCase,
    private val orgDetailsService: OrgDetailsService
) {

    fun createCompositeResultObservable(
        adId: Long,
        url: String,
        adType: String
    ): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")

        // Org details can only be requested after the ad view arrives, since the owner id comes
        // from its meta. A failed org lookup, after its one retry, is replaced by a null second
        // half so it never fails the page.
        val adviewWithOrg =
            adviewService.getAdViewWithResponse(adId = adId).flatMap { adViewResponse ->
                val orgDetailsSingle = adViewResponse.getOrgDetails()
                when (orgDetailsSingle) {
                    null -> Single.just(adViewResponse to null)
                    else -> orgDetailsSingle.map<Pair<Response<MobilityAdResponse>, Response<OrgDetails>?>> { orgDetailsResponse ->
                        adViewResponse to orgDetailsResponse
                    }.onErrorReturn { adViewResponse to null }
                }
            }

        // Feature availability is asked for every feature name in one request.
        val availableFeatures = adviewService.getAdAvailableFeature(
            id = adId,
            features = ValereFeature.allFeaturesNames()
        )
        // Memberships fall back to an empty list when the features response is unsuccessful, has
        // no body or carries no memberships, so mapping never sees null.
        val associatedAds = availableFeatures.map {
            it.bodyOrNull()?.associationMemberships ?: emptyList()
        }
        // Zipped only in the two branches for non-ad-view types.
        val responseObservable = objectPageService.getObjectResults(url)

        val breadCrumbObservable: Single<Response<AdBreadcrumbListData>> =
            breadcrumbsService.getAdBreadcrumbs(adId)

        // retry(1) resubscribes once on error, so there are at most two attempts; a second error
        // makes the zip that uses it emit an error.
        val tjmBannerDataSingle: Single<Response<TjmBannerData?>> =
            tjmBannerService.getBanner(adId).retry(1)

        val financeLinksSingle: Single<Response<FinanceLinksData?>> =
            financeLinksService.getFinanceLinks(adId, true).retry(1)

        val companyProfileModelsSingle: Single<CompanyProfileModels> =
            companyProfileModelsUseCase.getMobility(adId).retry(1)

        // For example, "bus" passes isAdViewAdType and, unless AdTypes.motor contains it, takes
        // the non-TJM ad-view branch. An mc or camping type passes both checks and lands in the
        // TJM ad-view branch.
        return if (isAdViewAdType(adType)) {
            if (isTJM(adType)) {
                Singles.zip(
                    adviewWithOrg,
                    breadCrumbObservable,
                    tjmBannerDataSingle,
                    financeLinksSingle,
                    companyProfileModelsSingle,
                    availableFeatures,
                    associatedAds
                ) { adViewAndOrg,
                    breadCrumbResponse,
                    tjmBanner,
                    finance,
                    companyProfileModelResponse,
                    availableFeaturesResponse,
                    associatedAdsList ->

                    val adViewResponse = adViewAndOrg.first
                    // A non-2xx ad view gives null here, so objectResults stays null and mapping
                    // is skipped while breadcrumbs, finance and features are still filled.
                    val adViewData = adViewResponse.bodyOrNull()

                    val objectResults = adViewData?.let {
                        mobilityMappingUseCase.map(
                            adViewData,
                            finance,
                            companyProfileModelResponse,
                            associatedAdsList
                        )
                    }

                    CompositeResult(
                        objectResults = objectResults,
                        breadcrumbListData = breadCrumbResponse.bodyOrNull(),
                        companyProfileModels = companyProfileModelResponse,
                        tjmItemPageData = TjmItemPageDataMapper.map(
                            adViewData?.ad,
                            tjmBanner.bodyOrNull(),
                            adViewData?.meta
                        ),
                        financeData = finance.bodyOrNull(),
                        adAvailableFeature = availableFeaturesResponse.bodyOrNull(),
                        mobilityAdResponse = adViewData,
                        listMemberships = associatedAdsList
                    )
                }
            } else {
                // The source order differs from the TJM branch, with features before company
                // profile, and the lambda parameters follow that order. No banner is requested, so
                // the mapper gets null for it.
                Singles.zip(
                    adviewWithOrg,
                    breadCrumbObservable,
                    financeLinksSingle,
                    availableFeatures,
                    companyProfileModelsSingle,
                    associatedAds
                ) { adViewAndOrg,
                    breadcrumbs,
                    financeLinks,
                    availableFeaturesResponse,
                    companyProfileModelResponse,
                    associatedAdsList ->

                    val adViewResponse = adViewAndOrg.first
                    val adViewData = adViewResponse.bodyOrNull()
                    val objectResults = adViewData?.let {
                        mobilityMappingUseCase.map(
                            adViewData,
                            financeLinks,
                            companyProfileModelResponse,
                            associatedAdsList
                        )
                    }
                    CompositeResult(
                        objectResults = objectResults,
                        breadcrumbListData = breadcrumbs.bodyOrNull(),
                        financeData = financeLinks.bodyOrNull(),
                        tjmItemPageData = TjmItemPageDataMapper.map(adViewData?.ad, null, adViewData?.meta),
                        mobilityAdResponse = adViewData,
                        companyProfileModels = companyProfileModelResponse,
                        adAvailableFeature = availableFeaturesResponse.bodyOrNull(),
                        listMemberships = associatedAdsList
                    )
                }
            }
        } else {
            if (isTJM(adType)) {
                // Non-ad-view TJM pages take their results from the url response, and the mapper
                // gets the banner with no ad or meta.
                Singles.zip(
                    responseObservable,
                    breadCrumbObservable,
                    tjmBannerDataSingle
                ) { resultList, breadCrumbResponse, tjmBanner ->
                    CompositeResult(
                        objectResults = resultList.bodyOrNull(),
                        breadcrumbListData = breadCrumbResponse.bodyOrNull(),
                        tjmItemPageData = TjmItemPageDataMapper.map(null, tjmBanner.bodyOrNull())
                    )
                }
            } else {
                // Least data of all: only results and breadcrumbs are set, and every other
                // CompositeResult field keeps its default.
                Singles.zip(
                    responseObservable,
                    breadCrumbObservable,
                ) { resultList, breadCrumbResponse ->
                    CompositeResult(
                        objectResults = resultList.bodyOrNull(),
                        breadcrumbListData = breadCrumbResponse.bodyOrNull(),
                    )
                }
            }
        }
    }

    /**
     * Matches exact, case-sensitive strings: the three car types, the two agriculture checks,
     * membership in the boat, mc or camping lists, or bus, truck or construction.
     */
    fun isAdViewAdType(adType: String): Boolean =
        isCarAd(adType) || AdTypes.boat.contains(adType) || isAgricultureAd(adType) ||
            AdTypes.mc.contains(adType) || AdTypes.camping.contains(adType) ||
            adType == "bus" || adType == "truck" || adType == "construction"

    fun isCarAd(adType: String) =
        adType == "car-used" || adType == "car-new" || adType == "car-leasing"

    fun isAgricultureAd(adType: String) =
        adType == "agriculture-tractor" || adType == "agriculture-thresher" || adType == "agriculture-tools"

    /**
     * Overlaps isAdViewAdType for mc and camping types, which is why both checks are made
     * independently.
     */
    fun isTJM(adType: String): Boolean =
        AdTypes.motor.contains(adType) || AdTypes.mc.contains(adType) ||
            AdTypes.camping.contains(adType)

    /**
     * Returns null, meaning no lookup, when the body is missing, the ad is not an organisation's,
     * or ownerId is null. The caller then pairs the ad view with null.
     */
    private fun Response<MobilityAdResponse>.getOrgDetails(): Single<Response<OrgDetails>>? {
        val mobilityMeta = this.body()?.meta
        return if (mobilityMeta != null && mobilityMeta.isOrganisation) {
            val ownerId = mobilityMeta.ownerId ?: return null
            orgDetailsService.get(ownerId).retry(1)
        } else {
            null
        }
    }

    /**
     * isSuccessful covers status codes 200 to 299, and a successful response can still have a null
     * body.
     */
    private fun <T> Response<T>.bodyOrNull(): T? {
        return if (this.isSuccessful) body() else null
    }
}
