/*
 * Offers two static NavDirections factories that pass their arguments unchanged to
 * RecommerceMarketSelectorGraphDirections. The private constructor leaves the companion object as
 * the only way to use them.
 */
package no.fenrivex.recommerce.adinput.marketsegmentselector

import android.net.Uri
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.adinput.RecommerceMarketSelectorGraphDirections

class MarketSegmentSelectorFragmentDirections private constructor() {
    companion object {

        fun toRecommerceMarketSelector(
            market: AdInputMarket,
            userIsVerified: Boolean,
            selectedImages: Array<Uri>? = null
        ): NavDirections =
            RecommerceMarketSelectorGraphDirections.toRecommerceMarketSelector(
                market = market,
                userIsVerified = userIsVerified,
                selectedImages = selectedImages
            )

        /**
         * When the caller gives no adId, it defaults to -1, and that value is forwarded as it is.
         */
        fun toRecommerceCamera(
            adType: AdInType,
            adId: Long = -1
        ): NavDirections =
            RecommerceMarketSelectorGraphDirections.toRecommerceCamera(adType = adType, adId = adId)
    }
}
