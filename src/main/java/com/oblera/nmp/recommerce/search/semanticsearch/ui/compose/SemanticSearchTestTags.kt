/*
 * String constants used as Compose test tags, so UI tests can find the semantic search sections,
 * buttons and error or empty views. Tests match on these exact strings, so renaming a value breaks
 * lookups; TOP_NAV_INFO_BUTTON_TEST_TAG, for example, is set on the info row of the top bar.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

internal const val TITLE_SECTION_TEST_TAG = "titleSection"
internal const val SEARCH_AND_FILTER_SECTION_TEST_TAG = "searchAndFilterSection"
internal const val HITS_AND_FILTERS_SECTION_TEST_TAG = "hitsAndFiltersSection"
internal const val HITS_FILTERS_DIVIDER_TEST_TAG = "hitsFiltersDivider"
internal const val TOP_NAV_BAR_TEST_TAG = "topNavigationBar"
internal const val TOP_NAV_INFO_BUTTON_TEST_TAG = "topBarInfoButton"
internal const val FURTHER_INFORMATION_SECTION_TEST_TAG = "furtherInformationSection"
internal const val HITS_TEXT_TEST_TAG = "hitsText"
internal const val FILTER_BUTTON_TEST_TAG = "filterButton"
internal const val CLEAR_SEARCH_BUTTON_TEST_TAG = "clearSearchButton"
internal const val SELECTED_FILTERS_TEST_TAG = "selectedFilters"
internal const val RECOVERABLE_ERROR_VIEW_TEST_TAG = "recoverableErrorView"
internal const val NON_RECOVERABLE_ERROR_VIEW_TEST_TAG = "nonRecoverableErrorView"
internal const val EMPTY_VIEW_TEST_TAG = "emptyView"
