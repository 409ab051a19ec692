/*
 * Declares two GET calls to the content management podlet: one returns a teaser's HTML body by id,
 * the other a teaser parsed as ContentfulResponse. Both default platform to Android, so callers
 * pass only the vertical and any display flags.
 */
package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The content-marketing teasers of the content management podlet.
 */
interface ContentMarketingService {

    /**
     * The body comes back unparsed as a ResponseBody, which the caller must read and close.
     */
    @GET("/api/advertising/contentful/app/teaser/id/{id}")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    suspend fun getContentfulHtmlById(
        @Path("id") id: String,
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
        @Query("darkMode") darkMode: Boolean,
        @Query("landscapeMode") landscapeMode: Boolean,
    ): Either<Throwable, ResponseBody>

    @GET("/api/advertising/contentful/app/data/teaser/sov")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    suspend fun getContentfulSovTeaser(
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
    ): Either<Throwable, ContentfulResponse>
}
