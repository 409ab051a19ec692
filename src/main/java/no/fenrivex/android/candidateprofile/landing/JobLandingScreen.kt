/*
 * Registers the job landing page as a navigation screen, which inflates job_landing_view and hands
 * it a presenter.
 */
package no.fenrivex.android.candidateprofile.landing

import android.content.Context
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

class JobLandingScreen : Screen<JobLandingView, JobLandingScreen, ViewPresenter<JobLandingView, JobLandingScreen>>() {

    /**
     * Built once on first request, so repeated getPresenterInstance calls return the same wrapper
     * around the scope's JobLandingPresenter, and the context argument is ignored.
     */
    private val jobLandingPresenter: ViewPresenter<JobLandingView, JobLandingScreen> by lazy {
        FlowPresenterWrapper(this, scope.get<JobLandingPresenter>())
    }

    override fun getViewResource(): Int = R.layout.job_landing_view

    override fun getPresenterInstance(context: Context): ViewPresenter<JobLandingView, JobLandingScreen> {
        return jobLandingPresenter
    }
}
