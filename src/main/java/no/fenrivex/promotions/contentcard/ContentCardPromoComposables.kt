package no.fenrivex.promotions.contentcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.dna.R

import theme.FinnTheme

// White dismiss icon centered on a dark circular background
private val dismissIcon: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(colorResource(R.color.image_overlay_dark))
            .size(FinnTheme.dimensions.iconSizeMedium)
    ) {
        // The small icon is centered in the medium box, leaving a dark circular ring around the
        // white glyph. The content description gives screen readers the hide label.
        Icon(
            painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(R.string.hide),
            modifier = Modifier
                .size(FinnTheme.dimensions.iconSizeSmall)
                .align(Alignment.Center),
            tint = Color.White
        )
    }
}
