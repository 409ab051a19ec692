/*
 * Full-screen error state for the categories explorer. It shows the error graphic, a generic
 * title, the caller's message and a retry button that calls onRetry. The title, image description
 * and button text come from string resources, so only the message varies per call.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.ImageSize
import no.fenrivex.dna.R

@Composable
fun CategoriesExplorerError(
    errorMessageToDisplay: String,
    onRetry: () -> Unit,
) {
    ErrorStateView(
        modifier = Modifier
            .fillMaxSize()
            .background(color = WarpTheme.colors.background.default)
            .verticalScroll(rememberScrollState()),
        painterResource(R.drawable.nmp_error_graphic),
        size = ImageSize.ILLUSTRATION,
        contentDescription = stringResource(R.string.branded_image_description_error_graphic),
        title = stringResource(R.string.generic_error),
        message = errorMessageToDisplay,
        buttonText = stringResource(R.string.try_again),
        onButtonClick = onRetry
    )
}
