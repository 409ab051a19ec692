/*
 * Shows job recommendations for the job-profile page and switches between a progress indicator,
 * the recommendation list, an empty panel and a consent panel. onCreate must run first: it builds
 * the header page, creates the DiscoverView inside its wrapper, wires the click listeners and then
 * calls showRecommendations with any results held in JobRecommendationsState. showRecommendations
 * either replays those held results or loads fresh ones, and handleViewState decides which panel
 * is visible. JobRecommendationsState is shared across instances of this view, holding stored
 * results and, from onDestroy, the list scroll state.
 */
package no.fenrivex.android.candidateprofile.recommendations

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.ui.platform.ComposeView
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.serviceregistry.ServiceRegistry
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryError
import no.fenrivex.recommendationsapi.model.DiscoveryNetworkError
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar
import no.ralrizo.search.SearchKey
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class JobRecommendationsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    ViewLifecycle {

    // Dependencies come from the context's Koin scope, falling back to the root scope
    private val discoverViewFactory: DiscoverViewFactory by lazy {
        context.getKoinScope()?.get<DiscoverViewFactory>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<DiscoverViewFactory>()
    }
    private val progressBar: FrameLayout by ViewUtil.find(this, R.id.progress_bar)
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.discovery_view)
    private val emptyState: ScrollView by ViewUtil.find(this, R.id.empty_state)
    private val consentState: ScrollView by ViewUtil.find(this, R.id.consent_state)
    private val consentButton: Button by ViewUtil.find(this, R.id.give_consent_button)
    private val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<UserPreferences>()
    }
    /**
     * Holds results and scroll position between creations of this view, so a recreated screen can
     * skip the network load.
     */
    private val state: JobRecommendationsState by lazy {
        context.getKoinScope()?.get<JobRecommendationsState>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobRecommendationsState>()
    }

    /**
     * These three are assigned only in onCreate, so calling showRecommendations or onDestroy
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var discoverView: DiscoverView
    private lateinit var jobProfileRecommendationPage: LinearLayout
    private lateinit var landingComposeView: ComposeView

    override fun onCreate() {
        // Vertical container for the welcome header, handed to the DiscoverView as its single
        // nested item.
        jobProfileRecommendationPage = LinearLayout(context).apply {
            orientation = VERTICAL
        }

        // Must precede setLandingWelcomeItem and the click listener below, because it is what
        // assigns landingComposeView.
        inflateViews()

        // An empty default means the header gets no Compose content until a name has been stored.
        val name = userPreferences.getPref("job-profile-name", "")
        if (name.isNotNullOrEmpty()) {
            setLandingWelcomeItem(name)
        }

        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileRecommendationsPageView())
        // Column count comes from resources, so it can differ per device configuration.
        val columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        discoverView = discoverViewFactory.createDiscoverView(
            parent = discoverViewWrapper,
            columns = columns,
            nestedItems = NestedItems.SingleItem(jobProfileRecommendationPage)
        ) {
            // Tapping a recommendation opens the object page for that item's id converted to Long.
            getNavigator(context).set(context, GlobalScreens.ObjectPage(it.id.toLong()))
        }

        discoverViewWrapper.addView(discoverView.toRecyclerView())
        // Without this feature flag the toolbar gets no menu, so the filter shortcut is absent.
        if (Feature.JOBS_PAYWALL_RECOMMENDATION_PAGE.isSupported()) {
            handleToolbar()
        }

        landingComposeView.setOnClickListener {
            getNavigator(context).set(context, JobScreens.JobProfile)
            pulseTrackerHelper.track(JobProfileTracking.trackJobProfileClickFromRecommendations())
        }

        consentButton.setOnClickListener {
            getNavigator(context).set(context, GlobalScreens.PrivacySettings)
        }

        // Resolved through the same scope chain as the lazy state property; a null recommendations
        // value here triggers a fresh load.
        val currentState = context.getKoinScope()?.get<JobRecommendationsState>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobRecommendationsState>()
        showRecommendations(currentState.recommendations)
    }

    private fun setLandingWelcomeItem(name: String) {
        landingComposeView.setContent {
            FinnTheme {
                JobLandingPageWelcome(
                    name = name,
                    onClickGotoJobProfile = {
                        getNavigator(context).set(context, JobScreens.JobProfile)
                    },
                )
            }
        }
    }

    private fun handleToolbar() {
        toolbar.inflateMenu(R.menu.recommendation_menu)
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.job_profile) {
                navigateToSearchPage()
                pulseTrackerHelper.track(JobProfileTracking.trackFilterClickFromRecommendations())
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }
    }

    /**
     * Non-null input replays stored results; null, the default, loads from the JobProfile endpoint
     * in chunks of 10.
     */
    fun showRecommendations(recommendations: DiscoveryResult? = null) {
        if (recommendations != null) {
            handleViewState(recommendations)
            discoverView.setRecommendationsMetadata(
                placement = RecommendationPlacement.JOB_PROFILE,
                vertical = "job",
                adType = null
            )

            // A successful replay is written back into state so it survives the next recreation.
            discoverView.setPreloadedResults(recommendations) { result ->
                if (result is DiscoverySuccess) {
                    state.recommendations = result.result
                }
            }
            // The saved scroll position is restored only on this replay path.
            state.scrollViewState?.let { discoverView.restoreListviewState(it) }
        } else {
            discoverView.loadRecommendations(
                endpointName = EndpointName.JobProfile,
                pos = "android-job-profile",
                chunkSize = 10,
                recommendationPlacement = RecommendationPlacement.JOB_PROFILE,
                trackingVertical = "job"
            ) { result ->
                when (result) {
                    is DiscoverySuccess -> {
                        // An empty success is not stored, so the next onCreate loads again instead
                        // of replaying an empty list.
                        if (result.result.items.isNotEmpty()) {
                            state.recommendations = result.result
                        }
                        handleViewState(result.result)
                    }
                    is DiscoveryError, is DiscoveryNetworkError -> {
                        // Errors only reveal the empty panel; the consent panel's visibility is
                        // left unchanged.
                        emptyState.visibility = View.VISIBLE
                    }
                }
            }
        }

        // These animations run once the replay or load call returns, not from inside its
        // callbacks.
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
    }

    private fun handleViewState(recommendations: DiscoveryResult) {
        // The explicit == false check treats a null hasConsent as consent given; only a definite
        // false shows the consent panel and opens the fallback search page.
        if (recommendations.hasConsent == false) {
            emptyState.visibility = View.GONE
            consentState.visibility = View.VISIBLE
            navigateToSearchPage()
            return
        }

        // Both conditions must hold: for example size 0 with a non-empty items list still counts
        // as having content and hides both panels.
        if (recommendations.size == 0 && recommendations.items.isNullOrEmpty()) {
            consentState.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
            return
        }

        consentState.visibility = View.GONE
        emptyState.visibility = View.GONE
    }

    private fun navigateToSearchPage() {
        // Opens the fallback page for the full-time job search key; used by the toolbar menu item
        // and when consent is missing.
        ServiceRegistry.jobProfile.showFallBackPage(
            context,
            SearchKey.SEARCH_ID_JOB_FULLTIME,
            true
        )
    }

    private fun inflateViews() {
        View.inflate(context, R.layout.job_frontpage_welcome, jobProfileRecommendationPage)
        landingComposeView = jobProfileRecommendationPage.findViewById(R.id.job_landing_welcome_item)
        // Requested because the header was inflated into a container created in code rather than
        // in this view's layout.
        requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saving the scroll state here lets the next replay in showRecommendations restore the
        // list position.
        state.scrollViewState = discoverView.listviewState
    }
}
