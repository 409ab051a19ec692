/*
 * Retrofit API that fetches the motor search promotion with one suspend GET.
 */
package no.fenrivex.searchdata.motorpromo

import retrofit2.http.GET

interface MotorPromoService {
    @GET("mobility/promo/search")
    suspend fun getMotorPromo(): MotorPromoDto
}
