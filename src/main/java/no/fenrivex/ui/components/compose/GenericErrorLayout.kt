package no.fenrivex.ui.components.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

@PreviewLight
@PreviewDark
@Composable
private fun PreviewGenericErrorLayout() {
    FinnThemePreview {
        // Fills the preview with the theme's default background color.
        Surface(
            color = WarpTheme.colors.background.default,
        ) {
            // The description starts with a newline, so the preview shows an empty first line
            // above its text.
            GenericErrorLayout(
                title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                description = "\nLorem ipsum dolor sit amet, consectetur adipiscing elit. Donec nec lorem vitae sem malesuada porta. Sed venenatis convallis dui, et dignissim justo ornare auctor.",
                button = "Action Button",
                onButtonClick = {},
            )
        }
    }
}
