package no.fenrivex.android.navigation.flow

/**
 * Indicates the intended direction of the traversal. Dispatchers should perform different
 * animations depending on the direction. Dispatchers are free to ignore direction altogether
 * if animations are not appropriate in their context.
 */
enum class Direction
{
    /**
     * The contents of the current view should be "pushed" forward, and replaced by the new view.
     */
    FORWARD,
    /**
     * The contents of the current view should be "pushed" backward, and replaced by the new view.
     */
    BACKWARD,
    /**
     * The contents of the current view should be replaced without animation.
     */
    REPLACE
}
