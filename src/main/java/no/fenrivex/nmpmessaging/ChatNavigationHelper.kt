package no.fenrivex.nmpmessaging

import android.content.Context
import no.fenrivex.nmpmessaging.data.Ad

/**
 * Navigation out of messaging that the app provides: the partner's profile and the ad.
 */
interface ChatNavigationHelper {
    fun showPartnerProfile(context: Context, sdrnUserId: String)

    fun showAd(context: Context, ad: Ad)

    fun manageAd(context: Context, ad: Ad)
}
