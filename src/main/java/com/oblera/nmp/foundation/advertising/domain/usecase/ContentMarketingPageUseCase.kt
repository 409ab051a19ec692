/*
 * Loads a content-marketing HTML ad in two repository steps: first the teaser list for the
 * vertical, then the HTML for the first teaser, fetched by its id with the dark-mode and landscape
 * flags. invoke unwraps the first response and hands its data list to handleSuccessResponse, which
 * makes the second call and pairs the HTML string with that teaser. Each failure comes back as
 * Either.Left. Repository errors pass through unchanged, while null data, an empty list, an empty
 * url or a null HTML result each become an Exception with its own message.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulData
import com.oblera.nmp.foundation.advertising.domain.repository.ContentMarketingRepository
import no.fenrivex.android.track.pulse.event.PulseVertical

class ContentMarketingPageUseCase(
    private val contentMarketingRepository: ContentMarketingRepository,
) {
    suspend operator fun invoke(
        pulseVertical: PulseVertical,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ContentMarketingData> =
        contentMarketingRepository.getContentfulSovTeaser(vertical = pulseVertical.vertical).let { contentfulResponse ->
            contentfulResponse.fold({
                // A repository failure is returned unchanged, without being wrapped.
                Either.Left(it)
            }, { response ->
                response?.data?.let {
                    // A null response or null data skips this call and ends in the data-is-null
                    // Left instead.
                    handleSuccessResponse(
                        data = it,
                        pulseVertical = pulseVertical,
                        darkMode = darkMode,
                        landscapeMode = landscapeMode,
                    )
                } ?: Either.Left(Exception("Failed to load Content marketing HTML ad: data is null"))
            })
        }

    /**
     * Only the first teaser is used; an empty list gives the data-is-empty Left.
     */
    private suspend fun handleSuccessResponse(
        data: List<ContentfulData>,
        pulseVertical: PulseVertical,
        darkMode: Boolean,
        landscapeMode: Boolean,
    ): Either<Throwable, ContentMarketingData> = data.firstOrNull()?.let { contentfulData ->
        if (contentfulData.url.isNotEmpty()) {
            // This return leaves handleSuccessResponse from inside the inline let, so the
            // url-is-empty Left below is reached only when the url is empty.
            return contentMarketingRepository.getContentfulHtmlById(
                id = contentfulData.id,
                vertical = pulseVertical.vertical,
                darkMode = darkMode,
                landscapeMode = landscapeMode,
            ).let { htmlData ->
                htmlData.fold({
                    Either.Left(it)
                }, {
                    // A null result here gives the htmlData-is-null Left.
                    val htmlStr = it?.string()
                    (htmlStr?.let { content ->
                        Either.Right(
                            ContentMarketingData(
                                htmlData = content,
                                contentfulData = contentfulData,
                            ),
                        )
                    } ?: Either.Left(Exception("Failed to load Content marketing HTML ad: htmlData is null")))
                })
            }
        }
        return Either.Left(Exception("Failed to load Content marketing HTML ad: url is empty"))
    } ?: Either.Left(Exception("Failed to load Content marketing HTML ad: data is empty"))

    companion object
}
