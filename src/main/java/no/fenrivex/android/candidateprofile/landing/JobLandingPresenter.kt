/*
 * Decides what the job profile landing page does when its view attaches. Unless the entry came
 * from MinnFinn, it loads the existing profile and, when one exists, redirects either to
 * recommendations or to the full-time job search fallback page. A skip flag is kept in user
 * preferences under JOB_PROFILE_LANDING_PAGE_SHOWN: pressing skip sets it, and later visits read
 * it to hide the button. takeView must come before the other calls, because every step reaches the
 * UI through the nullable view, and dropView disposes the profile subscription and clears the
 * view.
 */
package no.fenrivex.android.candidateprofile.landing

import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.serviceregistry.ServiceRegistry
import no.fenrivex.dna.R
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

class JobLandingPresenter(
    private val jobProfileRepository: JobProfileRepository,
    private val userPreferences: UserPreferences,
) :
    Presenter<JobLandingView> {

    override var view: JobLandingView? = null
    private var disposable: Disposable? = null

    override fun takeView(view: JobLandingView) {
        this.view = view
        // When the view has no context, isNotFromMyPage returns false, so the else branch runs and
        // no profile is fetched.
        if (isNotFromMyPage()) {
            getExistingProfileData()
        } else {
            view.hideSkipButton()
            view.hideProgressBar()
        }
    }

    private fun getExistingProfileData() {
        view?.showProgressBar()
        disposable = jobProfileRepository.getProfileData()
            .subscribe({
                // Profile status 2 means the profile already exists
                if (it.data?.profile?.profileStatus?.id == 2) {
                    if (Feature.JOBS_PAYWALL_RECOMMENDATION_PAGE.isSupported()) {
                        view?.navigateToRecommendations()
                    } else {
                        navigateToSearchPage()
                    }
                } else {
                    // Without an existing profile the user stays on the landing page, and only the
                    // spinner is removed.
                    view?.hideProgressBar()
                }
            }, {
                view?.hideProgressBar()
                Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                NmpLog.e(this, it)
            })
    }

    internal fun shouldHideSkip(): Boolean {
        return userPreferences.getBoolean(JOB_PROFILE_LANDING_PAGE_SHOWN, false)
    }

    internal fun skipButtonPressed() {
        userPreferences.setBoolean(JOB_PROFILE_LANDING_PAGE_SHOWN, true)
    }

    private fun isNotFromMyPage(): Boolean {
        val viewContext = view?.context ?: return false
        return !ServiceRegistry.jobProfile.isFromMinnFinn(viewContext)
    }

    fun navigateToSearchPage() {
        val viewContext = view?.context ?: return
        ServiceRegistry.jobProfile.showFallBackPage(viewContext, SearchKey.SEARCH_ID_JOB_FULLTIME, true)
    }

    override fun dropView() {
        disposable?.dispose()
        view = null
    }
}
