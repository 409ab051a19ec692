/*
 * Retrofit GET call that fetches publish choices from a full URL the caller supplies and returns
 * them as a Single.
 */
package no.fenrivex.adinput.product

import io.reactivex.Single
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import retrofit2.http.GET
import retrofit2.http.Url

interface AdInputProductService {
    @GET
    fun getPublishChoices(
        @Url url: String
    ): Single<AdInputChoicesResult>
}
