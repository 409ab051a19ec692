/*
 * A no-argument callback that only calls RealestateActions.trackClickInImageCarousel.
 */
package no.fenrivex.realestate.page

class AdTrackImageCarouselClick(private val actions: RealestateActions) : () -> Unit {
    override fun invoke() {
        actions.trackClickInImageCarousel()
    }
}
