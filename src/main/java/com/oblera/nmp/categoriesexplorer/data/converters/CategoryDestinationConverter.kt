/*
 * Builds a category destination from its DTO, choosing between a plain URL and a priority-driven
 * mix of search target, web URL and navigation path. Without priorities, only the url field
 * counts. With priorities, the search and path converters run and the priority strings become
 * ordered actions. When nothing usable remains, the converter logs and returns null.
 */
package com.oblera.nmp.categoriesexplorer.data.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryDestinationDtoV3
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryDestinationPrioritiesDto
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction

class CategoryDestinationConverter(
        private val searchTargetConverter: CategorySearchTargetConverter,
        private val categoryPathConverter: CategoryPathConverter,
        private val nmpLogWrapper: NmpLogWrapper
) {
    fun destinationFromDestinationDto(destinationDto: CategoryDestinationDtoV3?): CategoryDestination? =
            destinationDto?.let {
                // Null and empty priority lists take the same branch. A non-blank url gives a
                // destination holding only that url, and anything else is logged and yields null.
                if (it.priority.isNullOrEmpty()) {
                    it.url.takeIf { url -> !url.isNullOrBlank() }
                            ?.let {
                                CategoryDestination(null, destinationDto.url, null, null)
                            } ?: run {
                        nmpLogWrapper.e(
                                "CategoryDestinationConverter",
                                Exception("destination components were empty, returning null")
                        )
                        null
                    }
                } else {
                    // Membership, not position, decides here. If the list contains the URL string,
                    // the raw url is used even when the PATH string comes first. PATH is used only
                    // when URL is absent.
                    val urlFromPriority: String? = when {
                        it.priority!!.contains(CategoryDestinationPrioritiesDto.URL.backendString) -> it.url
                        it.priority!!.contains(CategoryDestinationPrioritiesDto.PATH.backendString) -> {
                            categoryPathConverter.fullUrlFromPath(it.path)
                        }
                        else -> null
                    }
                    val searchTarget = searchTargetConverter.searchTargetFromDto(it.searchTarget)
                    val navigationPath = categoryPathConverter.fullUrlFromPath(it.navPath)
                    // A destination is kept when any one part is usable. For example, priorities
                    // holding only URL with a blank url still produce a destination if the search
                    // target is valid.
                    if (searchTarget != null || navigationPath != null || urlFromPriority.isNullOrBlank().not()) {
                        CategoryDestination(
                                searchTarget,
                                urlFromPriority,
                                navigationPath,
                                convertPriority(it.priority!!)
                        )
                    } else {
                        nmpLogWrapper.e(
                                "CategoryDestinationConverter",
                                Exception("destination components were empty, returning null")
                        )
                        null
                    }
                }
            }

    /**
     * Keeps the input order, maps both URL and PATH to WEB, and drops unknown strings with a log.
     */
    private fun convertPriority(input: List<String>): List<CategoryDestinationAction> {
        val outputList = arrayListOf<CategoryDestinationAction>()

        input.forEach { receivedPriority: String ->
            when {
                receivedPriority == CategoryDestinationPrioritiesDto.NATIVE_NAV.backendString -> {
                    CategoryDestinationAction.NATIVE
                }
                receivedPriority == CategoryDestinationPrioritiesDto.SEARCH.backendString -> {
                    CategoryDestinationAction.SEARCH
                }
                receivedPriority == CategoryDestinationPrioritiesDto.URL.backendString || receivedPriority == CategoryDestinationPrioritiesDto.PATH.backendString -> {
                    CategoryDestinationAction.WEB
                }
                else -> {
                    nmpLogWrapper.e(
                            "CategoryDestinationConverter",
                            Exception("convertPriority::unknown priority \"$receivedPriority\" received, returning null")
                    )
                    null
                }
            }?.let {
                outputList.add(it)
            }
        }

        // Logs when WEB is absent from a non-empty list, or when anything follows the first WEB.
        // For example, URL then SEARCH gives [WEB, SEARCH], which compares index 0 against 1. An
        // empty list compares -1 with -1 and logs nothing.
        if (outputList.indexOfFirst { priority -> priority == CategoryDestinationAction.WEB } != (outputList.size - 1)) {
            nmpLogWrapper.e(
                    "CategoryDestinationConverter",
                    Exception("convertPriority::last item of the priority actions list is not WEB, items with a lower priority than WEB will not be used")
            )
        }

        return outputList
    }
}
