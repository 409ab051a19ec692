/*
 * Maps each string key to an on/off flag, with validity and a no-providers display flag.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

data class ShippingProvidersState(
    val providersState: Map<String, Boolean> = mapOf(),
    val isValid: Boolean = true,
    val shouldShowNoProviders: Boolean = false
)
