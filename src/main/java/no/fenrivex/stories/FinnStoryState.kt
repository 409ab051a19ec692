package no.fenrivex.stories

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.annotation.JsonIgnore
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.RemoteStoryNotification
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.storiesui.model.StoryViewModel

/**
 * State of the story screen, kept with the screen when it is saved. searches are all the user's
 * saved-search stories and storyIndex the one shown; currentIndex is the item shown inside it.
 * currentIndex is snapshot state, so the presenter can follow it.
 */
class FinnStoryState {
    var userId: Long = 0L
    var searches: List<RemoteStory> = emptyList()
    var storyIndex: Int = 0
    var navigationType: StoriesNavigationType? = null
    var searchId: Long = 0L
    var searchName: String? = null
    var searchImageUrl: String? = null
    var currentIndex: Int by mutableIntStateOf(0)
    var notificationItems: List<RemoteStoryNotification>? = null
    var includeFeedback: Boolean = false

    @JsonIgnore
    var storyViewModel: StoryViewModel? = null
}
