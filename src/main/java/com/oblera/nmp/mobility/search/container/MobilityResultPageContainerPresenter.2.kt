package com.oblera.nmp.mobility.search.container

/**
 * Parameter keys grouped as non-filtering, such as sort order and coordinates.
 */
internal val nonFilteringParameters = listOf(
    "sort",
    "stored-id",
    "stored-name",
    "rows",
    "notification",
    "lat",
    "lon",
    "orgId",
)
