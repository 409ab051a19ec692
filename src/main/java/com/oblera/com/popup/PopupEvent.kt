package com.oblera.com.popup

/**
 * The steps of the start-up popup chain, in the order PopupController runs them.
 */
enum class PopupEvent {
    NONE,
    NOTIFICATION_PERMISSION,
    CONSENT,
    ONBOARDING,
}
