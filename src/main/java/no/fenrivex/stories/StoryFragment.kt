/*
 * Shows a FinnStoryView and drives it with a FinnStoryPresenter that the fragment builds itself
 * from its arguments and Koin-injected dependencies. It does not use the presenter scoped in
 * storiesModule. onViewCreated starts the view, builds the state and attaches the presenter.
 * onDestroyView undoes these steps in reverse order. createState turns the parcelable Story array
 * into RemoteStory models and takes the search details from the story at the given index.
 */
package no.fenrivex.stories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.storage.UserPreferences
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.RemoteStoryNotification
import no.fenrivex.stories.model.RemoteStorySavedSearch
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story
import org.koin.android.ext.android.inject

/**
 * Hosts the stories of the saved searches in the front page graph (destination of toStory). It
 * builds the same state as FinnStoryScreen from the destination's arguments: userId, index,
 * navigationType and stories.
 */
class StoryFragment : Fragment() {

    /**
     * These are lazy Koin lookups, resolved on first use when onViewCreated builds the presenter.
     */
    private val storiesRepository: StoriesRepository by inject()
    private val preferences: UserPreferences by inject()
    private val favoritesQueryHandler: FavoritesQueryHandler by inject()
    private val savedSearchRepository: SavedSearchesRepository by inject()

    /**
     * Non-null only between onViewCreated and onDestroyView, so it follows the view's lifecycle
     * rather than the fragment's.
     */
    private var presenter: FinnStoryPresenter? = null

    /**
     * The root view is the story view itself, which the casts in onViewCreated and onDestroyView
     * depend on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FinnStoryView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storyView = view as FinnStoryView
        // The view is started before the presenter takes it, and it is destroyed only after the
        // presenter has dropped it.
        storyView.onCreate()
        // Each new view gets a new presenter with state rebuilt from the same arguments, so state
        // does not outlive the view.
        presenter = FinnStoryPresenter(
            createState(requireArguments()),
            storiesRepository,
            preferences,
            favoritesQueryHandler,
            savedSearchRepository,
        ).also { it.takeView(storyView) }
    }

    override fun onDestroyView() {
        // The presenter is detached before the view's onDestroy runs, mirroring the order in
        // onViewCreated.
        presenter?.dropView()
        presenter = null
        (view as? FinnStoryView)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Missing keys fall back to Bundle defaults: no stories give an empty list, with index 0,
     * userId 0 and a null navigationType.
     */
    private fun createState(arguments: Bundle): FinnStoryState {
        // Entries that are not Story are dropped, so the index read below refers to the filtered
        // list.
        @Suppress("DEPRECATION")
        val stories = arguments.getParcelableArray("stories")
            .orEmpty()
            .filterIsInstance<Story>()
            .map {
                // Only the search id and name, plus the notification's id, image, read flag and
                // timestamp, are copied. The notification's content and ad keep their defaults.
                RemoteStory(
                    savedSearch = RemoteStorySavedSearch(it.savedSearch.id, it.savedSearch.name),
                    notification = RemoteStoryNotification(
                        id = it.notification.id,
                        image = it.notification.image,
                        read = it.notification.read,
                        timestamp = it.notification.timestamp,
                    ),
                )
            }
        val index = arguments.getInt("index")
        // An index outside the list, for example 3 with two stories, gives null and leaves
        // searchId 0 and both strings null.
        val story = stories.getOrNull(index)
        // A missing value, or one of another type, becomes null through the safe cast.
        @Suppress("DEPRECATION")
        val storiesNavigationType = arguments.getSerializable("navigationType") as? StoriesNavigationType
        return FinnStoryState().apply {
            userId = arguments.getLong("userId")
            searches = stories
            // The index is stored as given, even when no story matched it.
            storyIndex = index
            navigationType = storiesNavigationType
            if (story != null) {
                searchId = story.savedSearch.id
                searchName = story.savedSearch.name
                searchImageUrl = story.notification.image
            }
        }
    }
}
