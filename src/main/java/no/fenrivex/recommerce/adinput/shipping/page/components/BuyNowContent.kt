/*
 * Turns a BuyNow value into a SelectableContent call. Title, text and callout pass through
 * unchanged, the callout becomes the badge, and the icon, its localized description and the
 * theme's default icon color are fixed.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow

internal class BuyNowContent(
    private val buyNow: BuyNow,
) {
    /**
     * A null details list becomes an empty persistent list, so SelectableContent always gets an
     * immutable, non-null list.
     */
    @Composable
    operator fun invoke(
    ) = SelectableContent(
            title = buyNow.title,
            text = buyNow.text,
            details = (buyNow.details ?: emptyList()).toPersistentList(),
            iconRes = R.drawable.ic_star_with_checkmark,
            iconContentDescription = stringResource(id = R.string.star_content_desc),
            color = WarpTheme.colors.icon.default,
            badge = buyNow.callout,
        )
}
