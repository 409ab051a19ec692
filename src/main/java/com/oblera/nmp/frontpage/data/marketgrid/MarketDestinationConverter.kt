/*
 * Turns a MarketDestinationDto into a MarketDestination, or into null when it holds nothing
 * usable. A DTO with no priority list can only become a web-URL destination. With a priority list,
 * the converter picks one web URL from either url or path, converts the search target and nav path
 * through the injected converters, and maps the priority strings to actions. Empty or malformed
 * input is logged through nmpLogWrapper and never throws.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction

public class MarketDestinationConverter(
    private val searchTargetConverter: MarketSearchTargetConverter,
    private val marketPathConverter: MarketPathConverter,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    fun destinationFromDestinationDto(destinationDto: MarketDestinationDto?): MarketDestination? {
        return when {
            destinationDto == null -> null
            // With a null or empty priority list, only url is looked at; searchTarget, path and
            // navPath are ignored, even when present.
            destinationDto.priority.isNullOrEmpty() -> {
                if (!destinationDto.url.isNullOrBlank()) {
                    MarketDestination(webUrl = destinationDto.url)
                } else {
                    nmpLogWrapper.e(
                        "MarketDestinationConverter",
                        Exception(
                            "destination components were empty, returning null",
                        ),
                    )
                    null
                }
            }

            else -> {
                val priority = destinationDto.priority
                // contains tests membership, not order, so a list holding both the URL and the
                // PATH strings always takes destinationDto.url. This holds even when PATH comes
                // first and url is blank.
                val path = if (priority.contains(MarketDestinationPrioritiesDto.URL.backendString)) {
                    destinationDto.url
                } else if (priority.contains(MarketDestinationPrioritiesDto.PATH.backendString)) {
                    marketPathConverter.fullUrlFromPath(destinationDto.path)
                } else {
                    null
                }
                val searchTarget = searchTargetConverter.searchTargetFromDto(destinationDto.searchTarget)
                // navPath is converted whatever the priority list says.
                val navPath = marketPathConverter.fullUrlFromPath(destinationDto.navPath)
                // Null is returned only when all three parts are missing. A blank path counts as
                // missing, but navPath and searchTarget are only checked for null.
                if (searchTarget == null && navPath == null && path.isNullOrBlank()) {
                    nmpLogWrapper.e(
                        "MarketDestinationConverter",
                        Exception(
                            "destination components were empty, returning null",
                        ),
                    )
                    null
                } else {
                    MarketDestination(
                        searchTarget = searchTarget,
                        url = path,
                        navPath = navPath,
                        priority = convertPriority(priority),
                    )
                }
            }
        }
    }

    /**
     * Both URL and PATH map to WEB, so a list holding both strings yields two WEB actions. Unknown
     * strings are logged and dropped, which leaves the order of the rest unchanged.
     */
    private fun convertPriority(input: List<String>): List<MarketDestinationAction> {
        val res = input.mapNotNull {
            when {
                it == MarketDestinationPrioritiesDto.NATIVE_NAV.backendString ->
                    MarketDestinationAction.NATIVE
                it == MarketDestinationPrioritiesDto.SEARCH.backendString ->
                    MarketDestinationAction.SEARCH
                it == MarketDestinationPrioritiesDto.URL.backendString ||
                    it == MarketDestinationPrioritiesDto.PATH.backendString ->
                    MarketDestinationAction.WEB
                else -> {
                    nmpLogWrapper.e(
                        "MarketDestinationConverter",
                        Exception(
                            "convertPriority::unknown priority " +
                                "\"$it\" received, returning null",
                        ),
                    )
                    null
                }
            }
        }
        // WEB is expected to be the last action; a misplaced or missing WEB is only logged
        when (res.indexOf(MarketDestinationAction.WEB)) {
            // indexOf gives the first WEB, or -1 if there is none. For [NATIVE, WEB] it is 1,
            // which equals size - 1, so nothing is logged. For [WEB, SEARCH] or [WEB, WEB] it is 0
            // while size - 1 is 1, so the warning is logged. An empty list gives -1 == -1 and
            // passes silently.
            res.size - 1 -> {
                // we have a proper configuration
            }
            else -> {
                nmpLogWrapper.e(
                    "MarketDestinationConverter",
                    Exception(
                        "convertPriority::last item of the priority actions list is not WEB, " +
                            "items with a lower priority than WEB will not be used",
                    ),
                )
            }
        }

        // The list is returned unchanged even when the warning above fires.
        return res
    }
}
