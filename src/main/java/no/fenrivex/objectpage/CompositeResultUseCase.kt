/*
 * Loads everything the object page shows for one ad and merges it into one CompositeResult. The ad
 * type picks a branch. Real estate and development types add company profile, finance,
 * neighbourhood or loan data. Some types read the ad from nam2 ad view and others from object
 * results at url, and motor or mc types add the TJM banner and user visibility when the banner is
 * enabled. Each branch zips its requests, so it emits once all of them finish. An unsuccessful
 * HTTP response only leaves its field null through bodyOrNull, but an error from any zipped Single
 * fails the whole result.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealEstateDevelopmentUnitAdResponse
import no.fenrivex.nam2data.RealestateAdType
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import no.fenrivex.objectpage.realestate.newconstruction.NewConstructionService
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.userdata.UserService
import retrofit2.Response

private const val RETRY = 1L

/**
 * Composite for all implemented interfaces to ad-container:
 *
 * [ObjectPageService]
 * [BreadcrumbsService]
 * [TjmBannerService]
 * [NewConstructionService]
 */
class CompositeResultUseCase(
    private val objectPageService: ObjectPageService,
    private val nam2Service: Nam2Service,
    private val breadcrumbsService: BreadcrumbsService,
    private val tjmBannerService: TjmBannerService,
    private val newConstructionService: NewConstructionService,
    private val companyProfileModelsUseCase: CompanyProfileUseCase,
    private val neighbourhoodService: NeighborhoodService,
    private val loanCalculatorService: LoanCalculatorService,
    private val financeLinksService: FinanceService,
    private val userService: UserService,
) {
    /**
     * Builds the Single for one ad. url is used only by the object results request and adId by all
     * the others, while isTjmBannerEnabled only selects the TJM branch. A type that matches none
     * of the checks below gets just object results and breadcrumbs.
     */
    fun createCompositeResultObservable(
        adId: Long,
        url: String,
        adType: String,
        isTjmBannerEnabled: Boolean,
    ): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")

        // All requests are created up front. Each branch below combines only the subset it needs,
        // and the unit branch builds some of its requests again using the project id.
        val adViewDataRequest = nam2Service.getAdViewWithResponse(adId)
        val adProxyDataRequest = objectPageService.getObjectResults(url)
        val adBreadcrumbsRequest = breadcrumbsService.getAdBreadcrumbs(adId)
        val unitConstructionRequest = newConstructionService.getNewConstructionResult(adId)
        val companyProfile = companyProfileModelsUseCase.get(adId)
        // retry(1) resubscribes once after an error, so these four calls get up to two attempts
        // before they fail the zip they belong to.
        val tjmBannerRequest = tjmBannerService.getBanner(adId).retry(1)
        val neighbourhoodRequest = neighbourhoodService.getNeighborhoodProfile(adId.toString()).retry(1)
        val loanCalculatorRequest = loanCalculatorService.getLoanProfile(adId.toString()).retry(1)
        val financeLinksRequest = financeLinksService.getFinanceLinks(adId).retry(1)

        return when {
            // This check comes first, so every real estate or development type is handled inside
            // this block, and the later branches see only types outside both lists.
            hasRealestateCompanyProfile(adType) -> when {
                isRealestateDevelopmentAd(adType) -> {
                    when {
                        // Unit ads need their parent project's id, which is read from the ad-view
                        // body, so the ad view is fetched first and the other requests start after
                        // it.
                        isPtsOrPtsfUnit(adType) -> {
                            // An unsuccessful ad-view response, or a body that is not a unit ad,
                            // ends in IllegalStateException instead of a partial result.
                            adViewDataRequest.flatMap { adViewDataResponse ->
                                when (val unit = adViewDataResponse.bodyOrNull()?.ad) {
                                    is RealEstateDevelopmentUnitAdResponse -> {
                                        // Company profile and neighbourhood are requested with
                                        // unit.projectId rather than adId, so both describe the
                                        // project, not the unit itself.
                                        Singles.zip(
                                            newConstructionService.getNewConstructionResult(adId),
                                            adBreadcrumbsRequest,
                                            companyProfileModelsUseCase.get(unit.projectId),
                                            neighbourhoodService.getNeighborhoodProfile(
                                                unit.projectId.toString(),
                                            ),
                                            financeLinksRequest,
                                            { newConstructionResponse, adBreadcrumbs, companyProfileModels, neighbourhoodProfile, financeLinksData ->
                                                CompositeResult(
                                                    adViewData = adViewDataResponse.bodyOrNull(),
                                                    breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                                                    newConstructionAdDetail = newConstructionResponse.bodyOrNull(),
                                                    companyProfileModels = companyProfileModels,
                                                    financeData = financeLinksData.bodyOrNull(),
                                                    neighborhoodProfile = neighbourhoodProfile.bodyOrNull(),
                                                )
                                            },
                                        )
                                    }

                                    else -> Single.error(IllegalStateException("Ad is not a unit ad"))
                                }
                            }
                        }

                        // The project, single-development and planned types read the ad from nam2
                        // ad view rather than object results, and they also fetch neighbourhood
                        // data.
                        isPtsOrPtsf(adType) || isEfs(adType) || isKfs(adType) -> {
                            Singles.zip(
                                adViewDataRequest,
                                adBreadcrumbsRequest,
                                unitConstructionRequest,
                                companyProfile,
                                neighbourhoodRequest,
                                financeLinksRequest,
                                { adViewDataResponse, adBreadcrumbs, newConstruction, cpm, neighbourhoodProfile, financeLinksData ->
                                    CompositeResult(
                                        adViewData = adViewDataResponse.bodyOrNull(),
                                        breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                                        newConstructionAdDetail = newConstruction.bodyOrNull(),
                                        companyProfileModels = cpm,
                                        neighborhoodProfile = neighbourhoodProfile.bodyOrNull(),
                                        financeData = financeLinksData.bodyOrNull(),
                                    )
                                },
                            )
                        }

                        else -> {
                            // The remaining development types use object results from url, and no
                            // neighbourhood data is fetched for them.
                            Singles.zip(
                                adProxyDataRequest,
                                adBreadcrumbsRequest,
                                unitConstructionRequest,
                                companyProfile,
                                financeLinksRequest,
                                { adProxyData, adBreadcrumbs, newConstruction, companyProfileModels, financeLinksData ->
                                    CompositeResult(
                                        objectResults = adProxyData.bodyOrNull(),
                                        breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                                        newConstructionAdDetail = newConstruction.bodyOrNull(),
                                        companyProfileModels = companyProfileModels,
                                        financeData = financeLinksData.bodyOrNull(),
                                    )
                                },
                            )
                        }
                    }
                }

                // Nam2 real estate also fills realestateData and is the only branch that fetches
                // loan calculator data. Finance and neighbourhood appear only inside
                // realestateData, and floorPlan is left null.
                isRealestateNam2(adType) -> {
                    Singles.zip(
                        adViewDataRequest,
                        adBreadcrumbsRequest,
                        companyProfile,
                        neighbourhoodRequest,
                        loanCalculatorRequest,
                        financeLinksRequest,
                        { adViewDataSuccess, adBreadcrumbsSuccess, companyProfileModels, neighbourhoodProfile, loanInitialResponse, financeLinksData ->
                            CompositeResult(
                                adViewData = adViewDataSuccess.bodyOrNull(),
                                breadcrumbListData = adBreadcrumbsSuccess.bodyOrNull(),
                                companyProfileModels = companyProfileModels,
                                realestateData = RealestateData(
                                    adViewData = adViewDataSuccess.bodyOrNull(),
                                    contentData = companyProfileModels?.contentModel,
                                    companyProfileModels = companyProfileModels,
                                    breadcrumbListData = adBreadcrumbsSuccess.bodyOrNull(),
                                    financeLinksData = financeLinksData.bodyOrNull(),
                                    neighborhoodProfile = neighbourhoodProfile.bodyOrNull(),
                                    loanCalculatorData = loanInitialResponse.bodyOrNull(),
                                    floorPlan = null,
                                ),
                            )
                        },
                    )
                }

                else -> {
                    // flatMap waits for the object results before requesting breadcrumbs and
                    // company profile, so those two run after it rather than alongside it, and a
                    // failure in object results stops them from starting.
                    adProxyDataRequest.flatMap { adProxyData ->
                        Singles.zip(
                            adBreadcrumbsRequest,
                            companyProfile,
                            { adBreadcrumbs, cpm ->
                                CompositeResult(
                                    objectResults = adProxyData.bodyOrNull(),
                                    breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                                    companyProfileModels = cpm,
                                )
                            },
                        )
                    }
                }
            }

            // This is reached only for types outside both real estate lists, so no company profile
            // is loaded here.
            isRealestateNam2(adType) -> {
                // Ad view and breadcrumbs are the only calls made for these types.
                adViewDataRequest.zipWith(adBreadcrumbsRequest) { adViewDataResponse, adBreadcrumbs ->
                    CompositeResult(
                        adViewData = adViewDataResponse.bodyOrNull(),
                        breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                    )
                }
            }

            isRealestateDevelopmentAd(adType) -> {
                Singles.zip(
                    adProxyDataRequest,
                    adBreadcrumbsRequest,
                    unitConstructionRequest,
                    financeLinksRequest,
                    { adProxyData, adBreadcrumbs, newConstruction, financeLinksData ->
                        CompositeResult(
                            objectResults = adProxyData.bodyOrNull(),
                            breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                            newConstructionAdDetail = newConstruction.bodyOrNull(),
                            financeData = financeLinksData.bodyOrNull(),
                        )
                    },
                )
            }

            // This branch needs the banner flag and a motor or mc type. Visibility is read from
            // gwServer followed by the profile path, so adId 42 ends the url in
            // profile-view-api/profile/ad/42.
            isTJM(adType, isTjmBannerEnabled) -> {
                Singles.zip(
                    adProxyDataRequest,
                    adBreadcrumbsRequest,
                    tjmBannerRequest,
                    userService.getAdUserVisibilityResponse("${AppEnvironment.gwServer}profile-view-api/profile/ad/$adId"),
                    { adProxyData, adBreadcrumbs, tjmBanner, adUserVisibility ->
                        CompositeResult(
                            objectResults = adProxyData.bodyOrNull(),
                            breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                            tjmBannerData = tjmBanner.bodyOrNull(),
                            userVisibility = adUserVisibility.bodyOrNull(),
                        )
                    },
                )
            }

            // Aggregated job ads come from nam2 ad view, not from object results.
            isAggregatedJobsAd(adType) -> {
                Single.zip(
                    adViewDataRequest,
                    adBreadcrumbsRequest,
                    { adViewDataResponse, adBreadcrumbs ->
                        CompositeResult(
                            adViewData = adViewDataResponse.bodyOrNull(),
                            breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                        )
                    },
                )
            }

            else -> {
                // Any other type gets object results and breadcrumbs only.
                Singles.zip(
                    adProxyDataRequest,
                    adBreadcrumbsRequest,
                    { adProxyData, adBreadcrumbs ->
                        CompositeResult(
                            objectResults = adProxyData.bodyOrNull(),
                            breadcrumbListData = adBreadcrumbs.bodyOrNull(),
                        )
                    },
                )
            }
        }
    }

    private fun isKfs(adType: String): Boolean =
        adType == NyByggAdType.REALESTATE_PLANNED.value

    private fun isEfs(adType: String): Boolean =
        adType == NyByggAdType.REALESTATE_DEVELOPMENT_SINGLE.value

    /**
     * Matches any type in AdTypes.realestateDevelopment, a list that hasRealestateCompanyProfile
     * also accepts.
     */
    private fun isRealestateDevelopmentAd(adType: String): Boolean =
        AdTypes.realestateDevelopment.contains(adType)

    private fun isPtsOrPtsf(adType: String) =
        adType == NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE.value || adType == NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT.value

    /**
     * These are the leisure and regular unit types that take the flatMap path, which resolves the
     * project id.
     */
    private fun isPtsOrPtsfUnit(adType: String) =
        adType == NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE.value || adType == NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT.value

    /**
     * REALESTATE_HOME always counts as nam2, whatever the flag says.
     */
    private fun isRealestateNam2(adType: String) =
        adType == RealestateAdType.REALESTATE_HOME.value || (
            // if the feature flag is disabled, use nam2 for fritids and utenlands bolig
            !Feature.REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED.isSupported() &&
                (
                    adType == RealestateAdType.REALESTATE_LEISURE_SALE.value || adType == RealestateAdType.REALESTATE_ABROAD_SALE.value
                )
        )

    /**
     * True for any type in either real estate list; this decides the first and largest branch.
     */
    private fun hasRealestateCompanyProfile(adType: String) =
        AdTypes.realestate.contains(adType) || AdTypes.realestateDevelopment.contains(adType)

    /**
     * False whenever the banner flag is off, whatever the type.
     */
    private fun isTJM(adType: String, isTjmBannerEnabled: Boolean) =
        isTjmBannerEnabled && (AdTypes.motor.contains(adType) || AdTypes.mc.contains(adType))

    private fun isAggregatedJobsAd(adType: String) = adType == JobAdType.JOB_AGGREGATED.value

    // Body of a successful response, null otherwise
    private fun <T> Response<T>.bodyOrNull(): T? = if (isSuccessful) body() else null
}
