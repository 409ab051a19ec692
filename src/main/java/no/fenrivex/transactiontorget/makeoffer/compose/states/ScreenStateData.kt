package no.fenrivex.transactiontorget.makeoffer.compose.states

/**
 * The make-offer screen shown now; a new instance on each move, so the screen change animates.
 */
data class ScreenStateData(
    val screenState: ScreenState,
)
