/*
 * Passes the loan amount as any Number, plus the duration, rate and type integers, to
 * RealestateActions.saveLoanState.
 */
package no.fenrivex.realestate.page

class AdSaveLoanState(private val actions: RealestateActions) : (Number, Int, Int, Int) -> Unit {
    override fun invoke(
        loan: Number,
        duration: Int,
        rate: Int,
        type: Int
    ) {
        actions.saveLoanState(loan, duration, rate, type)
    }
}
