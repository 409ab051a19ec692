package no.fenrivex.stories.model

/**
 * How the user came to a story: from the front page, or by swiping to the next or previous one.
 */
enum class StoriesNavigationType {
    FRONTPAGE,
    NEXT,
    PREVIOUS,
}
