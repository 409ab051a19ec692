package no.fenrivex.promotions.dialog.model

import androidx.annotation.StringRes

/**
 * One page of a promo dialog: title, body, an optional link and the call to action.
 */
data class PromoPage(
    @StringRes val titleResId: Int,
    @StringRes val bodyResId: Int,
    val link: DialogLink? = null,
    val action: DialogCTA,
)
