@file:JvmName("SearchKeyUtils")

package no.fenrivex.searchutils

import no.ralrizo.search.SearchKey

/**
 * The SearchKey of this name, e.g. "SEARCH_ID_BAP_COMMON"; null for null or an unknown name.
 */
fun String?.toSearchKey(): SearchKey? =
    this?.let { name -> SearchKey.entries.firstOrNull { it.name == name } }

/**
 * True when the app can show a search for this key: it is known and not deprecated.
 */
fun SearchKey?.isSupported(): Boolean = this != null && !isDeprecated

/**
 * The search key name of a market, e.g. "bap-common" or "car/used" gives "SEARCH_ID_BAP_COMMON"
 * and "SEARCH_ID_CAR_USED".
 */
fun marketToSearchKeyString(market: String): String =
    "SEARCH_ID_" + market.uppercase().replace('-', '_').replace('/', '_')
