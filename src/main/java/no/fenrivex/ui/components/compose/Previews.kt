package no.fenrivex.ui.components.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

/** A preview in light mode. */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class PreviewLight

/** A preview in dark mode. */
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewDark

/** Shows [content] in the app theme on its default background, for previews. */
@Composable
fun ThemePreview(content: @Composable () -> Unit) {
    NMPTheme {
        Box(Modifier.background(WarpTheme.colors.background.default)) { content() }
    }
}

/** Shows [content] in the app theme and the Finn theme on top, for previews of Finn components. */
@Composable
fun FinnThemePreview(content: @Composable () -> Unit) {
    ThemePreview {
        FinnTheme(content = content)
    }
}
