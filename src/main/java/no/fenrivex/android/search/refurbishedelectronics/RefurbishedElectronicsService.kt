/*
 * Retrofit declaration that POSTs any map as the body to v1/promotions and emits one response
 * through a Single.
 */
package no.fenrivex.android.search.refurbishedelectronics

import io.reactivex.Single
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RefurbishedElectronicsService {
    @Headers("FINN-GW-SERVICE: REFURBISHED-ELECTRONICS")
    @POST("v1/promotions")
    @JvmSuppressWildcards
    fun getRefurbishedProducts(@Body params: Map<String, Any>): Single<RefurbishedElectronicsResponse>
}
