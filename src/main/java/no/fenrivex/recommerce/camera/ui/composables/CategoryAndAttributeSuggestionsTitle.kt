/*
 * Emits a sparkles icon and the category-suggestion title as a heading for a lazy list item, with
 * the icon's size and colour and the text's padding all taken from the Warp theme.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R

@Composable
fun LazyItemScope.CategoryAndAttributeSuggestionsTitle() {
    WarpIcon(
        icon = WarpIconResources.sparkles,
        size = WarpTheme.dimensions.icon.default,
        color = WarpTheme.colors.icon.secondary
    )
    // No Row or Column wraps the icon and text, so the layout enclosing this call arranges them;
    // the padding only adds space above and below the text.
    WarpText(
        modifier = Modifier.padding(
            top = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space4),
        text = stringResource(R.string.category_predictions_category_suggestion_title),
    )
}
