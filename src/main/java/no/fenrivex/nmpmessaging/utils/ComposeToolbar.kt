package no.fenrivex.nmpmessaging.utils

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(showBackground = true)
@Composable
private fun ComposeToolbar() {
    // A Spacer with 12.dp padding on each side takes 24.dp in the navigation slot; content and
    // actions stay empty.
    FinnToolbar(
        navigationIcon = {
            Spacer(modifier = Modifier.padding(12.dp))
        },
        content = {},
        actions = {}
    )
}
