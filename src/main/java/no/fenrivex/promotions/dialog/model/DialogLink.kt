package no.fenrivex.promotions.dialog.model

import androidx.annotation.StringRes

/**
 * A text link in a promo dialog; urlResId holds the web address it opens.
 */
data class DialogLink(
    @StringRes val textResId: Int,
    @StringRes val urlResId: Int,
)
