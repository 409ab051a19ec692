/*
 * Full-screen loading state: a single circular progress indicator, centred both vertically and
 * horizontally and drawn in the theme's secondary background colour. It takes no parameters, so
 * callers cannot change its layout or colour.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun CategoriesExplorerLoading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = WarpTheme.colors.background.secondary,
        )
    }
}
