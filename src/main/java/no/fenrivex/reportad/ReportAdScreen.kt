/*
 * Screen that Jackson can rebuild from its saved ReportAdState, declares that state in its scope
 * and shows the report_ad_screen layout with a presenter.
 */
package no.fenrivex.reportad

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

import org.koin.core.component.get

class ReportAdScreen @JsonCreator constructor(
    @JsonProperty private val state: ReportAdState
) : Screen<ReportAdView, ReportAdScreen, ViewPresenter<ReportAdView, ReportAdScreen>>() {

    /**
     * Built on first access, so the ReportAdPresenter from Koin is wrapped once and every
     * getPresenterInstance call returns that same wrapper.
     */
    private val reportAdPresenter: ViewPresenter<ReportAdView, ReportAdScreen> by lazy {
        FlowPresenterWrapper(
            this,
            get<ReportAdPresenter>()
        )
    }

    override fun getViewResource(): Int {
        return R.layout.report_ad_screen
    }

    override fun declare() {
        super.declare()
        // Runs after the base declarations, putting the constructor state into the screen's scope.
        scope.declare(state)
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<ReportAdView, ReportAdScreen> {
        return reportAdPresenter
    }
}
