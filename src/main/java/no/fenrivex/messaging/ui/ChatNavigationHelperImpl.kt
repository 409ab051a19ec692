/*
 * Routes chat screen actions to destinations, opening in-app screens through the context's
 * navigator or an external browser. An ad whose type ends with the external suffix opens its URL,
 * and any other ad opens a screen keyed by its ad id parsed as a number.
 */
package no.fenrivex.messaging.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.data.Ad

class ChatNavigationHelperImpl : ChatNavigationHelper {
    override fun showPartnerProfile(context: Context, sdrnUserId: String) {
        context.getNavigator().set(context, GlobalScreens.UserProfile(sdrnUserId))
    }

    override fun showAd(context: Context, ad: Ad) {
        if (ad.adType.isExternalAd()) {
            // A null URL leaves the call with no effect, and no fallback screen is opened.
            ad.url?.let {
                it.openBrowser(context)
            }
        } else {
            // An ad id that is not numeric, for example "abc", is passed on as -1 instead of
            // throwing.
            context.getNavigator().set(context, GlobalScreens.ObjectPage(ad.adId.toLongOrNull() ?: -1))
        }
    }

    override fun manageAd(context: Context, ad: Ad) {
        if (ad.adType.isExternalAd()) {
            ad.url?.openBrowser(context)
        } else {
            val adManagement = GlobalScreens.AdManagement(ad.adId.toLongOrNull() ?: -1, ad.title, ad.image)
            context.getNavigator().set(context, adManagement)
        }
    }

    /**
     * The match is case-sensitive, so "job_ext" counts as external but "job_EXT" does not.
     */
    private fun String.isExternalAd(): Boolean = endsWith(SUFFIX_EXTERNAL_AD)

    private fun String.openBrowser(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
        ActivityUtils.safeStartActivity(context, intent)
    }

    private companion object {
        const val SUFFIX_EXTERNAL_AD = "_ext"
    }
}
