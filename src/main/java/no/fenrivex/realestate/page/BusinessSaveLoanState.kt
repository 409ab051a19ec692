/*
 * Forwards the loan amount, typed as Number, and the duration, rate and type integers to
 * RealestateActions.saveLoanState.
 */
package no.fenrivex.realestate.page

class BusinessSaveLoanState(private val actions: RealestateActions) : (Number, Int, Int, Int) -> Unit {
    override fun invoke(
        loan: Number,
        duration: Int,
        rate: Int,
        type: Int
    ) {
        actions.saveLoanState(loan, duration, rate, type)
    }
}
