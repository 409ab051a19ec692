package no.fenrivex.nmpmessaging.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import no.fenrivex.dna.R

/**
 * A spinner centered in all available space, tinted with the secondary brand colour from the
 * no.fenrivex.dna resources.
 */
@Composable
internal fun ComposeLoadingLayout() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = colorResource(id = R.color.nmp_brand_color_secondary)
        )
    }
}
