package no.fenrivex.nmpmessaging.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun SwipeToDelete() {
    // This resolves to the other SwipeToDelete, since this preview takes no lambda.
    SwipeToDelete {}
}
