/*
 * Lists the availability states that drive ChatButtonView's styling.
 */
package no.fenrivex.objectpage.motor

internal enum class ChatStatus {
    ONLINE, OFFLINE, LOADING, ERROR
}
