package no.fenrivex.expandablelayout

/** Whether an ExpandableLayout shows all its content or only the first part of it. */
enum class LayoutState {
    COLLAPSED,
    EXPANDED,
}

/**
 * How an ExpandableLayout's toggle looks: TEXT is a text button with a plus or minus icon, BUTTON a
 * button with its own background. The expandButtonStyle attribute gives the index, TEXT (0) by
 * default.
 */
enum class ButtonStyle {
    TEXT,
    BUTTON,
}
