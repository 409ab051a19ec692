/*
 * Shows a full-screen story for a list of saved-search stories. Its state lives in a
 * Jackson-serializable object that is declared into the screen's scope and compared for equality.
 * The presenter is built lazily from that scope the first time it is requested.
 */
package no.fenrivex.stories

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesNavigationType

class FinnStoryScreen : Screen<FinnStoryView, FinnStoryScreen,
    ViewPresenter<FinnStoryView, FinnStoryScreen>> {

    /**
     * Starts as a fresh default instance. The second constructor fills it in place, and the JSON
     * constructor replaces it.
     */
    @JsonProperty
    var state: FinnStoryState = FinnStoryState()

    @JsonCreator
    constructor(state: FinnStoryState) {
        this.state = state
    }

    constructor(
        userId: Long,
        searches: List<RemoteStory>,
        index: Int,
        navigationType: StoriesNavigationType
    ) {
        // For an out-of-range index, such as 3 with two stories, getOrNull gives null. The list,
        // index and type are still stored, but the id, name and image keep their defaults.
        state.also {
            it.userId = userId
            val story = searches.getOrNull(index)
            it.searches = searches
            it.storyIndex = index
            it.navigationType = navigationType
            if (story != null) {
                it.searchId = story.savedSearch.id
                it.searchName = story.savedSearch.name
                it.searchImageUrl = story.notification.image
            }
        }
    }

    /**
     * Resolved from scope only on first access; every later getPresenterInstance call returns the
     * same wrapper.
     */
    val finnStoryPresenter: FlowPresenterWrapper<FinnStoryScreen, FinnStoryView,
        ViewPresenter<FinnStoryView, FinnStoryScreen>> by lazy {
        FlowPresenterWrapper(
            this,
            scope.get<FinnStoryPresenter>()
        )
    }

    override fun declare() {
        super.declare()
        // allowOverride lets a repeated declare replace the state registered earlier.
        scope.declare(state, allowOverride = true)
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        return FinnStoryView(context)
    }

    override fun getPresenterInstance(context: Context): FlowPresenterWrapper<FinnStoryScreen,
        FinnStoryView, ViewPresenter<FinnStoryView, FinnStoryScreen>> {
        return finnStoryPresenter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FinnStoryScreen

        // Screens are equal only when the parent equality holds and their states match; hashCode
        // combines the same two parts.
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun isBottombarVisible(): Boolean = false
}
