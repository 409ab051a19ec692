package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers

/**
 * The suggestion types the related searches service answers with, matched in lower case.
 */
enum class RelatedSearchViewTypes {
    TEXT_SEARCH_TERMS_WITH_IMAGES,
    TEXT_SEARCH_TERMS;

    val lowerCase: String = name.lowercase()
}
