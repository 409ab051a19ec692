/*
 * Persists the notification screen's settings in UserPreferences: the chosen sort as an int and
 * three boolean flags. Each setting has its own key under the shared "notifications-" prefix.
 * Every getter and setter goes straight to storage, so nothing is cached here.
 */
package no.fenrivex.android.notifications.data.local

import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.storage.UserPreferences

private const val NC_PREFIX = "notifications-"
private const val NC_SORT_SELECTION = "${NC_PREFIX}sort-selection"
private const val NC_TAB_OPENED = "${NC_PREFIX}tab-opened"
private const val NC_SEARCH_TAB_SELECTED = "${NC_PREFIX}saved-search-tab-selected"
private const val NC_TIPS_TAB_SELECTED = "${NC_PREFIX}tips-tab-selected"

class NotificationPreferences(private val preferences: UserPreferences) {

    /**
     * Stored as the Sort's int value; when nothing is stored, the getter passes 1 to Sort.fromInt.
     */
    var selectedSort: Sort
        get() = Sort.fromInt(preferences.getInt(NC_SORT_SELECTION, 1))
        set(value) = preferences.setInt(NC_SORT_SELECTION, value.value)

    var notificationsTabOpened: Boolean
        get() = preferences.getBoolean(NC_TAB_OPENED)
        set(value) = preferences.setBoolean(NC_TAB_OPENED, value)

    var searchTabSelected: Boolean
        get() = preferences.getBoolean(NC_SEARCH_TAB_SELECTED)
        set(value) = preferences.setBoolean(NC_SEARCH_TAB_SELECTED, value)

    var tipsTabSelected: Boolean
        get() = preferences.getBoolean(NC_TIPS_TAB_SELECTED)
        set(value) = preferences.setBoolean(NC_TIPS_TAB_SELECTED, value)
}
