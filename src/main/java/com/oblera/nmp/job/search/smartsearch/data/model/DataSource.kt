package com.oblera.nmp.job.search.smartsearch.data.model

/**
 * Where a smart search result came from: the user's recommendations or the search itself.
 */
enum class DataSource {
    RECOMMENDATION,
    SEARCH;

    companion object {
        /** Matched by name, ignoring case; anything else counts as SEARCH. */
        fun fromString(value: String?): DataSource =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: SEARCH
    }
}
