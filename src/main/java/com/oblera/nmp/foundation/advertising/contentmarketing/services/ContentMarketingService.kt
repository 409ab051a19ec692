/*
 * Declares Retrofit endpoints for content marketing placements and Contentful teasers, each
 * returned as an RxJava Maybe. Each endpoint carries a FINN-GW-SERVICE header naming the gateway
 * service that handles it. The car and real-estate placement calls take no arguments because the
 * vertical is fixed in their paths. The Contentful calls pass platform, vertical and display flags
 * as query parameters, and platform defaults to Android when omitted.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.services

import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingServiceResponse
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse

import io.reactivex.Maybe

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentMarketingService {

    @GET("/content/verticals/car/subverticals/used/placements/result/positions")
    @Headers("FINN-GW-SERVICE: CONTENT-MARKETING-PROVIDER")
    fun getContentMarketingCar(
    ): Maybe<List<ContentMarketingServiceResponse>>

    @GET("/content/verticals/realestate/placements/result/positions")
    @Headers("FINN-GW-SERVICE: CONTENT-MARKETING-PROVIDER")
    fun getContentMarketingRealEstate(
    ): Maybe<List<ContentMarketingServiceResponse>>

    /**
     * Returns the raw Response with an unparsed body, so the caller reads the status code and the
     * HTML text itself. The id fills the path segment.
     */
    @GET("/api/advertising/contentful/app/teaser/id/{id}")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    fun getContentfulHtmlById(
        @Path("id") id: String,
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
        @Query("darkMode") darkMode: Boolean,
        @Query("landscapeMode") landscapeMode: Boolean,
    ): Maybe<Response<ResponseBody>>

    /**
     * Wraps the parsed ContentfulResponse in a Response, so the caller can inspect the HTTP status
     * before using the body.
     */
    @GET("/api/advertising/contentful/app/data/teaser/sov")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    fun getContentfulSovTeaser(
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
    ): Maybe<Response<ContentfulResponse>>
}
