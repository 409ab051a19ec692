/*
 * Runs one search result page: it fetches result pages through searchRepository on the io
 * scheduler, delivers them on the main thread, merges them into searchResultsContainer and draws
 * them on the attached view. Search changes come in through SearchPageController's search stream
 * and page events such as sort, display type, save state and save success. The presenter sends
 * container events back through the same controller. Each piece of UI state (hint, review and
 * rating feedback, job and motor promos) is written to SearchPageScreenState and pushed through a
 * BehaviorSubject, so a view recreated after dropView gets the same values again in takeView.
 * takeView attaches the view and starts loading or replays results. dropView saves scroll state,
 * stores the last-seen ad, cancels the request and clears every subscription.
 */
package no.fenrivex.android.search.resultpage

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.advertising.searchclassifier.SearchQueryClassifierService
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import com.oblera.nmp.savedsearches.showSavedSearchSettingsBottomSheet
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.search.SearchRepository
import no.fenrivex.android.search.ServerResult
import no.fenrivex.android.search.actions.EndOfSearchFiksFerdigFooter
import no.fenrivex.android.search.actions.EndOfSearchFiksFerdigHeader
import no.fenrivex.android.search.actions.ajour.UpToDateView
import no.fenrivex.android.search.actions.feedback.AppFeedback
import no.fenrivex.android.search.actions.feedback.FeedbackService
import no.fenrivex.android.search.actions.feedback.FeedbackState
import no.fenrivex.android.search.actions.feedback.FeedbackState.DISMISSED
import no.fenrivex.android.search.actions.feedback.FeedbackState.PROMPT_FEEDBACK
import no.fenrivex.android.search.actions.feedback.FeedbackState.PROMPT_LIKE
import no.fenrivex.android.search.actions.feedback.FeedbackState.PROMPT_RATING
import no.fenrivex.android.search.actions.feedback.RatingFeedbackPresenter
import no.fenrivex.android.search.actions.feedback.ReviewFeedbackView
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView.SearchFeature
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView.SearchFeature.JOB_PROMO
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView.SearchFeature.MOTOR_PROMO
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView.SearchFeatureFeedbackState
import no.fenrivex.android.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent.OnSavedSearchSuccess
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent.OnSearchSuccess
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent.OpenNewSaveSearch
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent.OpenSaveSearch
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent.UpdateLastSearches
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent.DisplayType
import com.oblera.nmp.foundation.search.controller.SearchPageEvent.SaveSearchSuccess
import com.oblera.nmp.foundation.search.controller.SearchPageEvent.SaveState
import com.oblera.nmp.foundation.search.controller.SearchPageEvent.SortOrder
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.navigation.SearchScreens
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.android.search.sort.SortType
import no.fenrivex.android.search.ui.Display
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.FeedbackTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.androidutils.toast
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent.ShowBottomSheet
import no.fenrivex.dna.R
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackLayout
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.searchui.cell.Cell
import no.fenrivex.searchui.cell.SearchQuestCell
import no.fenrivex.searchui.tracking.SearchTracking
import no.fenrivex.searchutils.hasGridMode
import no.fenrivex.storage.FeedbackPreferences
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * searchFilterController, saveSearchState and containerState are nullable, and every use of them
 * goes through a safe call. The page therefore runs without a filter sheet, without an existing
 * saved search and without a container. In those cases hit counts, last-seen tracking and
 * container sync are skipped.
 */
class SearchPagePresenter(
        private val searchRepository: SearchRepository,
        private val queryClassifierService: SearchQueryClassifierService,
        val userPreferences: UserPreferences,
        private val savedSearchesRepository: SavedSearchesRepository,
        private val lastSearchesSimpleCache: LastSearchesSimpleCache,
        private val glimrManager: GlimrManager,
        private val pulseTrackerHelper: PulseTrackerHelper,
        private val searchCallbackHandler: SearchCallbackHandler,
        private val searchPageController: SearchPageController,
        private val searchFilterController: SearchFilterController?,
        private val saveSearchState: SaveSearchState?,
        private val feedbackService: FeedbackService,
        val containerState: ResultPageContainerState?,
        val state: SearchPageScreenState,
        val searchResultsContainer: SearchResultStateContainer,
        dialogState: DialogStateContainer,
        searchDialogControllerFactory: SearchDialogControllerFactory,
        private val notificationTracking: NotificationTracking,
        private val contentCardRepository: ContentCardRepository,
        private val finnAuth: FinnAuth,
        private val motorPromoRepository: MotorPromoRepository,
) : Presenter<SearchPageView>, RatingFeedbackPresenter, ReviewFeedbackView.ReviewFeedbackPresenter,
        SearchHintView.Presenter, UpToDateView.Presenter, SearchFeatureFeedbackView.Presenter {

    /**
     * Set in takeView and nulled in dropView. Most callbacks reach it through view?., so results
     * that arrive after dropView update state but draw nothing.
     */
    override var view: SearchPageView? = null

    /**
     * Assigned in handleOpenSaveSearchBottomSheet whenever a context is available, just before
     * createSaveSearchBottomSheet reads it. Each opening of the sheet gets a fresh helper.
     */
    private lateinit var savedSearchSettingsHelper: SavedSearchSettingsHelper
    /**
     * Holds the one in-flight page or end-of-search feed request. cancelRequest disposes it and
     * hasActiveRequests inspects it, so starting either kind of load cancels the other.
     */
    private var searchResultDisposable: Disposable? = null
    /**
     * Holds the dismissed flag and the unique usage day count that isFeedbackEnabled checks.
     */
    private val feedbackPreferences = FeedbackPreferences(userPreferences)
    /**
     * BehaviorSubjects replay their latest value to each new subscriber. takeView seeds all five
     * from state, so a recreated view starts from the saved values.
     */
    private val searchHintSubject = BehaviorSubject.create<SearchHintState>()
    private val reviewFeedbackSubject = BehaviorSubject.create<FeedbackState>()
    private val ratingFeedbackSubject = BehaviorSubject.create<FeedbackState>()
    private val jobPromoSubject = BehaviorSubject.create<SearchFeatureFeedbackState>()
    private val motorPromoSubject = BehaviorSubject.create<SearchFeatureFeedbackState>()
    private val bannerLayerSubject = BehaviorSubject.create<Boolean>()
    /**
     * The saved-search settings sheet. handleOpenSaveSearchBottomSheet toggles it, updateName
     * edits its title view in place, and dropView dismisses it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    val onClickBannerAdInformationButtonListener = object : AdvertInformationButtonListener {
        override fun onClickAdvertInformationButton() {
            view!!.showBannerAdInfoBottomSheet()
        }
    }

    /**
     * searchEventDisposables holds the controller subscriptions and the saved-search lookup for
     * the settings sheet. disposables holds the remaining background work. dropView clears both,
     * and the next takeView adds to them again.
     */
    private var searchEventDisposables: CompositeDisposable = CompositeDisposable()
    private var disposables: CompositeDisposable = CompositeDisposable()

    private var lastSearchTerm = ""

    /**
     * Built in init, because it needs callbacks that point back into this presenter.
     */
    private val dialogController: SearchFlowDialogContainerController
    override fun getSearchHintState(): Observable<SearchHintState> = searchHintSubject

    override val reviewFeedbackState: Observable<FeedbackState> = reviewFeedbackSubject
    override val ratingFeedbackState: Observable<FeedbackState> = ratingFeedbackSubject
    /**
     * Lets through only card states that suit the current vertical. For a shown card with a
     * searchResultIndex, it records that index as the content card cell position, for example
     * index 7 gives position 7. doOnNext only runs while something is subscribed, so the position
     * is set only as items reach a subscriber.
     */
    val contentCardState: Observable<ContentCardState> =
            contentCardRepository.contentCardSearchObservable
                    .filter(::shouldShowCard)
                    .doOnNext { contentCardState ->
                        (contentCardState as? ContentCardState.ShowCard)
                                ?.contentCard?.searchResultIndex?.toInt()
                                ?.let { searchResultIndex -> state.positionOfContentCardCell = searchResultIndex }
                    }
    val bannerLayerState: Observable<Boolean>
        get() = bannerLayerSubject

    /**
     * Both positions live in state rather than on the presenter, so they survive a view being
     * dropped and taken again.
     */
    fun getPositionOfUpToDateCell(): Int? = state.positionOfUpToDateCell
    fun getPositionOfContentCardCell(): Int? = state.positionOfContentCardCell

    init {
        // The factory receives the dialog state and three callbacks: updateName for renames, a
        // lambda that asks the controller to open a new save flow for a query, and saveSearch.
        dialogController = searchDialogControllerFactory(
            dialogState,
            ::updateName,
            { query -> searchPageController.event.send(OpenNewSaveSearch(query)) },
            ::saveSearch
        )
    }

    override fun takeView(view: SearchPageView) {
        this.view = view

        dialogController.takeView(view)

        // When a banner layer state was saved, it is handed to the view with false as the second
        // argument before the results are drawn.
        if (state.bannerLayerState != null) {
            view.onBannerLayerState(state.bannerLayerState!!, false)
            view.updateResults(searchResultsContainer.results, state.error)
        } else view.updateResults(searchResultsContainer.results, state.error)

        // Assigning display writes the restored choice to user preferences through the setter. The
        // key is market-specific only when results are already present, for example
        // "search-display.<vertical>", and otherwise plain "search-display". The results are then
        // drawn again so they use that display.
        state.initialDisplay?.let { display = it }
        view.updateResults(searchResultsContainer.results, state.error)
        lastSearchTerm = ""
        // No results means this is the first attach or loadNewSearch has just cleared them, so the
        // first page is fetched. Results that already exist are only announced to the controller,
        // and a side bar does not announce them.
        if (searchResultsContainer.results == null) {
            loadRequest(false)
        } else {
            if (!isSideBar) searchPageController.event.send(OnSearchSuccess)
        }

        // The search stream and event subscriptions are added after the load has started, and they
        // go into searchEventDisposables.
        initListeners()

        // Replays the stored UI states into the subjects so the new view renders the same hint,
        // feedback and promo cells.
        searchHintSubject.onNext(state.searchHintState)
        reviewFeedbackSubject.onNext(state.reviewFeedbackState)
        ratingFeedbackSubject.onNext(state.ratingFeedbackState)
        jobPromoSubject.onNext(state.jobPromoState)
        motorPromoSubject.onNext(state.motorPromoState)

        // The scroll state is applied once and then cleared. The next dropView captures it again
        // through saveState.
        state.listState?.let(view.recyclerView::restoreListviewState)
        state.listState = null

        // The keywords result is ignored and only errors are logged. The subscription sits in
        // `disposables`, so dropView cancels it.
        glimrManager.checkPermissionAndReturnKeywords(
            view.context
        ).subscribe({
        }, {
            NmpLog.e(this, it)
        }).addTo(disposables)
    }

    private fun initListeners() {
        // handleNewSearchEvent copies params and key into state before loading, so a search that
        // equals the current state is filtered out and causes no second reload. Params are
        // compared with map equality.
        searchPageController.state.search
                .filter { !it.params.equals(state.params) || it.searchKey != state.searchKey }
                .subscribe { search -> handleNewSearchEvent(search) }
                .addTo(searchEventDisposables)

        // Each page event goes to its own handler. Sort, display type and save success all end in
        // a reload or a state change, and SaveState only snapshots the list.
        searchPageController.event.searchPageEvents
                .subscribe { searchPageEvent ->
                    when (searchPageEvent) {
                        is SortOrder -> handleSortOrder(searchPageEvent.parameter, searchPageEvent.value)
                        is SaveState -> saveState()
                        is DisplayType -> handleDisplayType(searchPageEvent)
                        is SaveSearchSuccess -> handleSaveSearchSuccess()
                    }
                }.addTo(searchEventDisposables)
    }

    private fun pulseData(): PulseVertical {
        return PulseVerticalHelper.verticalFromSearchKey(state.searchKey)
    }

    /**
     * saveState must run while view is still set, because it reads the recycler's scroll state
     * from it. The request is cancelled and both composites are cleared last, so no callback
     * writes to a detached view later.
     */
    override fun dropView() {
        saveState()
        dialogController.dropView()

        view = null
        // For an existing saved search, the first non-promoted ad is stored as last seen.
        // getPositionOfUpToDateCell reads the same key on the next visit.
        saveSearchState?.savedSearchId?.let { setLastSeenId(searchResultsContainer.results?.cells, it) }

        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        cancelRequest()
        disposables.clear()
        searchEventDisposables.clear()
    }

    /**
     * Does nothing until results exist. It then starts the save flow and hides the hint
     * permanently for this state.
     */
    override fun onSearchHintSave() {
        if (searchResultsContainer.results != null) {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    fun onLegalTextClicked() {
        val context = requireContext()
        getNavigator(context).set(
            context,
            SearchScreens.Legal(state.searchKey)
        )
    }

    fun onSaveSearchButtonClicked() {
        searchPageController.event.send(OpenSaveSearch)
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    /**
     * Tracks the tap on the rating cell, then opens the five-smiles sheet. Submitting that sheet
     * sets the rating state to DISMISSED.
     */
    override fun onFeedback() {
        pulseTrackerHelper.track(
                FeedbackTracking.trackClickOnRatingComponent("rate_my_app_cell")
        )
        showRatingAppFeedbackBottomSheetDialog()
    }

    override fun onFeedbackYes() {
        // Review prompt state machine for "yes". PROMPT_LIKE moves to PROMPT_RATING. PROMPT_RATING
        // tracks "1", opens the store listing and ends DISMISSED. PROMPT_FEEDBACK opens the
        // comment sheet and ends DISMISSED. Any other state asserts and also ends DISMISSED.
        val newState = when (state.reviewFeedbackState) {
            PROMPT_LIKE -> {
                PROMPT_RATING
            }
            PROMPT_RATING -> {
                pulseTrackerHelper.track(
                    FeedbackTracking.legacyTrackClickOnFeedbackPodlet(
                                    "native-app-feedback",
                                    "1"
                            )
                )
                val view = view
                val context = view?.context
                if (context != null) {
                    // When the store listing can't be opened, the callback shows a generic error
                    // toast instead.
                    GooglePlay.goToAppListing(context) { context.toast(R.string.generic_error) }
                }

                DISMISSED
            }
            PROMPT_FEEDBACK -> {
                showLegacyAppFeedbackBottomSheetDialog()
                DISMISSED
            }
            else -> {
                AssertUtils.notReached()
                DISMISSED
            }
        }

        // Intermediate steps write false, so the preference only records a dismissal once the flow
        // ends. isFeedbackEnabled then keeps the prompt away on later searches.
        feedbackPreferences.setFeedbackDismissed(newState == DISMISSED)
        setReviewFeedbackState(newState)
    }

    override fun onFeedbackNo() {
        // Review prompt state machine for "no". PROMPT_LIKE asks for written feedback through
        // PROMPT_FEEDBACK, and both later prompts end DISMISSED.
        val newState = when (state.reviewFeedbackState) {
            PROMPT_LIKE -> {
                PROMPT_FEEDBACK
            }
            PROMPT_RATING -> {
                DISMISSED
            }
            PROMPT_FEEDBACK -> {
                DISMISSED
            }
            else -> {
                AssertUtils.notReached()
                DISMISSED
            }
        }

        feedbackPreferences.setFeedbackDismissed(newState == DISMISSED)
        setReviewFeedbackState(newState)
    }

    private fun isFeedbackEnabled(): Boolean {
        // The first matching branch wins. The force flag beats everything, an active job or motor
        // promo suppresses feedback, and both feedback features being off or an earlier dismissal
        // turn it off. Debug builds always show it, and otherwise one unique usage day is needed.
        // For example, not dismissed with uniqueUsageDays 0 outside debug gives false.
        return when {
            Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported() -> true
            isJobPromoEnabled() -> false
            isMotorPromoEnabled() -> false
            Feature.ENABLE_REVIEW_FEEDBACK.notSupported &&
                    Feature.ENABLE_RATING_FEEDBACK.notSupported -> false
            feedbackPreferences.isFeedbackDismissed -> false
            AppEnvironment.hasDebugFeatures() -> true
            else -> feedbackPreferences.uniqueUsageDays >= 1
        }
    }

    override fun getSearchFeatureFeedbackState(feature: SearchFeature): Observable<SearchFeatureFeedbackState> {
        // Every feature other than JOB_PROMO, not only MOTOR_PROMO, gets the motor promo stream.
        return when (feature) {
            JOB_PROMO -> jobPromoSubject
            else -> motorPromoSubject
        }
    }

    override fun leaveSearchFeatureFeedbackClicked(feature: SearchFeature) {
        // The job promo opens a new save flow named after the results title, which is null when
        // there are no results. The motor promo tracks the tap when a context exists and opens the
        // article link.
        if (feature == JOB_PROMO) {
            val results = searchResultsContainer.results
            searchPageController.event.send(
                OpenNewSaveSearch(results?.title)
            )
        } else if (feature == MOTOR_PROMO) {
            val view = view
            view?.context?.let {
                searchCallbackHandler.trackClickReadAboutTJM(it)
            }
            view?.openExternalLink("https://www.marketplace.example/motor/artikler/smidig-bilhandel?ov=app")
        }
    }

    private fun handleSaveSearchSuccess() {
        // A save only changes the job promo cell when that promo is currently enabled, moving it
        // to FEEDBACK_GIVEN.
        if (isJobPromoEnabled()) {
            jobPromoSearchSaved()
        }
    }

    private fun isJobPromoEnabled(): Boolean {
        // The job promo needs the JOB vertical, no existing saved search for this page, and
        // results that support saving.
        if (state.searchKey.vertical != Vertical.JOB) {
            return false
        }

        val saveSearchState = saveSearchState
        saveSearchState?.savedSearchId?.let {
            return false // no feedback item for existing saved searches
        }

        return isSaveEnabled(searchResultsContainer.results)
    }

    private fun isMotorPromoEnabled(): Boolean {
        // Uses the vertical of the loaded results, not state.searchKey, so this is false until
        // results exist.
        if (Feature.SEARCH_RESULTS_PROMO_TJM.isSupported()) {
            if (searchResultsContainer.results?.searchKey?.vertical == Vertical.CAR) {
                return true
            }
        }

        return false
    }

    private fun showLegacyAppFeedbackBottomSheetDialog() {
        val view = view
        val context = view?.context
        if (context != null) {
            // A comment-only form. Finishing it tracks "0", while the store path in onFeedbackYes
            // tracks "1". Finishing it also dismisses the review state.
            val config = FeedbackConfig(
                    null,
                    FeedbackConfig.createDefaultCommentConfig(context, no.fenrivex.android.search.R.string.feedback_sheet_title_comment)
            )
            showAppFeedbackBottomSheetDialog(config, context
            ) {
                pulseTrackerHelper.track(
                        FeedbackTracking.legacyTrackClickOnFeedbackPodlet(
                                        "native-app-feedback",
                                        "0"
                                )
                )
                setReviewFeedbackState(DISMISSED)
            }
        }
    }

    private fun shouldShowCard(cardState: ContentCardState): Boolean {
        // Empty always passes, so an emptied repository state reaches the view. A shown card
        // passes for SEARCH on any vertical and otherwise only on its matching verticals. For
        // example, SEARCH_MOTOR passes on BOAT and is filtered out on JOB, and any unlisted
        // location is dropped.
        return when (cardState) {
            is ContentCardState.ShowCard -> {
                val vertical = state.searchKey.vertical
                when (cardState.contentCard.cardLocation) {
                    CardLocation.SEARCH -> true
                    CardLocation.SEARCH_RECOMMERCE -> {
                        vertical == Vertical.BAP || vertical == Vertical.BAP_WEBSTORE
                    }
                    CardLocation.SEARCH_MOTOR -> {
                        vertical == Vertical.CAR || vertical == Vertical.MC || vertical == Vertical.BOAT
                    }
                    CardLocation.SEARCH_REAL_ESTATE -> {
                        vertical == Vertical.REALESTATE
                    }
                    CardLocation.SEARCH_JOB -> {
                        vertical == Vertical.JOB
                    }
                    else -> false
                }
            }
            is ContentCardState.Empty -> true
        }
    }

    private fun showRatingAppFeedbackBottomSheetDialog() {
        val view = view
        val context = view?.context
        if (context != null) {
            // The rating path sets only the rating subject to DISMISSED and writes no dismissed
            // preference, unlike the review path.
            val ratingFormConfig = FeedbackConfig.createFiveSmiles(context,
                    no.fenrivex.android.search.R.string.feedback_rating_title,
                    no.fenrivex.android.search.R.string.feedback_rating_comment_title)
            showAppFeedbackBottomSheetDialog(ratingFormConfig, context
            ) { rating ->
                pulseTrackerHelper.track(
                        FeedbackTracking.trackFeedbackSubmitted("rate_my_app_cell", rating.toString())
                )
                setRatingFeedbackState(DISMISSED)
            }
        }
    }

    fun onUserCanceledLocation() {
        // Removes only the sort parameter and keeps any lat/lon, then asks the controller to
        // reload with the remaining params and the same key.
        val params = state.params.filter {
            it.key != "sort"
        }
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(params, state.searchKey))
    }

    private fun showAppFeedbackBottomSheetDialog(
            feedbackConfig: FeedbackConfig,
            context: Context,
            stateAction: (Int) -> Unit) {
        // After a rating and optional comment are completed, the callback submits them, closes the
        // dialog and then lets the caller update its state with the rating.
        val dialog = FinnBottomSheetDialog(context)
        val feedbackLayout = FeedbackLayout(context)
        with(feedbackLayout) {
            // Only the top padding is replaced, and the other three sides keep the layout's own
            // values.
            val paddingTop = resources.getDimensionPixelSize(R.dimen.padding_small)
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            feedbackCompleted = { rating, comment ->
                submitFeedback(rating, comment)
                dialog.dismiss()
                stateAction(rating)
            }
            configure(feedbackConfig)
        }

        dialog.apply {
            setContentView(feedbackLayout)
            show()
        }
    }

    private fun submitFeedback(ratingValue: Int, comment: String?) {
        // The feedback is tagged with "search_results" as its origin. The subscription sits in
        // disposables, so dropView cancels a pending submission, and a failure is only logged.
        val feedback = AppFeedback(ratingValue, comment, "search_results")
        val subscribe = feedbackService.submitFeedback(feedback).subscribe({}) { throwable: Throwable ->
            NmpLog.e(
                    this,
                    throwable
            )
        }

        disposables.add(subscribe)
    }

    private fun getMarketSpecificDisplayPref(): String {
        // Depends on whether results are loaded. The key is "search-display.<vertical>", using the
        // results' vertical, and falls back to the shared "search-display".
        return searchResultsContainer.results?.let {
            "search-display.${it.searchKey.vertical}"
        } ?: "search-display"
    }

    private fun getSavedSearchLastSeenPrefName(savedSearchId: Long): String {
        // One key per saved search, for example id 42 gives "LAST-SEEN-42-AD-ID". setLastSeenId
        // writes this key and getPositionOfUpToDateCell reads it.
        return "LAST-SEEN-$savedSearchId-AD-ID"
    }

    fun onLoadMoreData() {
        // Paging has priority. The end-of-search feed is only requested when no more pages are
        // available, the FIKS_FERDIG action exists and no feed has been added yet.
        val shouldLoadMore = searchResultsContainer.results?.isMoreDataAvailable() ?: false
        val shouldLoadEndOfSearchFiksFerdigFeed = shouldShowEndOfSearchFiksFerdigFeed() && searchResultsContainer.results?.endOfSearchFeed == null

        when {
            shouldLoadMore -> {
                // While a request runs, the call returns without touching progress, so repeated
                // scroll callbacks do not stack requests.
                if (hasActiveRequests()) return
                view?.showMoreProgress()
                loadRequest(true)
            }
            shouldLoadEndOfSearchFiksFerdigFeed -> {
                if (hasActiveRequests()) return
                view?.showMoreProgress()
                loadEndOfSearchFeedItems()
            }
            else -> {
                view?.hideMoreProgress()
            }
        }
    }

    private fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // State and container are updated before loading, so loadRequest reads the new params and
        // the search stream filter treats this search as current.
        state.params = event.params
        state.searchKey = event.searchKey
        containerState?.params = event.params
        containerState?.searchKey = event.searchKey
        loadNewSearch()
    }

    private fun loadNewSearch() {
        // onSearchSuccess(null) clears the results and redraws an empty page. The following
        // loadRequest(false) then fetches page one, and because results are null it counts as a
        // new search. The hint check inside that call still sees the old results and hides the
        // hint.
        view?.cleanAdBanners()
        this.onSearchSuccess(
                null
        )
        loadRequest(false)
    }

    private fun loadEndOfSearchFeedItems() {
        // This cancels any running page load, the same as a new search.
        cancelRequest()

        // The feed is searched with the parameters of the page's FIKS_FERDIG action. A missing or
        // empty parameter map just hides the progress indicator.
        val searchParams = searchResultsContainer.results
                ?.metadata?.actions?.firstOrNull { it.id == "FIKS_FERDIG" }?.parameters

        if (searchParams != null && searchParams.isNotEmpty()) {
            val failure = Consumer<Throwable> { throwable ->
                AssertUtils.sendException(throwable)
                hideEndOfSearchFiksFerdig()
            }
            val success = Consumer<ServerResult> { result ->
                when (result) {
                    is ServerResult.Success -> {
                        // The feed is shown only with at least six results, matching the six rows
                        // asked for. Fewer results hide the feed header and footer.
                        if (result.searchResults.size() >= 6) {
                            searchResultsContainer.results?.addEndOfSearchFeed(result.searchResults)
                            view?.context?.let {
                                SearchTracking.trackShowFiksFerdigFeed(it, pulseData())
                            }
                            view?.updateAdapterWithEndOfSearchFeed(searchResultsContainer.results)
                        } else {
                            hideEndOfSearchFiksFerdig()
                        }
                        view?.hideMoreProgress()
                    }
                    is ServerResult.NoContent -> {
                        hideEndOfSearchFiksFerdig()
                    }
                    is ServerResult.Error -> {
                        failure.accept(result.throwable)
                    }
                }
            }
            // In Map plus, the right side wins, so a "rows" entry in the action parameters
            // replaces the default "6". The disposable is stored in searchResultDisposable, so a
            // new search or page load cancels this feed request.
            searchResultDisposable = searchRepository.getSearchResults(SearchKey.SEARCH_ID_BAP_COMMON,
                    mapOf("rows" to listOf("6")) + searchParams, bannerStyle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success, failure)
        } else {
            view?.hideMoreProgress()
        }
    }

    private fun hideEndOfSearchFiksFerdig() {
        // Removes both the header and footer actions, so a failed or empty feed leaves no
        // placeholder.
        view?.let {
            it.hideMoreProgress()
            it.hideSearchAction(EndOfSearchFiksFerdigHeader)
            it.hideSearchAction(EndOfSearchFiksFerdigFooter)
        }
    }

    fun searchWithLocation(location: Location) {
        // Adds or overwrites lat and lon as decimal strings, for example 59.91 becomes "59.91",
        // and keeps every other parameter.
        val params = state.params.toMutableMap()
        params["lat"] = listOf(location.latitude.toString())
        params["lon"] = listOf(location.longitude.toString())
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(params, state.searchKey))
    }

    fun onListItemView(searchQuestCell: SearchQuestCell) {
        searchPageController.event.send(SearchContainerEvent.OnView(searchQuestCell.adId))
    }

    fun onChangeSearchClicked() {
        searchFilterController?.event?.send(ShowBottomSheet)
    }

    fun onJobProfileOnboardingClicked() {
        view?.context?.let {
            trackEntryJobProfilePromo()
            getNavigator(it).set(it,
                GlobalScreens.WorkSituation(true)
            )
        }
    }

    fun shouldShowEndOfSearchFiksFerdigFeed(): Boolean {
        // False when results, metadata or actions are missing.
        return searchResultsContainer.results?.metadata?.actions?.any { it.id == "FIKS_FERDIG" } ?: false
    }

    fun openEndOfSearchFeedFiksFerdigSearch() {
        // Opens the full FIKS_FERDIG list under the shared BAP search key, with empty params when
        // the action carries none.
        view?.context?.let {
            val metaData = searchResultsContainer.results?.metadata
            val fiksFerdigSearch = metaData?.actions
                    ?.firstOrNull { it.id == "FIKS_FERDIG" }
            if (fiksFerdigSearch != null) {
                SearchTracking.trackClickFiksFerdigSeeAll(it, pulseData())
                val params = fiksFerdigSearch.parameters ?: emptyMap()
                getNavigator(it).set(it,
                    SearchScreens.SearchList(
                        params,
                        SearchKey.SEARCH_ID_BAP_COMMON)
                )
            }
        }
    }

    private fun saveState() {
        // The scroll state is captured only while a view exists, and the results are always copied
        // to state.
        view?.let {
            state.listState = it.recyclerView.listviewState
        }
        state.results = searchResultsContainer.results
    }

    private fun handleDisplayType(searchPageEvent: DisplayType) {
        // The mapping uses the enum name, so the event's display names must match Display
        // constants, or valueOf throws. A reload follows because bannerStyle, which feeds the
        // first-page request, depends on display.
        display = Display.valueOf(searchPageEvent.display.name)
        loadNewSearch()
    }

    private fun handleSortOrder(parameter: String, value: String) {
        // The params are copied before removeLocation. If no radius is set, removeLocation strips
        // lat/lon from state, and the check below then strips them from this copy too. For
        // example, {lat, lon, sort} without radius reloads without location, but with radius the
        // location is kept.
        val params = state.params.toMutableMap()
        params[parameter] = listOf(value)

        if (SortType.CLOSEST.toString() == value) {
            // Choosing the closest sort without coordinates asks the view for a location, and the
            // sort is still applied in the reload below.
            if (!hasLatLonParameters()) {
                view?.getLocation()
            }
        } else {
            view?.cancelLocationRequest()
            removeLocation()
            if (!hasLatLonParameters()) {
                params.remove("lat")
                params.remove("lon")
            }
        }

        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(params, state.searchKey))
    }

    fun onSearchSuccess(newResults: SearchResults?) {
        // Checked before any change. It is true only when the page was empty, as on the first
        // attach or after loadNewSearch, so merged next pages skip the one-time work below.
        val isNewSearch = searchResultsContainer.results == null
        updateSearchHintState(newResults)
        if (newResults != null) {
            searchResultsContainer.results = when {
                // An empty or missing list is replaced outright. Otherwise the new page goes
                // through mergeData and its result becomes the current list.
                searchResultsContainer.results == null || searchResultsContainer.results!!.size() == 0 -> newResults
                else -> searchResultsContainer.results!!.mergeData(newResults)
            }
            state.results = searchResultsContainer.results
        } else {
            searchResultsContainer.results = null
            state.results = null
        }
        // Classification, feedback and promo states and the motor promo load run once per new
        // search, not once per page.
        if (isNewSearch) {
            searchResultsContainer.results?.let(this::ensureResultClassifications)
            updateFeedbackStates()

            if (isMotorPromoEnabled()) {
                motorPromoRepository.loadMotorPromo()
            }
        }

        // For an existing saved search, finds where the previously seen ad now sits. The position
        // becomes null when that ad is not in the list.
        if (state.supportsUpToDate) {
            searchResultsContainer.results?.cells?.let { cells ->
                saveSearchState?.savedSearchId?.let { savedSearchId ->
                    state.positionOfUpToDateCell = getPositionOfUpToDateCell(savedSearchId, cells)
                }
            }
        }

        // Sends OnSearchSuccess even for the null call from loadNewSearch. Page views are tracked
        // only for real results, and last searches are updated only for a new search with a
        // non-empty title while a view is attached.
        view?.updateResults(searchResultsContainer.results, null)
        searchPageController.event.send(OnSearchSuccess)
        if (newResults != null) trackViewSearchPages()
        if (isNewSearch && view != null) {
            newResults?.title?.takeIf { it.isNotEmpty() }?.let {
                searchPageController.event.send(UpdateLastSearches(it))
            }
        }
    }

    private fun updateSearchHintState(newResults: SearchResults?) {
        // The subscription is kept in disposables, and errors are reported rather than thrown.
        shouldEnableSearchHint(newResults)
                .subscribe(
                        ::handleUpdateSearchHinState,
                        AssertUtils::sendException
                )
                .addTo(
                        disposables
                )
    }

    private fun handleUpdateSearchHinState(show: Boolean) {
        if (show) setSearchHintState(SearchHintState.VISIBLE) else setSearchHintState(SearchHintState.GONE)
    }

    private fun updateFeedbackStates() {
        // Review feedback takes precedence over rating feedback. When feedback is disabled both
        // states are left as they were, while the job and motor promo states below are always set
        // explicitly.
        if (isFeedbackEnabled()) {
            if (Feature.ENABLE_REVIEW_FEEDBACK.isSupported()) {
                setReviewFeedbackState(PROMPT_LIKE)
            } else if (Feature.ENABLE_RATING_FEEDBACK.isSupported()) {
                pulseTrackerHelper.track(
                        FeedbackTracking.trackShowRatingComponent("rate_my_app_cell")
                )
                setRatingFeedbackState(PROMPT_LIKE)
            }
        }

        if (isJobPromoEnabled()) {
            setJobPromoState(SearchFeatureFeedbackState.PROMPT_FEEDBACK)
        } else {
            setJobPromoState(SearchFeatureFeedbackState.DISMISSED)
        }

        if (isMotorPromoEnabled()) {
            setMotorPromoEntryState(SearchFeatureFeedbackState.PROMPT_FEEDBACK)
        } else {
            setMotorPromoEntryState(SearchFeatureFeedbackState.DISMISSED)
        }
    }

    private fun setLastSeenId(cells: List<Cell>?, savedSearchId: Long) {
        // Promoted ads are skipped. For example, cells with ad ids [10 promoted, 20, 30] store 20,
        // and an empty or null list stores nothing.
        cells?.filterNot { ObjectListUtils.isPromotedAd(it) }
                ?.map { it.adId }
                ?.firstOrNull()
                ?.let { lastSeenAdId ->
                    userPreferences.setLong(getSavedSearchLastSeenPrefName(savedSearchId), lastSeenAdId)
                    state.lastSeenId = lastSeenAdId
                }
    }

    private fun ensureResultClassifications(results: SearchResults) {
        // needsClassification guarantees a "q" key, and its first value becomes the query. The
        // result is written onto the results object when it arrives, and no scheduler is set here.
        if (results.classifications.isEmpty() && needsClassification(state.params, state.searchKey.vertical)) {
            val queryTerm = state.params["q"]!!.first()
            queryClassifierService.classify(queryTerm, results.searchKey.vertical.toString())
                    .subscribe(Consumer {
                        results.classifications = it.classifications
                    }, Consumer { NmpLog.e(this, it) })
                    .addTo(disposables)
        }
    }

    /**
     * The expression reads as (!when) && has q. Classification is needed only for a free-text
     * query without that vertical's structured filter. For example, CAR with q and no make/model
     * gives true, while CAR with make gives false. For unlisted verticals the when yields true, so
     * they are never classified.
     */
    private fun needsClassification(params: Map<String, List<String>>, vertical: Vertical) = !when (vertical) {
        Vertical.REALESTATE -> params.containsKey("location")
        Vertical.CAR -> params.containsKey("make") || params.containsKey("model")
        Vertical.BOAT -> params.containsKey("make")
        Vertical.BAP -> params.containsKey("category") || params.containsKey("sub_category") ||
                params.containsKey("product_category")
        Vertical.JOB -> params.containsKey("occupation")
        else -> true
    } && params.containsKey("q")

    private fun trackViewSearchPages() {
        val view = view
        val context = view?.context
        if (context != null) {
            // The display is sent as "List" or "Grid", together with the tracking block from the
            // result metadata.
            SearchTracking.trackViewSearchPages(
                context, pulseData(), if (display === Display.LIST) "List" else "Grid",
                searchResultsContainer.results?.metadata?.tracking
            )
        }
    }

    /**
     * Each setter writes state before emitting, so takeView replays exactly what was last shown.
     */
    fun setSearchHintState(searchHintState: SearchHintState) {
        state.searchHintState = searchHintState
        searchHintSubject.onNext(searchHintState)
    }

    fun setReviewFeedbackState(reviewFeedbackState: FeedbackState) {
        state.reviewFeedbackState = reviewFeedbackState
        reviewFeedbackSubject.onNext(reviewFeedbackState)
    }

    fun setRatingFeedbackState(ratingFeedbackState: FeedbackState) {
        state.ratingFeedbackState = ratingFeedbackState
        ratingFeedbackSubject.onNext(ratingFeedbackState)
    }

    private fun jobPromoSearchSaved() {
        setJobPromoState(SearchFeatureFeedbackState.FEEDBACK_GIVEN)
    }

    private fun setJobPromoState(jobPromoState: SearchFeatureFeedbackState) {
        state.jobPromoState = jobPromoState
        jobPromoSubject.onNext(jobPromoState)
    }

    private fun setMotorPromoEntryState(motorPromoEntryState: SearchFeatureFeedbackState) {
        state.motorPromoState = motorPromoEntryState
        motorPromoSubject.onNext(motorPromoEntryState)
    }

    private fun getPositionOfUpToDateCell(savedSearchId: Long, cellList: List<Cell>): Int? {
        // -1 means no stored ad. For example, stored ad 9 with cell ad ids [5, 9, 12] gives index
        // 1, and an ad missing from the list gives null.
        val position = userPreferences.getLong(getSavedSearchLastSeenPrefName(savedSearchId), -1)
        if (position != -1L) {
            val cell = cellList.find { it.adId == position }
            if (cell != null) {
                return cellList.indexOf(cell)
            }
        }

        return null
    }

    var display: Display
        get() {
            val pref = getMarketSpecificDisplayPref()
            // A market-specific preference wins over the shared one, which defaults to "grid".
            // GRID is used only when the vertical of state.searchKey supports it, so a stored
            // "grid" on a vertical without grid mode shows LIST.
            val displayPref = userPreferences.getPref(pref) ?: userPreferences.getPref("search-display", "grid")

            return if ("grid" == displayPref && state.searchKey.vertical.hasGridMode()) {
                Display.GRID
            } else {
                Display.LIST
            }
        }
        set(display) {
            // The value is written only under the market-specific key, or the shared key when no
            // results are loaded.
            val displayValue = if (display === Display.LIST) "list" else "grid"
            userPreferences.setPref(getMarketSpecificDisplayPref(), displayValue)
        }

    val bannerStyle: BannerStyle
        get() = BannerStyle.fromDisplay(display)

    val isSideBar: Boolean
        get() = state.isSideBar

    fun searchViewScrolled() {
        searchPageController.event.send(SearchContainerEvent.OnScroll)
    }

    fun updateToolbar() {
        searchPageController.event.send(SearchContainerEvent.OnUpdateToolbar)
    }

    fun updateColumns(columns: Int, maxColumns: Int) {
        searchPageController.event.send(SearchContainerEvent.UpdateColumns(columns, maxColumns))
    }

    override fun shouldShowNotificationText(): Single<Boolean> {
        // True when the existing saved search has no PUSH notification. Without a saved search id
        // the result is false. Repository errors reach the subscriber.
        return saveSearchState?.savedSearchId?.let {
            savedSearchesRepository.getSavedSearch(it).map { savedSearch: SavedSearch.Existing ->
                    !savedSearch.inputNotifications.contains(Notification.PUSH)
                }
        } ?: Single.just(false)
    }

    override fun openSaveSearchBottomSheet() {
        // Fetches the saved search first so the sheet shows its current title and notification
        // switches. Without an id nothing happens.
        saveSearchState?.savedSearchId?.let {
            savedSearchesRepository.getSavedSearch(it)
                .subscribe(::handleOpenSaveSearchBottomSheet, AssertUtils::sendException)
                .addTo(searchEventDisposables)
        }
    }

    private fun handleOpenSaveSearchBottomSheet(savedSearch: SavedSearch.Existing) {
        val title = savedSearch.description
        val push = savedSearch.inputNotifications.contains(Notification.PUSH)
        val email = savedSearch.inputNotifications.contains(Notification.EMAIL)
        val nc = savedSearch.inputNotifications.contains(Notification.NC)
        val bottomSheetState = SaveSearchBottomSheetState(title, push, email, nc)
        // The call toggles the sheet. A showing sheet is dismissed and forgotten, and otherwise a
        // new sheet is built and kept in bottomSheetDialog.
        val sheetIsActive = bottomSheetDialog?.isShowing ?: false

        view?.context?.let {
            // The helper registers its subscriptions through disposables::add, so dropView also
            // clears them.
            savedSearchSettingsHelper = SavedSearchSettingsHelper(it, savedSearchesRepository, disposables::add)
            bottomSheetDialog = if (sheetIsActive) {
                bottomSheetDialog?.dismiss()
                null
            } else {
                createSaveSearchBottomSheet(it, bottomSheetState, savedSearch)
            }
        }
    }

    private fun createSaveSearchBottomSheet(
        context: Context,
        bottomSheetState: SaveSearchBottomSheetState,
        savedSearch: SavedSearch.Existing
    ): BottomSheetDialog {
        // Switch changes go to the helper. The rename listener opens its dialog through
        // dialogController, which was built with updateName as its rename callback.
        return showSavedSearchSettingsBottomSheet(
            context,
            bottomSheetState,
            { push, email, nc ->
                savedSearchSettingsHelper.notificationSwitchChanged(push, email, nc, savedSearch)
            },
            savedSearchSettingsHelper.createDeleteItemClickListener(savedSearch),
            savedSearchSettingsHelper.createShareItemClickListener(savedSearch),
            savedSearchSettingsHelper.createChangeNameListener(
                savedSearch,
                dialogController::showDialog
            ),
            notificationTracking
        )
    }

    fun delete(position: Int) {
        view?.delete(position)
    }

    private fun updateName(state: SavedSearchChangeNameDialog.State) {
        // The parameter named state hides the presenter's state property in this method. After the
        // repository update starts, the title on the open sheet is changed directly, so the sheet
        // shows the new name without reopening.
        when (val oldSavedSearch = state.savedSearch) {
            is SavedSearch.Existing -> {
                savedSearchesRepository.updateSavedSearch(oldSavedSearch, null, ::showSavedSearchSnackbar,
                        ::showSavedSearchErrorSnackBar).addTo(disposables)
                val title = bottomSheetDialog?.findViewById<TextView>(no.fenrivex.android.search.R.id.title)
                title?.text = state.savedSearch.description
            }
            is SavedSearch.New -> {
                throw IllegalStateException("A new saved search can't happen in this case")
            }
        }
    }

    private fun saveSearch(savedSearch: SavedSearch) {
        // An existing search is updated and a new one is created. Either way, success sends
        // OnSavedSearchSuccess to the controller, and both subscriptions land in disposables.
        when (savedSearch) {
            is SavedSearch.Existing -> {
                savedSearchesRepository.updateSavedSearch(
                    savedSearch,
                    null,
                    ::showSavedSearchSnackbar,
                    ::showSavedSearchErrorSnackBar)
            }
            is SavedSearch.New -> {
                savedSearchesRepository.newSaveSearch(
                        savedSearch,
                        { showSavedSearchSnackbar() },
                        ::showSavedSearchErrorSnackBar
                )
            }
        }.addTo(disposables)
    }

    private fun showSavedSearchSnackbar() {
        searchPageController.event.send(OnSavedSearchSuccess)
    }

    private fun showSavedSearchErrorSnackBar() {
        Toast.makeText(
            view?.context,
            com.oblera.nmp.savedsearches.R.string.dialog_save_search_fail,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun loadRequest(loadNextPage: Boolean) {
        // Any running load is cancelled first, and the hit count is reset to null until this
        // request answers.
        cancelRequest()
        searchFilterController?.state?.updateHits(null)

        // On failure the error is stored in state so takeView can redraw it. The results are
        // redrawn with the error, the hint is hidden and the hit count stays null.
        val error = Consumer<Throwable> { throwable ->
            state.error = throwable
            view?.let {
                it.updateResults(searchResultsContainer.results, throwable)
                setSearchHintState(SearchHintState.GONE)
            }

            searchFilterController?.state?.updateHits(null)

            view?.setError(throwable)
            AssertUtils.sendException(throwable)
        }

        // Success merges the page and publishes its hit count. NoContent marks the current results
        // as at their last page and redraws, and nothing is marked when there are no results.
        // Error takes the failure path.
        val success = Consumer<ServerResult> { result: ServerResult ->
            when (result) {
                is ServerResult.Success -> {
                    onSearchSuccess(result.searchResults)
                    searchFilterController?.state?.updateHits(result.searchResults.resultNumber)
                }
                is ServerResult.NoContent -> {
                    searchResultsContainer.results?.maxPageNumberReached = true
                    view?.updateResults(searchResultsContainer.results, null)
                }
                is ServerResult.Error -> {
                    error.accept(result.throwable)
                }
            }
        }

        // Stored so cancelRequest and hasActiveRequests can see it.
        searchResultDisposable = createSearchDisposable(loadNextPage, searchResultsContainer.results, success, error)
    }

    /**
     * Loads the next page when asked for and results exist, otherwise runs the search from the first page.
     */
    @SuppressLint("RxLeakedSubscription")
    private fun createSearchDisposable(
        loadNextPage: Boolean,
        searchResults: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>
    ): Disposable {
        return if (loadNextPage && searchResults != null) {
            // Both branches subscribe on the io scheduler and deliver on the main thread, where
            // the consumers touch the view.
            searchRepository.getSearchResultsNextPage(searchResults, state.searchKey, state.params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onSuccess, onFailure)
        } else {
            searchRepository.getSearchResults(state.searchKey, state.params, bannerStyle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onSuccess, onFailure)
        }
    }

    private fun hasLatLonParameters(): Boolean {
        // Only "lat" is checked, on the assumption that "lon" is always set or removed with it, as
        // searchWithLocation and removeLocation do.
        return state.params.containsKey("lat")
    }

    /**
     * Only the search or feed subscription is cancelled here. Other pending subscriptions held in
     * `disposables` (feedback submission, classification, search hint lookup, saved search updates
     * and the keyword check) are cleared in dropView. `clear` keeps the composite usable, unlike
     * `dispose`.
     */
    private fun cancelRequest() {
        searchResultDisposable?.dispose()
        searchResultDisposable = null
    }

    private fun hasActiveRequests(): Boolean {
        // RxJava's lambda subscribers mark themselves disposed once they receive a result or
        // error, so a finished request does not count as active.
        return searchResultDisposable != null && searchResultDisposable!!.isDisposed.not()
    }

    private fun removeLocation() {
        // A search with a "radius" keeps its coordinates, since the radius is measured from them.
        // Without one, lat/lon are dropped from both state and container.
        if (!state.params.containsKey("radius")) {
            val newParams = state.params.toMutableMap()
            newParams.remove("lat")
            newParams.remove("lon")
            state.params = newParams
            containerState?.params = state.params
        }
    }

    private fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // The hint is only considered when no results are loaded yet and the hint is in use.
        // isOneTimeSearch is true when a cached last search matches the current key and params.
        return if (searchResultsContainer.results == null && state.searchHintState !== SearchHintState.NOT_IN_USE) {
            val isOneTimeSearch = lastSearchesSimpleCache.get().any {
                it.matches(state.searchKey.toString(), state.params)
            }

            // With a saved search id, a found saved search gives false and a failed lookup counts
            // as not saved. Then non-empty results give isOneTimeSearch && saveable, and empty or
            // null results give true. Without an id, only isOneTimeSearch && saveable counts.
            saveSearchState?.savedSearchId
                    ?.let { savedSearchId ->
                        savedSearchesRepository.getSavedSearch(savedSearchId)
                                .map {
                                    Optional.of(it)
                                }
                                .onErrorReturn {
                                    Optional.ofNullable<SavedSearch.Existing>(null)
                                }
                                .map { optional ->
                                    if (optional.getOrNull() != null) {
                                        return@map false
                                    } else {
                                        if (results != null && results.size() != 0) {
                                            return@map isOneTimeSearch && isSaveEnabled(results)
                                        } else {
                                            return@map true
                                        }
                                    }
                                }
                    } ?: Single.just(isOneTimeSearch && isSaveEnabled(results))
        } else Single.just(false)
    }

    fun isSaveEnabled(results: SearchResults?): Boolean {
        // Missing results count as not saveable.
        return results?.supportsSave ?: false
    }

    private fun trackEntryJobProfilePromo() {
        val event =
                PulseEvent.clickObject(
                        PulseIntent.Open, "Job profile", PulseEvent.EventObject(
                        name = "job_profile_entry_click",
                        type = "UIElement",
                        elementType = "Banner"
                )
                )
                        .withTarget(
                                "form:job_profile:job_pv24",
                                "UserProfilePage",
                                properties = mapOf("pageType" to "my_account")
                        )
                        .withVertical(MarketType.JOB.toString())
        // The event marks a tap on the job profile banner that opens the profile form page, under
        // the JOB market.
        pulseTrackerHelper.track(event)
    }

    fun onContentCardClicked(card: ContentCard) {
        // The card is marked as clicked before its link is opened. A card without a link is
        // reported and opens nothing.
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        card.cardLink
                ?.let(this::openLink)
                ?: AssertUtils.sendException(IllegalStateException("Content card does not contain a link"))
    }

    fun onContentCardPrimaryButtonClicked(card: ContentCard) {
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        card.primaryButton?.link
                ?.let(this::openLink)
                ?: AssertUtils.sendException(IllegalStateException("Primary button does not contain a link"))
    }

    fun onContentCardBorderlessButtonClicked(card: ContentCard) {
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        card.borderlessButton?.link
                ?.let(this::openLink)
                ?: AssertUtils.sendException(IllegalStateException("Borderless button does not contain a link"))
    }

    fun onContentCardDismissed() {
        contentCardRepository.dismissCurrentSearchPageCard()
    }

    private fun openLink(link: String) {
        // In-app navigation is tried first, and only a link the navigator does not handle is
        // opened externally through finnAuth. Without a view the call is reported and nothing
        // opens.
        view?.context?.let { context ->
            val handled = getNavigator(context).withUri(context, Uri.parse(link))
            if (!handled) {
                finnAuth.openExternalLink(context, link)
            }
        } ?: AssertUtils.sendException(IllegalStateException("Context not found"))
    }
}
