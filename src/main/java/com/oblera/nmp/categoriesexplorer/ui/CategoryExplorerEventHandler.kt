/*
 * Turns a click on a category node into at most one navigation, carried out through callbacks the
 * caller supplies. categoryNodeClicked tracks the click and then takes one of two paths. If the
 * destination has a priority list, each action is handed in order to tryHandleDestinationAction
 * until one reports success. Otherwise the node's web URL is used. Each try-handler returns false
 * when its data is missing, which moves the loop on to the next action. Only the search path asks
 * the location persistence manager and the filters decider before it navigates.
 */
package com.oblera.nmp.categoriesexplorer.ui

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestination
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryDestinationAction
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget
import com.oblera.nmp.categoriesexplorer.tracking.CategoriesExplorerTracker
import no.fenrivex.charcoal.controllers.selection.LocationPersistenceManager
import no.fenrivex.searchutils.SearchScreenShowFiltersDecider
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.SearchKey

class CategoryExplorerEventHandler(
    private val categoryExplorerTracker: CategoriesExplorerTracker,
    private val locationPersistenceManager: LocationPersistenceManager,
    private val searchScreenShowFiltersDecider: SearchScreenShowFiltersDecider,
    private val nmpLogWrapper: NmpLogWrapper,
) {

    fun categoryNodeClicked(
        categoryNode: CategoryNode,
        navigateToAuthExternalLink: (url: String) -> Unit,
        navigateToSearchScreenWithSearchKey: (queryParamsMap: Map<String, List<String>>, searchKey: SearchKey, isSearchFiltersVisible: Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ) {
        nmpLogWrapper.dLocalOnly(
            tag = TAG,
            format = "categoryNodeClicked::categoryNode id = ${categoryNode.id}"
        )

        // Tracking runs before the destination check, so a node with no destination still records
        // a click.
        categoryExplorerTracker.trackClickCategory(categoryNode.tracking, categoryNode.id)

        val destination = categoryNode.destination
        // A node without a destination stops here after only a local debug log, and no callback is
        // invoked.
        if (destination == null) {
            nmpLogWrapper.dLocalOnly(
                tag = TAG,
                format = "categoryNodeClicked, but has no destination, Item should not be clickable"
            )
            return
        }

        val priorityActions = destination.priority
        // A null list and an empty list both take the fallback. For example, priority = [] ignores
        // the search target and the deep link and uses only webUrl.
        if (!priorityActions.isNullOrEmpty()) {
            loopOnPrioritisedActions(
                priorityActions,
                destination,
                navigateToAuthExternalLink,
                navigateToSearchScreenWithSearchKey,
                tryNavigateToDeepLinkUri
            )
        } else {
            val urlToDefaultTo = destination.webUrl
            // A blank value such as "  " counts as missing: an error is logged and no navigation
            // happens.
            if (urlToDefaultTo.isNullOrBlank()) {
                nmpLogWrapper.e(
                    TAG,
                    Exception(
                        "categoryNodeClicked::fno priority specified but no URL provided to default to for $categoryNode"
                    )
                )
            } else {
                navigateToAuthExternalLink(
                    urlToDefaultTo
                )
            }
        }
    }


    /**
     * Tries the actions in list order. For example, with [NATIVE, WEB], if the deep-link callback
     * returns false the loop falls through to WEB. If webUrl is also blank, nothing navigates and
     * only the debug log below records it.
     */
    private fun loopOnPrioritisedActions(
        orderedDestinationActions: List<CategoryDestinationAction>,
        destination: CategoryDestination,
        navigateToAuthExternalLink: (url: String) -> Unit,
        navigateToSearchScreenWithSearchKey: (queryParamsMap: Map<String, List<String>>, searchKey: SearchKey, isSearchFiltersVisible: Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ) {
        // Stop at the first action that manages to navigate
        for (destinationAction in orderedDestinationActions) {
            val wasHandled = tryHandleDestinationAction(
                destinationAction,
                destination,
                navigateToAuthExternalLink,
                navigateToSearchScreenWithSearchKey,
                tryNavigateToDeepLinkUri
            )
            if (wasHandled) {
                return
            }
        }
        nmpLogWrapper.dLocalOnly(
            tag = TAG,
            format = "categoryNodeClicked::loopOnPrioritisedActions::all navigation actions failed"
        )
    }

    /**
     * Sends each action to the handler for the matching field of the destination. The returned
     * Boolean is what decides whether the loop stops.
     */
    private fun tryHandleDestinationAction(
        destinationAction: CategoryDestinationAction,
        destination: CategoryDestination,
        navigateToAuthExternalLink: (url: String) -> Unit,
        navigateToSearchScreenWithSearchKey: (queryParamsMap: Map<String, List<String>>, searchKey: SearchKey, isSearchFiltersVisible: Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ): Boolean {
        return when (destinationAction) {
            CategoryDestinationAction.SEARCH -> {
                tryHandleSearchDestination(
                    destination.searchTarget,
                    navigateToSearchScreenWithSearchKey
                )
            }
            CategoryDestinationAction.WEB -> {
                tryHandleWebDestination(
                    destination.webUrl,
                    navigateToAuthExternalLink
                )
            }
            CategoryDestinationAction.NATIVE -> {
                tryHandleNativeDestination(
                    destination.deepLink, tryNavigateToDeepLinkUri
                )
            }
        }
    }

    private fun tryHandleSearchDestination(
        searchTarget: CategorySearchTarget?,
        navigateToSearchScreenWithSearchKey: (queryParamsMap: Map<String, List<String>>, searchKey: SearchKey, isSearchFiltersVisible: Boolean) -> Unit,
    ): Boolean {
        // This is null when the target, its key or the conversion gives null. Any of these makes
        // the action fail, so the loop tries the next one.
        val searchKey = searchTarget?.searchKey?.toSearchKey()
        if (searchKey == null) {
            nmpLogWrapper.e(
                this,
                Exception("tryHandleSearchDestination::no matching searchKey found for  ${searchTarget?.searchKey}")
            )
            return false
        }
        // Missing params become an empty map, so the persistence manager always gets a map to
        // update.
        val searchParams = searchTarget?.searchParams ?: emptyMap()
        // The updated map is used for both the filters decision and the navigation, so both see
        // the same parameters.
        val updatedSearchParams =
            locationPersistenceManager.getUpdatedSearchParams(searchParams)

        nmpLogWrapper.dLocalOnly(
            tag = TAG,
            format = "categoryNodeClicked::searchKey = $searchKey | params = $updatedSearchParams"
        )

        val showSearchFilters =
            searchScreenShowFiltersDecider.automaticallyShowFiltersOnSearchPageDestination(
                updatedSearchParams,
                searchKey
            )

        navigateToSearchScreenWithSearchKey(
            updatedSearchParams,
            searchKey,
            showSearchFilters
        )
        // Returns true as soon as the callback is invoked, because the search callback cannot
        // report failure.
        return true
    }

    private fun tryHandleWebDestination(
        url: String?,
        navigateToAuthExternalLink: (url: String) -> Unit
    ): Boolean {
        nmpLogWrapper.dLocalOnly(
            tag = TAG,
            format = "categoryNodeClicked::WEB navigation to: $url"
        )

        // Success is reported as soon as a non-blank URL is handed over; the callback gives no
        // result back.
        return if (!url.isNullOrBlank()) {
            navigateToAuthExternalLink(
                url
            )
            true
        } else {
            nmpLogWrapper.e(
                "NewFrontPageFragment",
                Exception("authNavToUrl::failed Web navigation: no URL provided")
            )
            false
        }
    }

    private fun tryHandleNativeDestination(
        deepLink: String?,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean
    ): Boolean {
        nmpLogWrapper.dLocalOnly(
            tag = TAG,
            format = "categoryNodeClicked::trying NATIVE navigation to: $deepLink"
        )
        // A null deep link gives false without calling the callback. Otherwise the callback's own
        // result decides, so a deep link it cannot route lets the loop continue.
        return deepLink?.let {
            tryNavigateToDeepLinkUri(it)
        } ?: false
    }

    companion object {
        private const val TAG = "CategoryExplorerEventHandler"
    }
}
