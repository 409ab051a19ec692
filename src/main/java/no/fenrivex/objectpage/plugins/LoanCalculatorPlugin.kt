/*
 * Fills in the loan calculator on an ad's object page after the page layout is inflated.
 * afterInflate gets the page presenter and the loan service from Koin and asks the service for the
 * loan profile of the presenter's ad id. It then hands the subscription to the presenter through
 * watchDisposable. A successful reply is passed to the calculator view, with any loan state the
 * presenter already holds laid over it. An empty or failed reply hides that view instead, and all
 * view work is skipped while the presenter has no view.
 */
package no.fenrivex.objectpage.plugins

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.loancalculator.LoanCalculatorView
import no.fenrivex.realestate.loancalculator.LoanInitialResponse
import no.fenrivex.realestate.loancalculator.LoanStateData
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class LoanCalculatorPlugin : ObjectPagePlugin {

    override fun afterInflate(container: ViewGroup) {
        // Falls back to the root Koin scope when the context has no scope of its own
        val presenter: ObjectPagePresenter = container.context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
        val service: LoanCalculatorService = container.context.getKoinScope()?.get<LoanCalculatorService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<LoanCalculatorService>()
        val adId = presenter.objectPageArgs.adId

        // The ad id is a Long in the page args, but the service takes it as a string, so 123
        // becomes "123".
        val loanProfile = service.getLoanProfile(adId.toString())

        // The subscription goes to the presenter's watchDisposable, so this plugin keeps no handle
        // of its own to dispose it.
        presenter.watchDisposable(
            loanProfile.subscribe(
                {
                    // A 2xx reply with no body counts as a failure and hides the calculator, just
                    // like a non-2xx reply.
                    if (it.isSuccessful && it.body() != null) {
                        val body = it.body()!!
                        // When the presenter holds saved loan state, the user's equity, period,
                        // rate and cost replace the server's values. Otherwise the server body is
                        // used as it is.
                        val response = presenter.loanData?.let { savedState ->
                            updateResponseWithSavedState(body, savedState)
                        } ?: body
                        // With no presenter view, the reply is dropped rather than drawn.
                        if (presenter.view != null) {
                            showLoanCalculator(container, response, adId, presenter::saveLoanState, presenter::watchDisposable)
                        }
                    } else {
                        presenter.view?.let { hideLoanCalculator(container) }
                    }
                },
                {
                    presenter.view?.let { hideLoanCalculator(container) }
                    NmpLog.e(this, it)
                }
            )
        )
    }

    /**
     * Builds a copy of the server reply in which only equity, period, nominellrente and cost come
     * from the saved state. Logo, settings, fees, totals, rates and monthly price stay as the
     * server sent them.
     */
    private fun updateResponseWithSavedState(
        response: LoanInitialResponse,
        savedState: LoanStateData
    ): LoanInitialResponse {
        // Arguments are positional, so their order must match the LoanInitialResponse constructor
        // exactly. Swapping two arguments of the same type would still compile and quietly mix up
        // fields.
        return LoanInitialResponse(
            response.logoUrl,
            response.data,
            response.effectiveRate,
            savedState.equity,
            response.equitySettings,
            response.loanAmount,
            response.monthlyPrice,
            savedState.period,
            response.periodSettings,
            savedState.nominellrente,
            savedState.cost,
            response.priceSettings,
            response.totalFees,
            response.totalLoan,
        )
    }

    private fun hideLoanCalculator(container: ViewGroup) {
        // The safe call makes this a no-op when the layout has no calculator view.
        container.findViewById<LoanCalculatorView>(R.id.loan_calculator_view)?.visibility = View.GONE
    }

    private fun showLoanCalculator(
        container: ViewGroup,
        loanResponse: LoanInitialResponse,
        adId: Long,
        saveLoanState: (Number, Int, Int, Int) -> Unit,
        watchDisposable: (Disposable) -> Unit
    ) {
        val loanCalculatorView = container.findViewById<LoanCalculatorView>(R.id.loan_calculator_view)
        // If the layout has no calculator view, nothing is shown; the view keeps its own
        // calculation subscription.
        loanCalculatorView?.init(loanResponse, saveLoanState, AppEnvironment.webServer, adId)
    }
}
