/*
 * Closed set of page-level messages emitted on searchPageEvents: display change, state save,
 * saved-search success, and a sort parameter paired with its value.
 */
package com.oblera.nmp.foundation.search.controller

import com.oblera.nmp.foundation.search.ui.Display

sealed interface SearchPageEvent {
    data class DisplayType(val display: Display) : SearchPageEvent
    data object SaveState : SearchPageEvent
    data object SaveSearchSuccess : SearchPageEvent
    data class SortOrder(val parameter: String, val value: String) : SearchPageEvent
}
