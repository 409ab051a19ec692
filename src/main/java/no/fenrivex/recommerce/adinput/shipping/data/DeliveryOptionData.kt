package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.recommerce.adinput.shipping.api.Detail

/**
 * A delivery option as the page shows it: title, text and its bullet points.
 */
@Immutable
data class DeliveryOptionData(
    val title: String = "",
    val text: String = "",
    val bulletPoints: PersistentList<Detail> = persistentListOf(),
    val optionId: DeliveryOptionId? = null,
)
