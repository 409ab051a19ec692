/*
 * Declares the Retrofit call that fetches the promoted ad for a search key, and the Jackson
 * wrapper its body is read into.
 */
package com.oblera.nmp.productsalesdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The promoted ad bought for the first position of a search.
 */
interface PolePositionPromotedAdService {

    /**
     * Sends this fixed header, with client and each entry of params as query parameters. Wrapping
     * the body in Response hands non-2xx replies back as a value instead of an error.
     */
    @Headers("FINN-GW-SERVICE: PRODUCT-SALES")
    @GET("pole-position/search/{searchKey}")
    fun getPromotedAdForSearch(
        @Path("searchKey") searchKey: String,
        @Query("client") client: String,
        @QueryMap params: Map<String, String>,
    ): Maybe<Response<PromotedAdResponse>>
}

/**
 * result defaults to null, so a body without it, or with unknown fields, still parses, and callers
 * must handle a missing campaign.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PromotedAdResponse(
    @JsonProperty("result") val result: CampaignResult? = null,
)
