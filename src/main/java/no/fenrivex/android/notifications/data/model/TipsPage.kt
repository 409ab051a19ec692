/*
 * Holds one page's adapter and a lambda that supplies the list's scroll state on demand, with its
 * type defaulting to TIPS_PAGE. resultModeWrapper starts as RESULT and, as a body property, is
 * left out of equals and copy.
 */
package no.fenrivex.android.notifications.data.model

import android.os.Parcelable
import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.android.ui.widget.result.FinnResultLayout

data class TipsPage(
    override val adapter: NotificationAdapter,
    val scrollState: () -> Parcelable?,
    override val type: NotificationPage.Type = NotificationPage.Type.TIPS_PAGE,
) : NotificationPage {
    override var resultModeWrapper: ResultModeWrapper = ResultModeWrapper(FinnResultLayout.FinnResultLayoutMode.RESULT)
}
