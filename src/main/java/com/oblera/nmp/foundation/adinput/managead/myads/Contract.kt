/*
 * Defines the contract between the my-ads screen and its presenter. The presenter drives loading,
 * paging, search and tab and item clicks. The view renders tabs, results, and empty, error and
 * logged-out states, and handles navigation.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import com.oblera.nmp.foundation.adinput.managead.AdSummaryFacet
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.android.clientmessage.model.ClientMessage

object Contract {

    interface View {
        /**
         * A null selection means no tab is marked as chosen.
         */
        fun setTabs(selected: AdSummaryFacet?, items: List<AdSummaryFacet>)

        fun setResults(items: List<AdSummaryResult>)

        fun setQuery(query: String)

        fun handleClientMessage(clientMessage: ClientMessage?): Boolean

        fun showErrorState(throwable: Throwable)

        fun showLoggedOutState()

        fun showProgressIfAppropriate()

        /**
         * Appends a page after the current items, unlike setResults, which replaces them.
         */
        fun addResults(items: List<AdSummaryResult>)

        fun showMoreError(throwable: Throwable)

        fun showNoResultsFor(query: String)

        fun showUserHasNoAds()

        fun navigateToAdManagement(item: AdSummaryResult)

        fun navigateToCreateAd()

        fun scrollToPosition(scrollPosition: Int)

        /**
         * Read-only counterpart of scrollToPosition, exposing the list's current position.
         */
        val scrollPosition: Int

        val numberOfItems: Int

        fun scrollTabBarTo(scrollPosition: Int)

        /**
         * Read-only counterpart of scrollTabBarTo, exposing where the tab bar is scrolled.
         */
        val tabBarScrollPosition: Int
    }

    interface Presenter {
        fun load()

        fun loadMore()

        fun search(query: String)

        fun tabClicked(facet: AdSummaryFacet)

        fun itemClicked(item: AdSummaryResult)
    }
}
