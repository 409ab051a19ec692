/*
 * Supplies the stories UI with one shared StoryDimensions and builds its spoken control texts from
 * the app's string resources.
 */
package no.fenrivex.stories

import android.content.Context
import no.fenrivex.storiesdata.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.theming.StoryDimensions

/**
 * The app's settings for the stories UI: its dimensions and the spoken texts of its controls.
 */
object StoryUiConfig {
    /**
     * Created once with default values and shared by every caller.
     */
    val dimensions: StoryDimensions = StoryDimensions()

    /**
     * Built anew on each call from the given context's resources, so the texts follow that
     * context's locale.
     */
    fun createContentDescriptions(context: Context): ContentDescriptions =
        ContentDescriptions(
            closeContentDescription = context.getString(R.string.stories_close),
            shareContentDescription = context.getString(R.string.stories_share),
            heartContentDescription = context.getString(R.string.stories_favorite),
            storyItemImageDescription = context.getString(R.string.stories_item_image),
            noImageText = context.getString(R.string.stories_no_image),
        )
}
