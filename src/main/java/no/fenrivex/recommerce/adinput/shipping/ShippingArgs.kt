package no.fenrivex.recommerce.adinput.shipping

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInType

/**
 * The ad whose shipping is set up, and the revision the editor left it at. editMode is true when
 * an existing ad is edited. automaticallyTriggeredBySystem is true when the app opened the screen
 * on its own (a conditional-shipping deep link) rather than on the user's tap.
 */
@Parcelize
data class ShippingArgs(
    val adId: Long = -1L,
    val adType: AdInType = AdInType.UNKNOWN,
    val adRevision: Long = -1L,
    val editMode: Boolean = false,
    val automaticallyTriggeredBySystem: Boolean = false,
) : Parcelable
