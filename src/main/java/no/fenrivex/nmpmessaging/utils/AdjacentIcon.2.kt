package no.fenrivex.nmpmessaging.utils

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import theme.FinnTheme

@Preview(showBackground = true)
@Composable
private fun AdjacentIcon() {
    // This call resolves to the other AdjacentIcon, since this preview takes no parameters; plain
    // Text fills both slots to show layout.
    AdjacentIcon(
        appbarTitle = {
            Text(
                "Torget",
                color = FinnTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong
            )
        },
        navigationIcon = {
            Text(
                "TextButton",
                color = FinnTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong
            )
        },
        onIconClick = { })
}
