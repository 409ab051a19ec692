package com.oblera.nmp.savedsearches

/**
 * The orders the saved searches can be listed in. The name is what the chosen order is stored
 * as.
 */
enum class SortBy {
    CREATED_DESC,
    CREATED_ASC,
    TITLE,
}
