/*
 * Names the two delivery options; DeliveryOptionsState keys its selection map by these values.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

enum class DeliveryOptionId {
    MEET,
    SHIP
}
