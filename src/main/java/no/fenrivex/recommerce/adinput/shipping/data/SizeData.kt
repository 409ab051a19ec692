package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import no.fenrivex.recommerce.adinput.shipping.api.Size

/**
 * One package size as the size picker shows it. sizeAsInt is the size's key as the back end names
 * it (for example "SMALL"); it is also the id the picker selects by.
 */
@Immutable
data class SizeData(
    val title: String = "",
    val subText: String = "",
    val sizeAsString: String = "",
    val sizeAsInt: String = "",
    val iconId: Size.IconId = Size.IconId.DEFAULT,
) {
    val id: String get() = sizeAsInt
}
