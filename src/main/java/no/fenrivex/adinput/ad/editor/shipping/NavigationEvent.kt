/*
 * Models two navigation outcomes: GoBack, which carries no data, or Proceed, which carries the ad
 * id, type and choices URL.
 */
package no.fenrivex.adinput.ad.editor.shipping

import androidx.compose.runtime.Immutable
import no.fenrivex.android.domain.AdInType

@Immutable
sealed interface NavigationEvent {
    object GoBack : NavigationEvent

    data class Proceed(
        val adId: Long,
        val adType: AdInType,
        val choicesUrl: String,
    ) : NavigationEvent
}
