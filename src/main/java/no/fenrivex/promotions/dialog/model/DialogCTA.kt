package no.fenrivex.promotions.dialog.model

import androidx.annotation.StringRes
import no.fenrivex.promotions.dialog.ui.BasePromoDialog

/**
 * The button of a promo dialog page. action gets the dialog itself.
 */
data class DialogCTA(
    @StringRes val textResId: Int,
    val action: (BasePromoDialog) -> Unit,
    val style: DialogButtonStyle,
)
