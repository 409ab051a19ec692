package no.fenrivex.stories.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesNavigationType

/**
 * Navigation destinations of the stories feature.
 */
sealed interface StoryScreens : NavigationDestination {
    /**
     * The story of searches[index]; the other searches are the neighbours the user can swipe to.
     */
    data class Story(
        val userId: Long,
        val searches: List<RemoteStory>,
        val index: Int,
        val navigationType: StoriesNavigationType,
    ) : StoryScreens
}
