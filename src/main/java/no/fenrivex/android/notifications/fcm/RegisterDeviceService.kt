/*
 * Retrofit interface for the device registry. register POSTs the JSON body, and unregister sends a
 * DELETE with deviceType and token in the path. Both return a Completable that the caller
 * subscribes to.
 */
package no.fenrivex.android.notifications.fcm

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RegisterDeviceService {
  @Headers(
    "FINN-GW-Service: Kafka-bridge",
    "Content-Type:application/json"
  )
  @POST("public/v2/devices")
  fun register(@Body device: RegisterDeviceBody): Completable
  /**
   * Retrofit leaves out the Authorization header when authorization is null.
   */
  @DELETE("public/v2/devices/{deviceType}/{token}")
  @Headers("FINN-GW-Service: Kafka-bridge")
  fun unregister(
    @Path("deviceType") deviceType: String,
    @Path("token") token: String?,
    @Header("Authorization") authorization: String?
  ): Completable
}
