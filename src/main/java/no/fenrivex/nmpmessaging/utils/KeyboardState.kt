/*
 * Whether the on-screen keyboard is opened or closed.
 */
package no.fenrivex.nmpmessaging.utils

enum class KeyboardState {
    Opened,
    Closed,
}
