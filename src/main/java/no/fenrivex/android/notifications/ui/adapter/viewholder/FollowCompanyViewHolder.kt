/*
 * Row holder that hands a bound SearchNotification to its FollowCompanyView and makes the whole
 * row report item clicks.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import no.fenrivex.android.notifications.data.model.view.SearchNotification

class FollowCompanyViewHolder(
    private val view: FollowCompanyView
) : BaseItemViewHolder(view) {

    override fun setupView() {
        setDetails()
    }

    override fun setupCallbackEvents() {
        setItemClickEvent()
    }

    /**
     * Notifications of any other type leave the view unchanged.
     */
    private fun setDetails() {
        (notification as? SearchNotification)?.let {
            view.setDetails(it, eventCallback::onViewAllClicked)
        }
    }
}
