package no.fenrivex.charcoal.ui.filter.freetext

/**
 * Whether the text field's text was typed by the user or set by the app.
 */
enum class InputState {
    USER_INPUT,
    TRIGGERED_PROGRAMMATICALLY,
}
