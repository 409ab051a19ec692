package no.fenrivex.recommerce.adinput.shipping.data

/**
 * The heading above the seller's address.
 */
data class AddressHeaderData(
    val title: String = "",
    val text: String = "",
)
