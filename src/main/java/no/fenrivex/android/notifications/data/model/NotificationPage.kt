package no.fenrivex.android.notifications.data.model

import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.android.ui.widget.result.FinnResultLayout

/**
 * One tab of the notification centre, with its list and what the result layout shows.
 */
interface NotificationPage {
    val adapter: NotificationAdapter
    val type: Type
    var resultModeWrapper: ResultModeWrapper

    /**
     * Shows the list when it has rows and the empty state when it has none.
     */
    fun setResultModeForSize(size: Int) {
        resultModeWrapper = ResultModeWrapper(
            if (size > 0) FinnResultLayout.FinnResultLayoutMode.RESULT else FinnResultLayout.FinnResultLayoutMode.EMPTY,
        )
    }

    /**
     * The value is the tab's view type in the pager, so each must be unique.
     */
    enum class Type(val value: Int) {
        SAVED_SEARCH_PAGE(0),
        TIPS_PAGE(1);

        companion object {
            fun fromValue(value: Int): Type = entries.first { it.value == value }
        }
    }
}
