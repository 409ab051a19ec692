/*
 * Holds the playback state of one story as RxJava BehaviorSubjects, so each new observer gets the
 * latest index, pause and heart values at once. The init block seeds these subjects, and
 * navigation reads the current index before pushing the neighbouring one.
 */
package no.fenrivex.storiesui.model

import io.reactivex.subjects.BehaviorSubject

class StoryViewModel(
    val story: Story,
    initialIndex: Int = 0
) {
    val storyItemIndex: BehaviorSubject<Int> = BehaviorSubject.create()
    val isPaused: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val isHearted: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** Id of the feedback option the user chose; empty until one is chosen. */
    val selectedFeedbackOption: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    init {
        // If initialIndex is out of range, the index subject stays empty, so hasPrevious and
        // hasNext are false and goForward and goBack do nothing.
        if (story.items.size > initialIndex) {
            storyItemIndex.onNext(initialIndex)
        }
        isPaused.onNext(false)
        isHearted.onNext(false)
    }

    val hasPrevious: Boolean
        get() = (storyItemIndex.value ?: 0) > 0

    val hasNext: Boolean
        get() {
            val index = storyItemIndex.value
            return index != null && story.items.size > index + 1
        }

    fun goForward() {
        storyItemIndex.value?.let {
            storyItemIndex.onNext(it + 1)
        }
    }

    fun goBack() {
        storyItemIndex.value?.let {
            storyItemIndex.onNext(it - 1)
        }
    }

    fun selectFeedbackItem(id: String) {
        selectedFeedbackOption.onNext(id)
    }

    /**
     * Emits only on a real change, so subscribers never see a repeated true value.
     */
    fun pause() {
        val paused = isPaused.value
        if (paused != null && !paused) {
            isPaused.onNext(true)
        }
    }

    fun unpause() {
        val paused = isPaused.value
        if (paused != null && paused) {
            isPaused.onNext(false)
        }
    }
}
