package no.fenrivex.ui.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@PreviewLight
@PreviewDark
@Composable
private fun PreviewStickyContentScaffold() {
    ThemePreview {
        // Each of the three slots gets its own labelled content to show how the scaffold places
        // it.
        StickyContentScaffold(
            nonStickyContent = {
                Column {
                    // Gray here and light gray on the sticky row tell the two header areas apart.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Gray)
                            .padding(16.dp),
                    ) {
                        Text("This part scrolls out")
                    }
                }
            },
            stickyContent = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.LightGray)
                        .padding(16.dp),
                ) {
                    Text("This part is sticky")
                }
            },
            bodyContent = {
                LazyColumn(
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Fifty rows make the body taller than a typical preview, so scrolling the
                    // body against the sticky row can be tried.
                    items(50) { index ->
                        Text("item $index")
                    }
                }
            },
        )
    }
}
