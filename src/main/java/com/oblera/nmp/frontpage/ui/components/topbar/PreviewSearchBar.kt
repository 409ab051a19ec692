/*
 * Renders the search bar inside NMPTheme under ten preview annotations. The mobile group on a
 * Pixel 4 covers font scales 0.5, 1 and 2, each in dark and bright mode, giving six previews. The
 * tablet group covers only scales 1 and 2 in both modes, giving four. The search bar receives a
 * no-op event handler, so interacting with it in the preview changes nothing.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme

@Suppress("UnusedPrivateMember")
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
/**
 * The half-size font pair exists only in the mobile group, so the smallest text scale is never
 * previewed on the tablet spec.
 */
@Preview(
    name = "Font size .5, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 0.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size .5, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    device = Devices.PIXEL_4,
    fontScale = 0.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
/**
 * The tablet spec is the same 1280dp by 800dp, 240 dpi landscape device used by the top bar
 * preview.
 */
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun PreviewSearchBar() {
    // Unlike the top bar preview, there is no Surface here, so nothing paints a full-screen themed
    // background behind the bar.
    NMPTheme {
        // The empty lambda ignores every UI event the bar emits.
        SearchBar(onUiEvent = {})
    }
}
