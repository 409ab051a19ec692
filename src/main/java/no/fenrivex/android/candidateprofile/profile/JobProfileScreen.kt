/*
 * Connects the job profile layout to its presenter for the navigation framework. The presenter is
 * resolved from scope, wrapped in a FlowPresenterWrapper bound to this screen, and created on
 * first request.
 */
package no.fenrivex.android.candidateprofile.profile

import android.content.Context
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

class JobProfileScreen: Screen<JobProfileView, JobProfileScreen, ViewPresenter<JobProfileView, JobProfileScreen>>() {

    /**
     * Lazy, so every getPresenterInstance call returns the same wrapped instance; the context
     * argument is ignored.
     */
    private val jobProfilePresenter: ViewPresenter<JobProfileView, JobProfileScreen> by lazy {
        FlowPresenterWrapper<JobProfileScreen, JobProfileView, ViewPresenter<JobProfileView, JobProfileScreen>>(
            this,
            scope.get<JobProfilePresenter>(JobProfilePresenter::class)
        )
    }

    override fun getViewResource(): Int {
        return R.layout.job_profile_view
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<JobProfileView, JobProfileScreen> {
        return jobProfilePresenter
    }
}
