/*
 * Builds the data for a real estate item page as one Single, choosing from the ad type string
 * which backend requests to combine. createCompositeResultObservable creates the request Singles,
 * and then a nested decision on the ad type picks a zip of some of them. Each zip's combiner
 * passes every Retrofit response through bodyOrNull and builds a CompositeResult. The is-checks
 * classify the type string, and their order in the when blocks decides which branch wins. Unit ads
 * and external letting ads take two stages, because a later request needs data from an earlier
 * one.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.letting.service.LettingExternalService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Singles
import no.fenrivex.android.Feature
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealEstateDevelopmentUnitAdResponse
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.realestate.page.RealestateData
import retrofit2.Response

/**
 * Keeps each image of the ad whose URI ends with any of the given floor plan strings and turns it
 * into a GalleryData. Height and width are parsed with toIntOrNull, so a missing or non-numeric
 * size becomes null. Returns null when the ad view, its ad or its image list is null. A null
 * floorPlan list matches nothing, so it gives an empty list. Example: images ending in a.jpg and
 * b.jpg with floorPlan [b.jpg] give one entry, for b.jpg.
 */
fun getFloorPlans(adViewData: AdViewData?, floorPlan: List<String>?): List<GalleryData>? {
    val reductionList: List<String> = floorPlan ?: emptyList()
    return adViewData?.ad?.images?.filter { imageInfo -> reductionList.any { imageInfo.uri.endsWith(it) } }
        ?.map { imageInfo -> GalleryData(imageInfo.uri, imageInfo.height?.toIntOrNull(), imageInfo.width?.toIntOrNull(), imageInfo.description) }
}

/**
 * Holds the services the page draws on. spidInfo is read only to decide whether the current user
 * owns an external letting ad.
 */
class CompositeResultUseCase(
    val objectPageService: ObjectPageService,
    val nam2Service: Nam2Service,
    val breadcrumbsService: BreadcrumbsService,
    val newConstructionService: NewConstructionService,
    val companyProfileModelsUseCase: CompanyProfileUseCase,
    val neighbourhoodService: NeighborhoodService,
    val loanCalculatorService: LoanCalculatorService,
    val financeLinksService: FinanceService,
    val lettingExternalService: LettingExternalService,
    val floorPlanService: FloorPlanServiceLegacy,
    val spidInfo: SpidInfo
) {

    /**
     * Emits one CompositeResult for the ad. Inside a zip, an unsuccessful HTTP response only
     * leaves its field null through bodyOrNull. An error emitted by any zipped Single fails the
     * whole result, and sources with retry(1) are resubscribed once before that happens.
     */
    fun createCompositeResultObservable(adId: Long, url: String, adType: String): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")

        // These Singles are shared by the branches below, and each branch zips only the ones it
        // needs.
        var adViewDataObservable = nam2Service.getAdViewWithResponse(adId)
        var adResultsObservable = objectPageService.getObjectResults(url)
        var breadcrumbsObservable = breadcrumbsService.getAdBreadcrumbs(adId)
        val newConstructionObservable = newConstructionService.getNewConstructionResult(adId)
        val companyProfileModelsSingle = companyProfileModelsUseCase.get(adId)
        // The neighbourhood, loan calculator, finance and floor plan requests are retried once on
        // error. The unit branch builds its own neighbourhood request, without retry.
        val neighbourhoodObservable = neighbourhoodService.getNeighborhoodProfile(adId.toString()).retry(1)
        val loanCalculatorObservable = loanCalculatorService.getLoanProfile(
            adId.toString()
        ).retry(1)

        var financeLinksDataSingle = financeLinksService.getFinanceLinks(adId).retry(1)

        var floorPlanServiceSingle = floorPlanService.get(adId).retry(1)

        // Branch order matters. A type accepted by hasRealestateCompanyProfile is handled entirely
        // in the first block, and inside that block the development check runs before the Nam2,
        // business and letting checks.
        return when {
            hasRealestateCompanyProfile(adType) -> {
                when {
                    isRealestateDevelopmentAd(adType) -> {
                        when {
                            // Unit ads resolve in two steps. The ad view is loaded first because
                            // it carries the project id, which the company profile and
                            // neighbourhood requests need.
                            isPtsOrPtsfUnit(adType) -> {
                                adViewDataObservable
                                    .flatMap { adViewData ->
                                        val responseData = adViewData.bodyOrNull()
                                        // If the ad view response was unsuccessful, its body is
                                        // null and so is ad. The type check below then fails and
                                        // the Single errors.
                                        val ad = responseData?.ad
                                        if (ad is RealEstateDevelopmentUnitAdResponse) {
                                            val unitNewConstructionObservable =
                                                newConstructionService.getNewConstructionResult(
                                                    adId
                                                )
                                            // Unit ads take company profile and neighbourhood from their project
                                            val projectCompanyProfileObservable =
                                                companyProfileModelsUseCase.get(ad.projectId)

                                            val projectNeighbourhoodObservable = neighbourhoodService.getNeighborhoodProfile(ad.projectId.toString())
                                            // The ad view is already loaded, so only the five
                                            // remaining requests are zipped. objectResults,
                                            // realestateData and floorPlan stay null.
                                            Singles.zip(
                                                unitNewConstructionObservable,
                                                breadcrumbsObservable,
                                                projectCompanyProfileObservable,
                                                projectNeighbourhoodObservable,
                                                financeLinksDataSingle
                                            ) { newConstruction,
                                                breadcrumbs,
                                                companyProfileModels,
                                                neighborhoodProfile,
                                                financeLinksData ->
                                                CompositeResult(
                                                    adViewData = adViewData.bodyOrNull(),
                                                    breadcrumbListData = breadcrumbs.bodyOrNull(),
                                                    newConstructionAdDetail = newConstruction.bodyOrNull(),
                                                    companyProfileModels = companyProfileModels,
                                                    financeData = financeLinksData.bodyOrNull(),
                                                    neighborhoodProfile = neighborhoodProfile.bodyOrNull()
                                                )
                                            }
                                        } else {
                                            // Any other ad model, including a missing one, ends
                                            // the Single with this error instead of a partial
                                            // result.
                                            Single.error<CompositeResult>(
                                                IllegalStateException("Ad is not a unit ad")
                                            )
                                        }
                                    }
                            }

                            // Development projects, single developments and planned ads use the ad
                            // view data rather than object results. They fetch neighbourhood and
                            // finance data for the ad itself.
                            isPtsOrPtsf(adType) || isEfs(adType) || isKfs(adType) -> {
                                Singles.zip(
                                    adViewDataObservable,
                                    breadcrumbsObservable,
                                    newConstructionObservable,
                                    companyProfileModelsSingle,
                                    neighbourhoodObservable,
                                    financeLinksDataSingle
                                ) { adViewData,
                                    breadcrumbs,
                                    newConstruction,
                                    companyProfileModels,
                                    neighborhoodProfile,
                                    financeLinksData ->
                                    CompositeResult(
                                        adViewData = adViewData.bodyOrNull(),
                                        breadcrumbListData = breadcrumbs.bodyOrNull(),
                                        newConstructionAdDetail = newConstruction.bodyOrNull(),
                                        companyProfileModels = companyProfileModels,
                                        neighborhoodProfile = neighborhoodProfile.bodyOrNull(),
                                        financeData = financeLinksData.bodyOrNull()
                                    )
                                }
                            }

                            else -> {
                                // The remaining development types load objectResults from the page
                                // url instead of the ad view, and they get no neighbourhood
                                // profile.
                                Singles.zip(
                                    adResultsObservable,
                                    breadcrumbsObservable,
                                    newConstructionObservable,
                                    companyProfileModelsSingle,
                                    financeLinksDataSingle
                                ) { adResults,
                                    breadcrumbs,
                                    newConstruction,
                                    companyProfileModels,
                                    financeLinksData ->
                                    CompositeResult(
                                        objectResults = adResults.bodyOrNull(),
                                        breadcrumbListData = breadcrumbs.bodyOrNull(),
                                        newConstructionAdDetail = newConstruction.bodyOrNull(),
                                        companyProfileModels = companyProfileModels,
                                        financeData = financeLinksData.bodyOrNull()
                                    )
                                }
                            }
                        }
                    }

                    // Seven requests are zipped here. Besides the top-level fields, the data is
                    // bundled again into RealestateData, which alone receives the finance links
                    // and the loan profile.
                    isRealestateNam2(adType) -> {
                        Singles.zip(
                            adViewDataObservable,
                            breadcrumbsObservable,
                            companyProfileModelsSingle,
                            neighbourhoodObservable,
                            loanCalculatorObservable,
                            financeLinksDataSingle,
                            floorPlanServiceSingle
                        ) { adViewData,
                            breadcrumbs,
                            companyProfileModels,
                            neighborhoodProfile,
                            loanProfile,
                            financeLinksData,
                            floorPlanResponse ->
                            val adViewDataActual = adViewData.bodyOrNull()
                            // floorPlanResult is null on a failed response. getFloorPlans then
                            // gets a null list and returns an empty list when the ad has images.
                            val floorPlanResult = floorPlanResponse.bodyOrNull()

                            // getFloorPlans runs twice with the same inputs, so the top-level
                            // floorPlan and the one inside RealestateData hold equal lists.
                            // companyProfileModels comes straight from the use case rather than
                            // through bodyOrNull, and its contentModel is read directly.
                            CompositeResult(
                                adViewData = adViewDataActual,
                                breadcrumbListData = breadcrumbs.bodyOrNull(),
                                companyProfileModels = companyProfileModels,
                                realestateData = RealestateData(
                                    adViewData = adViewDataActual,
                                    contentData = companyProfileModels.contentModel,
                                    companyProfileModels = companyProfileModels,
                                    breadcrumbListData = breadcrumbs.bodyOrNull(),
                                    financeLinksData = financeLinksData.bodyOrNull(),
                                    neighborhoodProfile = neighborhoodProfile.bodyOrNull(),
                                    loanCalculatorData = loanProfile.bodyOrNull(),
                                    floorPlan = getFloorPlans(adViewDataActual, floorPlanResult?.uris)
                                ),
                                floorPlan = getFloorPlans(adViewDataActual, floorPlanResult?.uris)
                            )
                        }
                    }

                    // Business ads zip five requests. Neighbourhood and loan data are set to null
                    // in RealestateData, and floor plans go only into RealestateData, not into the
                    // top-level floorPlan field.
                    isBusinessAd(adType) -> {
                        Singles.zip(
                            adViewDataObservable,
                            breadcrumbsObservable,
                            companyProfileModelsSingle,
                            financeLinksDataSingle,
                            floorPlanServiceSingle
                        ) { adViewData,
                            breadcrumbs,
                            companyProfileModels,
                            financeLinksData,
                            floorPlans ->
                            val adViewDataActual = adViewData.bodyOrNull()
                            val floorPlansResult = floorPlans.bodyOrNull()
                            CompositeResult(
                                adViewData = adViewDataActual,
                                breadcrumbListData = breadcrumbs.bodyOrNull(),
                                companyProfileModels = companyProfileModels,
                                financeData = financeLinksData.bodyOrNull(),
                                realestateData = RealestateData(
                                    adViewData = adViewDataActual,
                                    contentData = companyProfileModels.contentModel,
                                    companyProfileModels = companyProfileModels,
                                    breadcrumbListData = breadcrumbs.bodyOrNull(),
                                    financeLinksData = financeLinksData.bodyOrNull(),
                                    neighborhoodProfile = null,
                                    loanCalculatorData = null,
                                    floorPlan = getFloorPlans(adViewDataActual, floorPlansResult?.uris)
                                )
                            )
                        }
                    }

                    // External letting ads take two stages. The first zip gathers the ad view,
                    // breadcrumbs, neighbourhood and floor plans, and that ad view decides the
                    // ownership flag for the letting profile request.
                    isRealestateNam2Letting(adType) -> {
                        val nam2DataObservable = Singles.zip(
                            adViewDataObservable,
                            breadcrumbsObservable,
                            neighbourhoodObservable,
                            floorPlanServiceSingle
                        ) { adViewData,
                            breadcrumbs,
                            neighborhoodProfile,
                            floorPlanResponse ->
                            val adViewDataActual = adViewData.bodyOrNull()
                            val floorPlanResult = floorPlanResponse.bodyOrNull()
                            CompositeResult(
                                adViewData = adViewDataActual,
                                breadcrumbListData = breadcrumbs.bodyOrNull(),
                                neighborhoodProfile = neighborhoodProfile.bodyOrNull(),
                                floorPlan = getFloorPlans(adViewDataActual, floorPlanResult?.uris)
                            )
                        }

                        // Rebuilds the result from the first stage and adds the letting profile.
                        // If that request still errors after one retry, the whole Single errors.
                        nam2DataObservable
                            .flatMap { compositeResult ->
                                // The letting profile request differs when the logged-in user owns the ad
                                val currentUserIsOwner =
                                    compositeResult.adViewData?.meta?.ownerId == spidInfo.finnUserId
                                val lettingProfileObservable = lettingExternalService.getProfile(adId, currentUserIsOwner).retry(1)
                                lettingProfileObservable
                                    .map { lettingProfile ->
                                        CompositeResult(
                                            adViewData = compositeResult.adViewData,
                                            breadcrumbListData = compositeResult.breadcrumbListData,
                                            neighborhoodProfile = compositeResult.neighborhoodProfile,
                                            lettingExternalProfile = lettingProfile.bodyOrNull(),
                                            floorPlan = compositeResult.floorPlan
                                        )
                                    }
                            }
                    }

                    else -> {
                        // The other company-profile types load objectResults from the url,
                        // together with breadcrumbs and the company profile only.
                        Singles.zip(
                            adResultsObservable,
                            breadcrumbsObservable,
                            companyProfileModelsSingle
                        ) { adResults,
                            breadcrumbs,
                            profileModels ->
                            CompositeResult(
                                objectResults = adResults.bodyOrNull(),
                                breadcrumbListData = breadcrumbs.bodyOrNull(),
                                companyProfileModels = profileModels
                            )
                        }
                    }
                }
            }

            // Without the company-profile block, a Nam2 ad gets only its ad view and breadcrumbs.
            isRealestateNam2(adType) -> {
                adViewDataObservable.zipWith(breadcrumbsObservable, BiFunction<
                        Response<out AdViewData?>,
                        Response<out AdBreadcrumbListData?>,
                        CompositeResult
                        > { data, breadCrumbData ->
                    CompositeResult(
                        adViewData = data.bodyOrNull(),
                        breadcrumbListData = breadCrumbData.bodyOrNull()
                    )
                })
            }

            isRealestateDevelopmentAd(adType) -> {
                Singles.zip(
                    adResultsObservable,
                    breadcrumbsObservable,
                    newConstructionObservable,
                    financeLinksDataSingle
                ) { adResults, breadcrumbs, newConstruction, financeLinksData ->
                    CompositeResult(
                        objectResults = adResults.bodyOrNull(),
                        breadcrumbListData = breadcrumbs.bodyOrNull(),
                        newConstructionAdDetail = newConstruction.bodyOrNull(),
                        financeData = financeLinksData.bodyOrNull()
                    )
                }
            }

            else -> {
                // Any other type falls back to object results from the url plus breadcrumbs.
                Singles.zip(adResultsObservable, breadcrumbsObservable) { adResults, breadcrumbs ->
                    CompositeResult(objectResults = adResults.bodyOrNull(), breadcrumbListData = breadcrumbs.bodyOrNull())
                }
            }
        }
    }

    /**
     * Matches exactly three business type strings, and the comparison is case sensitive.
     */
    fun isBusinessAd(adType: String): Boolean =
        when (adType) {
            "realestate-business-sale",
            "realestate-business-letting",
            "realestate-business-plot" -> {
                true
            }
            else -> false
        }

    /**
     * Like isEfs, this compares against a single enum value, so an unknown or differently cased
     * type gives false.
     */
    fun isKfs(adType: String): Boolean =
        adType == NyByggAdType.REALESTATE_PLANNED.value

    fun isEfs(adType: String): Boolean =
        adType == NyByggAdType.REALESTATE_DEVELOPMENT_SINGLE.value

    /**
     * Membership in AdTypes.realestateDevelopment. hasRealestateCompanyProfile also accepts every
     * type in this list.
     */
    fun isRealestateDevelopmentAd(adType: String): Boolean =
        AdTypes.realestateDevelopment.contains(adType)

    fun isPtsOrPtsf(adType: String): Boolean =
        when (adType) {
            NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE.value,
            NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT.value -> {
                true
            }
            else -> false
        }

    /**
     * The unit values are separate from the project values, so a unit type fails isPtsOrPtsf and a
     * project type fails this check.
     */
    fun isPtsOrPtsfUnit(adType: String): Boolean =
        when (adType) {
            NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE.value,
            NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT.value -> {
                true
            }
            else -> false
        }

    /**
     * Because && binds tighter than ||, the home type is always true. Leisure sale and abroad sale
     * are true only while the REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED feature is not
     * supported. Example: leisure sale with the feature supported gives false || (false && true),
     * which is false.
     */
    fun isRealestateNam2(adType: String): Boolean =
        adType == RealestateAdType.REALESTATE_HOME.value ||
                !Feature.REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED
                    .isSupported() &&
                (adType == RealestateAdType.REALESTATE_LEISURE_SALE.value ||
                        adType == RealestateAdType.REALESTATE_ABROAD_SALE.value)

    /**
     * Only the external letting type counts.
     */
    fun isRealestateNam2Letting(adType: String): Boolean =
        when (adType) {
            RealestateAdType.REALESTATE_LETTING_EXTERNAL.value -> {
                true
            }
            else -> false
        }

    /**
     * True for any type in either the realestate list or the development list. This check decides
     * whether the first block of createCompositeResultObservable is used.
     */
    fun hasRealestateCompanyProfile(adType: String): Boolean =
        AdTypes.realestate.contains(adType) || AdTypes.realestateDevelopment.contains(adType)

    /**
     * Returns the body only for a successful response, meaning a status from 200 to 299 in
     * Retrofit. Any other status gives null, and a successful response can still carry a null
     * body.
     */
    fun <T> Response<T>.bodyOrNull(): T? =
        if (isSuccessful) { this.body() } else null
}
