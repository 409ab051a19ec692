package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A screen frame in the theme's colours: bars and slots as Material's Scaffold, each empty unless
 * given. [content] gets the padding that keeps it clear of the bars.
 */
@Composable
fun WarpScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = WarpScaffoldEmptyTopBar,
    bottomBar: @Composable () -> Unit = WarpScaffoldEmptyBottomBar,
    snackbarHost: @Composable () -> Unit = WarpScaffoldEmptySnackbarHost,
    floatingActionButton: @Composable () -> Unit = WarpScaffoldEmptyFloatingActionButton,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
        content = content,
    )
}
