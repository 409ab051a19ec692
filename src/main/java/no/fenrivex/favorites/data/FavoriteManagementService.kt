/*
 * Reads and writes one on/off price-change notification setting at a single path: GET reads it and
 * PUT with a bare Boolean body changes it. Both return RxJava Singles and send the same gateway
 * header.
 */
package no.fenrivex.favorites.data

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

/**
 * Whether the user is told when the price of a favorite changes.
 */
interface FavoriteManagementService {

    @get:GET("favorites/v2/settings/price-change-notification")
    @get:Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    val notificationEnabled: Single<Response<Boolean>>

    @PUT("favorites/v2/settings/price-change-notification")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun setNotificationEnabled(@Body enabled: Boolean): Single<Response<Unit>>
}
