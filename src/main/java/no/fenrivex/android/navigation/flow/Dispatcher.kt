package no.fenrivex.android.navigation.flow

/**
 * Implement [Dispatcher] to display the content associated with a [History].
 */
interface Dispatcher
{
    /**
     * Display the content associated with this [Traversal]'s [History], then call [callback]
     * so that the traversal is handled.
     */
    fun dispatch(traversal: Traversal, callback: TraversalCallback)
}
