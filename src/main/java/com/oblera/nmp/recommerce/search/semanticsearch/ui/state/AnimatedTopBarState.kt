package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

/**
 * How much of the semantic search top bar shows: all of it at the top of the results, the hits
 * row while scrolling up, and only the search row while scrolling down.
 */
enum class AnimatedTopBarState {
    FULL,
    HALF,
    MINIMAL,
}
