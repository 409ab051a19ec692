/*
 * Loads an item page's data as one Single. An ad-type check picks which remote calls are zipped
 * together, and each HTTP response contributes its body only when it succeeded.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.Nam2Service
import retrofit2.Response

/**
 * Figure out what kind of composite result we should create
 */
class CompositeResultUseCase(private val objectPageService: JobItemPageService, private val nam2Service: Nam2Service, private val breadcrumbsService: BreadcrumbsService) {

    /**
     * Aggregated jobs ads combine ad view data with breadcrumbs, and every other type combines
     * object results with breadcrumbs, so the field from the branch not taken stays null.
     */
    fun createCompositeResultObservable(adId: Long, url: String, adType: String): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")
        val adViewData: Single<Response<AdViewData>> = nam2Service.getAdViewWithResponse(adId)
        val objectResult = objectPageService.getObjectResults(url)
        val adBreadcrumbs: Single<Response<AdBreadcrumbListData>> = breadcrumbsService.getAdBreadcrumbs(adId)

        return if(isAggregatedJobsAd(adType)) {
            // Zip emits once both sources have emitted, and an error from either one fails the
            // combined Single. A non-2xx response only leaves its field null.
            Single.zip(adViewData, adBreadcrumbs) { adViewResponse, breadcrumbResponse ->
                CompositeResult(
                    adViewData = adViewResponse.bodyOrNull(),
                    breadcrumbListData = breadcrumbResponse.bodyOrNull())
            }
        } else {
            Singles.zip(objectResult, adBreadcrumbs) { objectResultResponse, breadcrumbResponse ->
                CompositeResult(
                    objectResults = objectResultResponse.bodyOrNull(),
                    breadcrumbListData = breadcrumbResponse.bodyOrNull()
                )
            }
        }
    }

    fun isAggregatedJobsAd(adType: String): Boolean = adType == JobAdType.JOB_AGGREGATED.value

    /**
     * Unsuccessful responses give null rather than their error body, so a 404 leaves the field
     * empty.
     */
    fun <T> Response<T>.bodyOrNull(): T? = if(isSuccessful) { body()} else null
}
