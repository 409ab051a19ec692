/*
 * Describes one delivery option for display: title, text and details default to empty, and the id
 * stays null unless set.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

import no.fenrivex.adinput.ad.editor.shipping.api.Detail

data class DeliveryOptionData(
    val title: String = "",
    val text: String = "",
    val details: List<Detail> = listOf(),
    val id: DeliveryOptionId? = null
)
