/*
 * Forwards the x and y scroll values, in that order, to RealestateActions.scrollPage.
 */
package no.fenrivex.realestate.page

class BusinessScrollPage(private val actions: RealestateActions) : (Int, Int) -> Unit {
    override fun invoke(x: Int, y: Int) {
        actions.scrollPage(x, y)
    }
}
