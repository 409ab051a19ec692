package no.fenrivex.transactiontorget.makeoffer.compose.states

/**
 * How the make-offer flow moves to a screen: forward (PUSH), back (POP), or in place (NONE).
 */
enum class NavigationType {
    PUSH,
    POP,
    NONE,
}
