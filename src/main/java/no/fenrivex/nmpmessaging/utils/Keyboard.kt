/*
 * Two values for tracking whether a keyboard is opened or closed.
 */
package no.fenrivex.nmpmessaging.utils

enum class Keyboard {
    Opened,
    Closed,
}
