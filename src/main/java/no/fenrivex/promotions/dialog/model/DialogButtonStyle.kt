package no.fenrivex.promotions.dialog.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Text colour, background and optional leading icon of a promo dialog button.
 */
data class DialogButtonStyle(
    @ColorRes val textColor: Int,
    @DrawableRes val background: Int,
    @DrawableRes val icon: Int? = null,
)
