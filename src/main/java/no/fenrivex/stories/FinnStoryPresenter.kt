/*
 * Drives one saved-search story screen: it loads that search's notifications, picks a starting
 * item, builds a StoryViewModel for the attached view, and handles the StoryListener callbacks the
 * view sends back. A coroutine started at construction watches state.currentIndex. For each item
 * shown, it calls the repository for unread items and streams that ad's favorite status into the
 * view model's heart subject. Rx subscriptions share one CompositeDisposable and coroutines share
 * one scope, and dropView clears or cancels both. Once the scope is cancelled, coroutines launched
 * later do not run. Moving between searches replaces the top screen with a story screen at
 * storyIndex plus or minus one.
 */
package no.fenrivex.stories

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.snapshotFlow
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.storage.UserPreferences
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.RemoteStoryNotification
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.storiesui.model.PeekingStory
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

internal class FinnStoryPresenter(
    private val state: FinnStoryState,
    private val storiesRepository: StoriesRepository,
    private val preferences: UserPreferences,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val savedSearchRepository: SavedSearchesRepository
) : Presenter<FinnStoryView>, StoryListener {

    override var view: FinnStoryView? = null

    private val disposable = CompositeDisposable()
    /**
     * A plain Job rather than a supervisor, so an uncaught failure in any launched coroutine
     * cancels the whole scope, including the favorite watcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private var favoriteDbSubscription: Disposable? = null
    /**
     * Kept so a repeated open-search tap cancels the lookup still in flight before starting a new
     * one.
     */
    private var navigateToSavedSearchJob: Job? = null

    init {
        scope.launch {
            // snapshotFlow emits only when snapshot state read inside this block changes, and
            // skips equal consecutive values. notificationItems is read in map, outside the block,
            // so loading items alone triggers no emission; only a change of currentIndex does.
            snapshotFlow {
                state.currentIndex
            }.map {
                // getOrNull yields null before items load or for an index past the end, such as
                // the feedback slot one beyond lastIndex; filterNotNull drops those.
                state.notificationItems?.getOrNull(it)
            }.filterNotNull()
                .onEach {
                    if (!it.read) storiesRepository.markStoryAsUnread(it.id)
                }.transformLatest { storyItem ->
                    emitAll(favoritesQueryHandler.isFavorite(storyItem.ad.id))
                }.collect { isFavorited ->
                    updateFavoriteIconState(isFavorited)
                }
        }
    }

    fun getStoryViewModel(): StoryViewModel? = state.storyViewModel

    /**
     * When items were already loaded, the view model is rebuilt from state without refetching.
     */
    override fun takeView(view: FinnStoryView) {
        this.view = view
        val items = state.notificationItems
        if (items == null) {
            initialLoadStoryItems()
        } else {
            initViewModel(view.context, items)
        }
    }

    fun initialLoadStoryItems() {
        // On failure the view shows an empty state, and its retry callback re-runs this whole
        // load.
        storiesRepository.getStory(state.searchId)
            .subscribe({ response ->
                view?.hideEmptyStateLayout()
                val storyItems = response.notifications
                state.notificationItems = storyItems

                // The start index is the first unread item, e.g. read flags [true, false, false]
                // give 1. For PREVIOUS with every item read, e.g. [true, true, true], it is
                // lastIndex 2.
                val newIndex = when (state.navigationType) {
                    StoriesNavigationType.NEXT,
                    StoriesNavigationType.FRONTPAGE,
                    null -> {
                        // Jump to first unopened story.
                        state.notificationItems?.indexOfFirst { !it.read } ?: 0
                    }

                    StoriesNavigationType.PREVIOUS -> if (state.notificationItems == null) {
                        0
                    } else if (state.notificationItems!!.any { !it.read }) {
                        state.notificationItems!!.indexOfFirst { !it.read }
                    } else {
                        state.notificationItems!!.lastIndex
                    }
                }
                // indexOfFirst returns -1 when every item is read on the NEXT/FRONTPAGE path, and
                // then currentIndex keeps its prior value.
                if (newIndex != -1) state.currentIndex = newIndex

                // Counts loads across sessions. On the third load the count becomes 3, and
                // feedback is included only if neither feedback flag is set.
                val storiesSeenTotal = preferences.getInt("stories_seen", 0) + 1
                state.includeFeedback = storiesSeenTotal >= 3 &&
                    !preferences.getBoolean("stories_feedback_seen") &&
                    !preferences.getBoolean("stories_feedback_given")
                preferences.setInt("stories_seen", storiesSeenTotal)
                // Items are stored even without a view, so a later takeView can build the view
                // model from them; tracking and setup happen only while a view is attached.
                view?.context?.let {
                    StoryTracker.trackStartToViewStory(it, state.currentIndex + 1, storyItems.size)
                    initViewModel(it, storyItems)
                }
            }) { e: Throwable ->
                view?.showEmptyStateLayout(e) {
                    initialLoadStoryItems()
                }
            }.addTo(disposable)
    }

    private fun initViewModel(context: Context, storyItems: List<RemoteStoryNotification>) {
        // Neighbouring searches feed the peek previews. getOrNull gives null at the ends, e.g.
        // storyIndex 0 has no previous story.
        val beforeStoryIndex = state.storyIndex - 1
        val previousStory = state.searches.getOrNull(beforeStoryIndex)?.toPeekingStory(context)
        val afterStoryIndex = state.storyIndex + 1
        val nextStory = state.searches.getOrNull(afterStoryIndex)?.toPeekingStory(context)
        val storyViewModel =
            StoryViewModel(
                story = mapToStory(storyItems, context, previousStory, nextStory),
                initialIndex = state.currentIndex
            )
        state.storyViewModel = storyViewModel
        // Each call adds a new subscription to disposable; index changes from the UI flow into
        // onNewIndex.
        storyViewModel.storyItemIndex.subscribe {
            onNewIndex(it)
        }.addTo(disposable)

        // The presenter itself is passed as the StoryListener that receives taps and swipes.
        view?.setupStoryView(getStoryViewModel(), this)
    }

    private fun mapToStory(
        storyItems: List<RemoteStoryNotification>,
        context: Context,
        previousStory: PeekingStory?,
        nextStory: PeekingStory?,
    ): Story {
        val mappedStoryItems = storyItems.map {
            // A null transactable flag counts as false.
            val openInBrowser = it.ad.transactable ?: false
            val openAdText = context.getString(no.fenrivex.storiesdata.R.string.stories_see_the_complete_ad)
            val displayCompanyName = it.ad.company != null
            StoryItem(it.ad.id.toString(), it.image, it.content, formatSubtitle(it), formatPrice(it), openAdText, openInBrowser, displayCompanyName)
        }

        return Story(
            state.searchId.toString(),
            state.searchName,
            state.searchImageUrl,
            mappedStoryItems,
            StoryUiConfig.createContentDescriptions(context),
            previousStory,
            nextStory,
        )
    }

    private fun RemoteStory.toPeekingStory(context: Context): PeekingStory =
        PeekingStory(
            title = savedSearch.name,
            subtitle = instantStringAsTimePastDisplay(notification.timestamp, context),
            imageUrl = notification.image,
            hasNewItems = !notification.read
        )

    /**
     * Returns null when no view is attached. Time and location are joined by two no-break spaces,
     * and a missing location leaves them trailing.
     */
    private fun formatSubtitle(notification: RemoteStoryNotification): String? = view?.context?.let {
        val time = instantStringAsTimePastDisplay(notification.timestamp, it)
        "$time${"\u00A0\u00A0"}${notification.ad.location ?: ""}"
    }

    private fun formatPrice(notification: RemoteStoryNotification): String =
        formatBrandCurrency(notification.ad.price, null)

    override fun dropView() {
        disposable.clear()
        favoriteDbSubscription?.dispose()
        scope.cancel()
        view = null
    }

    /**
     * A non-numeric id is passed on as 0.
     */
    override fun onHeartClicked(id: String) {
        view?.onFavoriteTap(id.toLongOrNull() ?: 0L)
    }

    /**
     * With 4 items, index 3 marks this search's notification read in state.searches and tracks
     * completion. That updated list is what neighbouring story screens receive, so this search no
     * longer shows new items there. Index 4, one past the end, records that the feedback item was
     * seen.
     */
    private fun onNewIndex(newIndex: Int) {
        state.currentIndex = newIndex

        if (newIndex == state.notificationItems?.lastIndex) {
            state.searches = state.searches.map {
                if (it.savedSearch.id == state.searchId) {
                    it.copy(notification = it.notification.copy(read = true))
                } else {
                    it
                }
            }
            trackCompletion()
        }

        if (newIndex == state.notificationItems?.lastIndex?.plus(1)) {
            preferences.setBoolean("stories_feedback_seen", true)
        }
    }

    private fun updateFavoriteIconState(isFavorited: Boolean) {
        getStoryViewModel()?.isHearted?.onNext(isFavorited)
    }

    override fun onShareClicked(id: String) {
        // A non-numeric id makes the tap do nothing.
        val adId = id.toLongOrNull() ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The share text is the web server string with the ad id appended.
            putExtra(Intent.EXTRA_TEXT, AppEnvironment.webServer + adId)
        }
        view?.let { storyView ->
            StoryTracker.trackShareAdFromStory(storyView.context, id)
            ActivityUtils.safeStartActivity(
                context = storyView.context,
                intent = intent.createShareIntent(
                    context = storyView.context,
                    adId = adId,
                    shareTitle = storyView.context.getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                    pulseVertical = PulseVertical("")
                )
            )
        }
    }

    override fun onOpenAdClicked(id: String) {
        val adId = id.toLongOrNull() ?: return

        view?.let { storyView ->
            val storyIndex = state.currentIndex + 1
            val totalItems = state.notificationItems?.size ?: 0
            StoryTracker.trackOpenAdFromStory(storyView.context, storyIndex, totalItems, id)
            // Throws if the view has no context.
            val context = storyView.context!!
            getNavigator(context).set(context, GlobalScreens.ObjectPage(adId = adId))
        }
    }

    override fun onOpenSearchClicked(id: String) {
        navigateToSavedSearchJob?.cancel()
        navigateToSavedSearchJob = scope.launch {
            try {
                // A non-numeric id or a result that is not SavedSearch.Existing throws here, and
                // the generic catch below reports it.
                val savedSearch = savedSearchRepository.getSavedSearch(id.toLong()).await() as SavedSearch.Existing
                // A saved search without a usable search key ends the job silently.
                val searchKey = savedSearch.searchKey.toSearchKey() ?: return@launch
                val filters = savedSearch.toApiItem().parameters
                view?.context?.let {
                    getNavigator(it).set(
                        it,
                        GlobalScreens.SearchList(
                            params = filters,
                            searchKey = searchKey,
                            savedSearchId = savedSearch.id
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancellation, caused by a newer tap or by dropView, is not
                // reported as a navigation failure.
                throw e
            } catch (e: Exception) {
                AssertUtils.sendException(IllegalStateException("Cannot navigate to saved search with invalid id: $id, due to $e"))
            }
        }
    }

    private fun trackEnd() {
        view?.let {
            val storyIndex = state.currentIndex + 1
            val totalItems = state.notificationItems?.size ?: 0
            StoryTracker.trackEndStory(it.context, storyIndex, totalItems)
        }
    }

    private fun trackCompletion() {
        view?.let {
            val totalItems = state.notificationItems?.size ?: 0
            StoryTracker.trackCompleteStory(it.context, totalItems)
        }
    }

    override fun onCloseClicked() {
        view?.let {
            trackEnd()
            val context = it.context!!
            getNavigator(context).goBack(context)
        }
    }

    override fun onGoToPreviousStory() {
        // Has no effect on the first search. It passes PREVIOUS, so the new screen starts at the
        // first unread item, or at the last item if all are read.
        if (state.storyIndex > 0) {
            trackEnd()
            val view = this.view ?: return
            view.context?.let {
                getNavigator(it).replaceTop(
                    it,
                    StoryScreens.Story(
                        state.userId,
                        state.searches,
                        state.storyIndex - 1,
                        StoriesNavigationType.PREVIOUS,
                    ),
                    1,
                )
            }
        }
    }

    override fun onGoToNextStory() {
        val view = view ?: return
        view.context?.let {
            trackEnd()
            // On the last search, closing the stories by going back replaces advancing.
            if (state.storyIndex < state.searches.lastIndex) {
                StoryTracker.trackSwipeToNextStory(it)
                getNavigator(it).replaceTop(
                    it,
                    StoryScreens.Story(
                        state.userId,
                        state.searches,
                        state.storyIndex + 1,
                        StoriesNavigationType.NEXT,
                    ),
                    1,
                )
            } else {
                getNavigator(it).goBack(it)
            }
        }
    }

    /**
     * resolveByWidth selects which dimension the resolver adds to the url.
     */
    override fun resolveImageUrlWithWidthAndHeight(url: String, maxWidth: Int, maxHeight: Int, resolveByWidth: Boolean): String {
        val resolveUrlDimention = if (resolveByWidth) UrlResolver.AddUrlDim.WIDTH else UrlResolver.AddUrlDim.HEIGHT
        return UrlResolver(url, resolveUrlDimention).resolveUrl(maxWidth, maxHeight)
    }
}
