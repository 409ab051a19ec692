/*
 * Turns a market destination DTO into a MarketDestination, or into null when no usable target
 * remains. The web URL is chosen through the priority list: either the direct url, or the path
 * made absolute by MarketPathConverter. The search target comes from MarketSearchTargetConverter
 * and the deep link from navPath, and convertPriority maps the priority strings to actions in the
 * same order. Problems are logged, not thrown.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketDestinationDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketDestinationPrioritiesDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction

@StabilityInferred(parameters = 0)
class MarketDestinationConverter(
    private val searchTargetConverter: MarketSearchTargetConverter,
    private val marketPathConverter: MarketPathConverter,
    private val logger: NmpLogWrapper,
) {

    fun destinationFromDestinationDto(destinationDto: MarketDestinationDto?): MarketDestination? {
        if (destinationDto == null) return null

        val priorities = destinationDto.priority
        // With no priority list, only url counts. A blank url gives null; otherwise the result has
        // just webUrl, and searchTarget, path and navPath are ignored.
        if (priorities.isNullOrEmpty()) {
            return if (destinationDto.url.isNullOrBlank()) {
                logger.e(source = TAG, throwable = Exception("destination components were empty, returning null"))
                null
            } else {
                MarketDestination(webUrl = destinationDto.url)
            }
        }

        // URL is checked before PATH, so url wins when both appear, whatever their order in the
        // list.
        val url = if (priorities.contains(MarketDestinationPrioritiesDto.URL.backendString)) {
            destinationDto.url
        } else if (priorities.contains(MarketDestinationPrioritiesDto.PATH.backendString)) {
            marketPathConverter.fullUrlFromPath(destinationDto.path)
        } else {
            null
        }

        val searchTarget = searchTargetConverter.searchTargetFromDto(destinationDto.searchTarget)
        val navPath = marketPathConverter.fullUrlFromPath(destinationDto.navPath)

        // The result is null only when all three parts are missing, so a kept destination may hold
        // parts that its priority list never names.
        if (searchTarget == null && navPath == null && url.isNullOrBlank()) {
            logger.e(source = TAG, throwable = Exception("destination components were empty, returning null"))
            return null
        }

        return MarketDestination(
            searchTarget = searchTarget,
            webUrl = url,
            deepLink = navPath,
            priority = convertPriority(priorities),
        )
    }

    fun convertPriority(input: List<String>): List<MarketDestinationAction> {
        val action = input.mapNotNull { priorityString ->
            when (priorityString) {
                MarketDestinationPrioritiesDto.NATIVE_NAV.backendString -> MarketDestinationAction.NATIVE
                MarketDestinationPrioritiesDto.SEARCH.backendString -> MarketDestinationAction.SEARCH
                // URL and PATH both map to WEB, so a list naming both yields two WEB entries.
                MarketDestinationPrioritiesDto.URL.backendString, MarketDestinationPrioritiesDto.PATH.backendString -> {
                    MarketDestinationAction.WEB
                }

                else -> {
                    logger.e(source = TAG, throwable = Exception("convertPriority::unknown priority \"$priorityString\" received, returning null"))
                    null
                }
            }
        }
        // WEB missing gives -1, which also differs from lastIndex and logs. An empty list gives -1
        // on both sides, so nothing is logged. For example, [NATIVE, WEB, SEARCH] compares 1 with
        // 2 and logs.
        val indexOfWeb = action.indexOfFirst { it == MarketDestinationAction.WEB }
        if (indexOfWeb != action.lastIndex) {
            logger.e(source = TAG, throwable = Exception("convertPriority::last item of the priority actions list is not WEB, items with a lower priority than WEB will not be used"))
        }
        return action
    }

    companion object {
        private const val TAG = "MarketDestinationConverter"
    }
}
