/*
 * Maps chat actions onto app navigation: each method asks getNavigator for the context's navigator
 * and sets a GlobalScreens destination for a user profile, an ad page or ad management.
 */
package no.fenrivex.messaging.v2

import android.content.Context
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.data.Ad

class ChatNavigationHelperImpl: ChatNavigationHelper {
    override fun showPartnerProfile(context: Context, sdrnUserId: String) {
        getNavigator(context).set(
            context,
            GlobalScreens.UserProfile(sdrnUserId)
        )
    }

    override fun showAd(context: Context, itemId: String, itemType: String) {
        // Any item type other than "ad" is silently ignored, so no navigation happens.
        if ("ad" == itemType) {
            getNavigator(context).set(
                context,
                GlobalScreens.ObjectPage(itemId.toLongOrNull() ?: -1)
            )
        }
    }

    override fun manageAd(context: Context, ad: Ad) {
        if ("ad" == ad.adType) {
            // A non-numeric adId such as "abc" fails toLongOrNull and becomes -1; title and
            // imageUrl pass through unchanged.
            getNavigator(context).set(
                context,
                GlobalScreens.AdManagement(
                    ad.adId.toLongOrNull() ?: -1,
                    ad.title,
                    ad.imageUrl
                )
            )
        }
    }
}
