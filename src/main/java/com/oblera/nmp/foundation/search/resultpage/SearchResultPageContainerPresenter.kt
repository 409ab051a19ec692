package com.oblera.nmp.foundation.search.resultpage

const val SEARCH_RESULT_CLICKED_EVENT_NAME = "Search result clicked"
/**
 * Parameter keys treated as not narrowing the result set.
 */
val nonFilteringParameters = listOf(
    "sort",
    "stored-id",
    "stored-name",
    "rows",
    "notification",
    "lat",
    "lon",
    "orgId"
)
