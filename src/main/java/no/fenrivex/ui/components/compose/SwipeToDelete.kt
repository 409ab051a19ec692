package no.fenrivex.ui.components.compose

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable

// Swipe background that draws nothing
internal val EmptySwipeBackground: @Composable (SwipeToDismissBoxState) -> Unit = { }
