package no.fenrivex.android.navigation.flow

/**
 * Tells the supplier of a [TraversalCallback] that they can start
 * transitioning dispatchers.
 */
interface TraversalCallback
{
    /**
     * Should be called once Dispatchers are free to perform view transitions.
     */
    fun onTraversalCompleted()
}
