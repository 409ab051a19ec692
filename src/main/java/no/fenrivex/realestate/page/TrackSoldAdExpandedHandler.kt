/*
 * Suspending callback that calls the view model's trackSoldAdExpanded only for true; a collapse,
 * passed as false, does nothing.
 */
package no.fenrivex.realestate.page

class TrackSoldAdExpandedHandler(private val viewModel: RealestateViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isExpanded: Boolean) {
        if (isExpanded) viewModel.trackSoldAdExpanded()
    }
}
