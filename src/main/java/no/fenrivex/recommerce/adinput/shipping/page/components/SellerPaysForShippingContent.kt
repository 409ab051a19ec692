/*
 * Builds a SelectableContent from the given title and text, with an empty details list, the
 * ic_torget_meet drawable and the theme's default icon color.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.recommerce.adinput.R

internal class SellerPaysForShippingContent(
    private val title: String,
    private val text: String,
) {
    /**
     * No icon content description or badge is passed here, unlike BuyNowContent.
     */
    @Composable
    operator fun invoke(
    ) = SelectableContent(
            title = title,
            text = text,
            details = persistentListOf(),
            iconRes = R.drawable.ic_torget_meet,
            color = WarpTheme.colors.icon.default,
        )
}
