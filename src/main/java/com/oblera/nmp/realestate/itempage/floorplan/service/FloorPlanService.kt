/*
 * Retrofit declarations that fetch an ad's floor plan by ad id, in RxJava and coroutine forms.
 */
package com.oblera.nmp.realestate.itempage.floorplan.service

import arrow.core.Either

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface FloorPlanServiceLegacy {
  @GET("/v1/classification/finncode/{adId}/floor-plan")
  @Headers("FINN-GW-Service: FLOORPLAN-API")
  fun get(@Path("adId") adId: Long): Single<Response<FloorPlan>>

  /**
   * Uses the same endpoint and header as get, but suspends and yields Either with a Throwable on
   * the left.
   */
  @GET("/v1/classification/finncode/{adId}/floor-plan")
  @Headers("FINN-GW-Service: FLOORPLAN-API")
  suspend fun getFloorPlans(@Path("adId") adId: Long): Either<Throwable, FloorPlan>
}
