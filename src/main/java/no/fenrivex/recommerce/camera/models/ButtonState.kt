/*
 * Names the three states a button can be shown in.
 */
package no.fenrivex.recommerce.camera.models

enum class ButtonState {
    Skip,
    Done,
    HighlightDone
}
