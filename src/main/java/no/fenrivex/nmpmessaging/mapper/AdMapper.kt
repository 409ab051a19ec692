/*
 * Converts ad data from two service response shapes into the app's Ad model. Missing optional
 * values become empty strings or false instead of nulls, and each overload sets the fields its
 * source can supply.
 */
package no.fenrivex.nmpmessaging.mapper

import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.AdStatus
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupsGroupBasisAdInfo

object AdMapper {
    /**
     * The conversation-group source has no price, so price is always null. A status is built only
     * when its type is present; otherwise status is null.
     */
    fun toAd(ad: InboxConversationGroupsGroupBasisAdInfo): Ad {
        return Ad(
            adId = ad.id,
            adType = ad.type,
            title = ad.title,
            image = ad.imageUrl,
            price = null,
            status = if (ad.adStatus?.type != null) AdStatus(
                type = ad.adStatus.type,
                text = ad.adStatus.text ?: ""
            ) else null,
            isOwner = ad.isOwner ?: false,
            url = ad.url,
        )
    }

    /**
     * Here any non-null status object yields an AdStatus, even with a missing type, which then
     * becomes an empty string. A missing id or type also becomes empty.
     */
    fun toAd(ad: AdsProviderResults.Ad): Ad {
        return Ad(
            adId = ad.id ?: "",
            adType = ad.type ?: "",
            title = ad.subject,
            image = ad.image,
            price = ad.price,
            status = if (ad.status != null)
                AdStatus(
                    type = ad.status.type ?: "",
                    text = ad.status.text ?: ""
                ) else null,
            button = ad.button,
            isOwner = ad.isOwner ?: false,
            url = ad.url,
            category = ad.trackingCategory,
            vertical = ad.vertical,
        )
    }
}
