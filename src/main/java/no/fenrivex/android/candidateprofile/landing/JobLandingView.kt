/*
 * Renders the job profile landing page and wires its buttons. Next moves to the work situation
 * screen, while skip records the choice, tracks it and opens the search fallback. onCreate sends
 * the page view tracking event and hides skip when the preference says it was pressed before. The
 * presenter calls back into hideSkipButton, the progress methods and navigateToRecommendations
 * while it loads the profile.
 */
package no.fenrivex.android.candidateprofile.landing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class JobLandingView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs), ViewLifecycle {

    private val next: Button by ViewUtil.find(this, R.id.next)
    private val skip: Button by ViewUtil.find(this, R.id.skip)
    private val progressBar: FrameLayout by ViewUtil.find(this, R.id.progress_container)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: JobLandingPresenter by lazy {
        context.getKoinScope()?.get<JobLandingPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobLandingPresenter>()
    }
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    override fun onCreate() {
        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileLandingPageView())
        next.setOnClickListener {
            context.getNavigator().set(context, JobScreens.WorkSituation())
        }
        // takeView also hides skip when the entry came from MinnFinn, regardless of this
        // preference.
        if (presenter.shouldHideSkip()) {
            hideSkipButton()
        }
        // The preference is written before navigating, so onCreate hides the button on later
        // visits.
        skip.setOnClickListener {
            presenter.skipButtonPressed()
            pulseTrackerHelper.track(JobProfileTracking.trackLandingPageSkipButtonClick())
            presenter.navigateToSearchPage()
        }
    }

    internal fun hideSkipButton() {
        skip.visibility = View.GONE
    }

    internal fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Sets the home tab's history to the default front page followed by job recommendations,
     * instead of pushing a single screen with set as the next button does.
     */
    fun navigateToRecommendations() {
        context.getNavigator().setHistory(
            context,
            TabKey.HOME,
            listOf(GlobalScreens.FrontpageDefault, JobScreens.JobRecommendations),
        )
    }
}
