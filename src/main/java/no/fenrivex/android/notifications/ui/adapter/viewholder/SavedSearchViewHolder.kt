/*
 * Binds a SearchNotification into its SavedSearchView: setupView passes the item and the
 * callback's view-all handler to setDetails, and setupCallbackEvents installs the row click.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.notifications.data.model.view.SearchNotification

@StabilityInferred(parameters = 0)
class SavedSearchViewHolder(
    private val view: SavedSearchView
) : BaseItemViewHolder(view) {

    override fun setupView() {
        setupDetails()
    }

    override fun setupCallbackEvents() {
        setItemClickEvent()
    }

    /**
     * A notification of another type makes the as? cast yield null, so nothing is bound.
     */
    private fun setupDetails() = (notification as? SearchNotification)?.let {
        view.setDetails(
            item = it,
            onViewAllClicked = eventCallback::onViewAllClicked
        )
    }
}
