package no.fenrivex.reportad

import no.fenrivex.android.navigation.finnflow.Presenter

/**
 * Loads the report form of the screen's state into the view.
 */
class ReportAdPresenter(private val state: ReportAdState) : Presenter<ReportAdView> {
    override var view: ReportAdView? = null

    override fun takeView(view: ReportAdView) {
        this.view = view
        view.loadUrl(state.url)
    }

    override fun dropView() {
        view = null
    }
}
