package com.oblera.nmp.savedsearches

import androidx.annotation.StringRes

/**
 * The orders the saved searches can be listed in, with their labels. The name is what the chosen
 * order is stored as.
 */
enum class SortBy(@StringRes val stringResource: Int) {
    CREATED_DESC(R.string.saved_search_sort_created_desc),
    CREATED_ASC(R.string.saved_search_sort_created_asc),
    TITLE(R.string.saved_search_sort_title),
}
