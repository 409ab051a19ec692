/*
 * Pairs a button's label text with a no-argument, no-result onClick callback.
 */
package no.fenrivex.nmpmessaging.utils

data class ButtonConfig(
    val text: String,
    val onClick: () -> Unit
)
