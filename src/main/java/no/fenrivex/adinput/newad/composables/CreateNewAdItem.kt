/*
 * Shows the create-new-ad title as a lazy list item, in strong title style with medium padding on
 * every side.
 */
package no.fenrivex.adinput.newad.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.adinput.R
import theme.FinnTheme

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list's item content.
 */
@Composable
fun LazyItemScope.CreateNewAdItem() {
    Text(
        modifier = Modifier
            .padding(all = FinnTheme.dimensions.paddingMedium),
        text = stringResource(id = R.string.my_ads_create_new_ad),
        style = FinnTheme.typography.title3Strong,
        color = FinnTheme.colors.textPrimary,
    )
}
