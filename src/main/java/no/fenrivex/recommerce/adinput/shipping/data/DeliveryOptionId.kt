package no.fenrivex.recommerce.adinput.shipping.data

/**
 * The two ways an item can change hands: meeting up, or shipping.
 */
enum class DeliveryOptionId {
    MEET,
    SHIP,
}
