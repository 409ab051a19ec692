/*
 * Turns the Rx breadcrumb call into a suspend function returning Either, and maps the body into
 * the object page's breadcrumb model.
 */
package no.fenrivex.bap.util

import arrow.core.Either
import kotlinx.coroutines.rx2.await
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceBreadcrumbParameterData
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbsService
import retrofit2.HttpException

/**
 * The server's breadcrumbs of a (legacy BAP) ad in the object page's form. Left when the call
 * fails or answers without a body.
 */
suspend fun BreadcrumbsService.getAdBreadcrumbsSuspend(adId: Long): Either<Throwable, AdRecommerceBreadcrumbListData> =
    Either.catch {
        // await suspends until the call emits. An error it carries is thrown here and becomes a
        // Left.
        val response = getAdBreadcrumbs(adId).await()
        val body = response.body()
        // A non-successful status and an empty body both end up as the same kind of Left, an
        // HttpException.
        if (!response.isSuccessful || body == null) throw HttpException(response)
        body.toRecommerceBreadcrumbs()
    }

/**
 * The crumb id becomes level and page becomes destinationPage. Parameter pairs are copied one to
 * one.
 */
private fun AdBreadcrumbListData.toRecommerceBreadcrumbs() = AdRecommerceBreadcrumbListData(
    adId = adId,
    searchKey = searchKey,
    breadcrumbs = breadcrumbs.map { crumb ->
        AdRecommerceBreadcrumbData(
            level = crumb.id,
            label = crumb.label,
            destinationPage = crumb.page,
            parameters = crumb.parameters.map { RecommerceBreadcrumbParameterData(it.key, it.value) },
        )
    },
)
