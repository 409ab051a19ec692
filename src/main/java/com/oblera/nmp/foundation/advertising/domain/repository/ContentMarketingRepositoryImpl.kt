/*
 * Passes content-marketing lookups straight to ContentMarketingService, naming every argument and
 * returning the service's Either unchanged. Errors therefore reach the caller as a Left, just as
 * the service produced them, and nothing is cached or mapped here.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import com.oblera.nmp.foundation.advertising.data.service.ContentMarketingService
import okhttp3.ResponseBody

public class ContentMarketingRepositoryImpl(
    private val contentMarketingService: ContentMarketingService,
) : ContentMarketingRepository {
    override suspend fun getContentfulSovTeaser(
        vertical: String,
    ): Either<Throwable, ContentfulResponse> {
        return contentMarketingService.getContentfulSovTeaser(vertical = vertical)
    }

    override suspend fun getContentfulHtmlById(
        id: String,
        vertical: String,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ResponseBody> {
       // Nothing is checked or changed here, so an empty id or vertical goes to the service as it
       // is, along with both display flags.
       return contentMarketingService.getContentfulHtmlById(
           id = id,
           vertical = vertical,
           darkMode = darkMode,
           landscapeMode = landscapeMode
       )
    }
}
