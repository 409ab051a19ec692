/*
 * Opens a shop profile page above the front page when the link's path contains the brand's
 * configured shop-page pattern. The last path segment is used as the user id string. Missing data,
 * no configured pattern or a non-matching path yield null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.bap.navigation.RecommercePageScreens
import android.net.Uri

class RecommerceShopProfileIntentHandler : IntentHandler {

    override fun createHistory(intent: Intent): NavigationHistory? {
        val uri = intent.data ?: return null

        if (!shouldHandlePath(uri)) {
            return null
        }

        val userIdStr = uri.lastPathSegment ?: return null
        // The profile is identified by the raw last segment string, which is never parsed into a
        // number.
        return NavigationHistory(
            tabKey = TabKey.HOME,
            screens = listOf(FrontPageScreens.FrontPageDefault, RecommercePageScreens.ShopProfilePage(0L, userIdStr)),
        )
    }

    private fun shouldHandlePath(uri: Uri): Boolean {
        val pattern = RecommerceShopProfileBrandConfig.shopPageUrlPattern() ?: return false
        return uri.path?.contains(pattern) ?: false
    }
}
