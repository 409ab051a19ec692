package no.fenrivex.transactiontorget.disputev3.data

/**
 * The screens of the dispute flow.
 */
enum class ScreenState {
    ReasonView,
    ReasonNextStepView,
    SettlementView,
    SettlementProposalView,
    DisputeForm;

    /** The order of the screens, for the direction of the slide between them. */
    val screenIndex: Int get() = ordinal
}

/**
 * The screen shown and the one it was opened from (for back navigation).
 */
data class ScreenData(
    val screenState: ScreenState,
    val previousScreenState: ScreenState = screenState,
)
