/*
 * Maps each delivery option id to whether it is selected; starts as an empty map and not valid.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

data class DeliveryOptionsState(
    val selectedDeliveryOptions: Map<DeliveryOptionId, Boolean> = mapOf(),
    val isValid: Boolean = false
)
