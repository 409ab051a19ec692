package com.oblera.nmp.foundation.adinput.managead.upsale

/**
 * The state of a product's buy button: ready, ordering, or unavailable.
 */
enum class ButtonState {
    DEFAULT,
    PROGRESS,
    DISABLED
}
