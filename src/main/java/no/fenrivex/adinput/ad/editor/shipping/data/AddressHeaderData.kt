/*
 * Title and text for an address header, both empty by default.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

data class AddressHeaderData(
    val title: String = "",
    val text: String = ""
)
