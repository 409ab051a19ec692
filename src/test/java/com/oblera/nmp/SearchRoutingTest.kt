/*
 * Checks which navigation action getGlobalNavDirections picks for a search list by building a
 * GlobalScreens.SearchList with the query "sykkel" and a chosen key, then reading the returned
 * Direction's action id and arguments.
 */
package com.oblera.nmp

import no.fenrivex.android.navigation.GlobalScreens
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The navigator resolves a search list to the search graph of its key's index; a key of
 * no vertical index falls back to recommerce search.
 */
@RunWith(RobolectricTestRunner::class)
class SearchRoutingTest {

    @After
    fun tearDown() {
        // Clears any global Koin context after each test, so the next test does not start with one
        // already set.
        stopKoin()
    }

    /**
     * The cast makes the test fail with a ClassCastException if the navigator returns another kind
     * of event; savedSearchId stays null unless a test passes one.
     */
    private fun actionFor(searchKey: SearchKey, savedSearchId: Long? = null): NavigationEvent.Direction =
        getGlobalNavDirections(GlobalScreens.SearchList(params = mapOf("q" to listOf("sykkel")), searchKey = searchKey,
            savedSearchId = savedSearchId)) as NavigationEvent.Direction

    @Test
    fun eachIndexOpensItsVerticalSearch() {
        assertEquals(R.id.toMobilitySearch, actionFor(SearchKey.SEARCH_ID_CAR_BUS).direction.actionId)
        assertEquals(R.id.toRealEstateSearch, actionFor(SearchKey.SEARCH_ID_COMMERCIAL_SALE).direction.actionId)
        assertEquals(R.id.toJobSearch, actionFor(SearchKey.SEARCH_ID_JOB_FULLTIME).direction.actionId)
        assertEquals(R.id.toRecommerceSearch, actionFor(SearchKey.SEARCH_ID_BAP_ALL).direction.actionId)
        assertEquals(R.id.toRecommerceSearch, actionFor(SearchKey.SEARCH_ID_TRAVEL_FLIGHT).direction.actionId)
    }

    @Test
    fun aSearchWithoutSavedSearchCarriesMinusOne() {
        // A null id reaches the arguments as -1, while a given id such as 7 passes through
        // unchanged.
        assertEquals(-1L, actionFor(SearchKey.SEARCH_ID_CAR_BUS).direction.arguments.getLong("savedSearchId"))
        assertEquals(7L, actionFor(SearchKey.SEARCH_ID_CAR_BUS, savedSearchId = 7L).direction.arguments.getLong("savedSearchId"))
    }
}
