package no.fenrivex.mypage.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.icon.IconItem
import no.fenrivex.mypage.MyPageItemView
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

const val THEME_BOTTOM_SHEET_TAG = "THEME_BOTTOM_SHEET_TAG"
const val EXPERIMENTAL_BOTTOM_SHEET_TAG = "EXPERIMENTAL_BOTTOM_SHEET_TAG"

/**
 * Taking an ImmutableList lets Compose treat the parameter as stable, so recomposition can be
 * skipped when the same list is passed again.
 */
@Composable
fun SettingsScreen(
    settings: ImmutableList<SettingPageItem>,
    goBack: () -> Unit,
    onClick: (SettingPageItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ComposeToolbar(title = stringResource(R.string.mypage_settings), elevation = 0.dp, leading = IconItem.GoBack {
            goBack()
        })
        // Content padding sits inside the scrollable area, so the top gap scrolls away with the
        // first row.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(top = FinnTheme.dimensions.paddingMedium)
        ) {
            // Keys must be unique: a repeated id makes LazyColumn throw at runtime. Keying by id
            // also keeps each row's state attached to its item when the list changes order.
            items(settings, key = { it.id }) { item ->
                MyPageItemView(item = item) {
                    onClick(item)
                }
            }
        }
    }
}
