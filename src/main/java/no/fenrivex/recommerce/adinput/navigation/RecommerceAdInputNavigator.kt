/*
 * Declares the single navigation callback taken once shipping is completed for an ad.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import no.fenrivex.android.domain.AdInType

internal interface RecommerceAdInputNavigator {
    fun onShippingCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType)
}
