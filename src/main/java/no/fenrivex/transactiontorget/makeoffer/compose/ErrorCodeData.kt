package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The texts, picture and button label of the make-offer error page.
 */
data class ErrorCodeData(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val icon: Int,
    @StringRes val buttonTitle: Int,
)
