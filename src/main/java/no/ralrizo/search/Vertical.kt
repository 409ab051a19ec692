/*
 * Lists verticals, each pairing a description from i18n with a default search key name, and finds
 * the SearchKey entries tagged with a vertical by scanning all of them.
 */
package no.ralrizo.search

import no.ralrizo.search.i18n.i18n

enum class Vertical(val description: String, val defaultSearchKey: String) {
    CAR(i18n("CAR"), "SEARCH_ID_CAR_USED"),
    BAP(i18n("BAP"), "SEARCH_ID_BAP_ALL"),
    BAP_WEBSTORE(i18n("BAP_WEBSTORE"), "SEARCH_ID_BAP_WEBSTORE_SHOP"),
    BOAT(i18n("BOAT"), "SEARCH_ID_BOAT_USED"),
    REALESTATE(i18n("REALESTATE"), "SEARCH_ID_REALESTATE_HOMES"),
    JOB(i18n("JOB"), "SEARCH_ID_JOB_FULLTIME"),
    B2B(i18n("B2B"), "SEARCH_ID_COMMERCIAL_RENT"),
    TRAVEL(i18n("TRAVEL"), "SEARCH_ID_TRAVEL_FLIGHT"),
    MC(i18n("MC"), "SEARCH_ID_MC_USED"),
    /**
     * GLOBAL shares its default key, SEARCH_ID_BAP_ALL, with BAP.
     */
    GLOBAL(i18n("GLOBAL"), "SEARCH_ID_BAP_ALL");

    /**
     * Rebuilt on every access by filtering SearchKey.entries, so the result keeps SearchKey
     * declaration order and is empty when no key names this vertical.
     */
    val searchKeys: List<SearchKey> get() = SearchKey.entries.filter { it.vertical == this }
}
