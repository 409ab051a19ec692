package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

/**
 * The page the related searches are asked for; requestValue is sent as the body's context.
 */
enum class RelatedSearchContext(val requestValue: String) {
    SEARCH_RESULT_PAGE("search_result_page"),
    SEMANTIC_SEARCH_RESULT_PAGE("semantic_search_result_page"),
}
