/*
 * Shows an indeterminate circular progress indicator centred in a Box that fills its parent by
 * default. A preview renders it inside NMPTheme.
 */
package com.talvimex.state.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The default modifier carries fillMaxSize. A caller who passes its own modifier loses that fill
 * unless it adds it back. The color tints the spinner, not the background behind it.
 */
@Composable
public fun LoadingStateView(
    modifier: Modifier = Modifier.fillMaxSize(),
    color: Color = WarpTheme.colors.background.secondary,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = color)
    }
}

@Preview(showBackground = true)
@Composable
public fun LoadingStateViewPreview() {
    NMPTheme {
        LoadingStateView()
    }
}
