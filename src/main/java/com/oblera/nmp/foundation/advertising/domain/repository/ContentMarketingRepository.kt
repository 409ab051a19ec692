/*
 * Content-marketing data source: a teaser per vertical, or a teaser's raw HTML by id and display
 * flags. Each result is an Either with a Throwable on the left.
 */
package com.oblera.nmp.foundation.advertising.domain.repository

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import okhttp3.ResponseBody

interface ContentMarketingRepository {
    suspend fun getContentfulSovTeaser(vertical: String): Either<Throwable, ContentfulResponse>

    suspend fun getContentfulHtmlById(
        id: String,
        vertical: String,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ResponseBody>
}
