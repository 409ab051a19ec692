package no.fenrivex.recommerce.adinput.shipping

import androidx.compose.runtime.Immutable
import no.fenrivex.android.domain.AdInType

/**
 * Where the shipping page goes next: back, or on with the saved ad (at its new revision).
 */
@Immutable
sealed interface NavigationEvent {
    data object GoBack : NavigationEvent

    data class Proceed(
        val adId: Long,
        val adRevision: Long,
        val adType: AdInType,
    ) : NavigationEvent
}
