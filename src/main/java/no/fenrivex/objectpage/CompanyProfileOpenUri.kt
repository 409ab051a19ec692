/*
 * Forwards a nullable URL and a nullable TrackingContext to the presenter's openUri, passing nulls
 * through unchecked.
 */
package no.fenrivex.objectpage

import no.fenrivex.android.track.TrackingContext

internal class CompanyProfileOpenUri(
    private val receiver: ObjectPagePresenter,
) : (String?, TrackingContext?) -> Unit {

    override fun invoke(url: String?, context: TrackingContext?) {
        return receiver.openUri(url, context)
    }
}
