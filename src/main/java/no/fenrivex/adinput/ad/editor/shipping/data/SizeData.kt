/*
 * Describes one size option; every field has a default, so SizeData() gives empty strings and the
 * DEFAULT icon.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

import no.fenrivex.adinput.ad.editor.shipping.api.Size

data class SizeData(
    val title: String = "",
    val subtitle: String = "",
    val text: String = "",
    val id: String = "",
    val iconId: Size.IconId = Size.IconId.DEFAULT
)
