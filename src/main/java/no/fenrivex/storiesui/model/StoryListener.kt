package no.fenrivex.storiesui.model

/**
 * Callbacks of the story UI to the app. Ids are the ids of the story items (ad ids) or of the story
 * (saved search id).
 */
interface StoryListener {
    fun onHeartClicked(id: String)
    fun onShareClicked(id: String)
    fun onOpenAdClicked(id: String)
    fun onOpenSearchClicked(id: String)
    fun onCloseClicked()
    fun onGoToPreviousStory()
    fun onGoToNextStory()
    fun onFeedbackItemSelected(id: String) {}
    fun resolveImageUrlWithWidthAndHeight(url: String, maxWidth: Int, maxHeight: Int, resolveByWidth: Boolean): String
}
