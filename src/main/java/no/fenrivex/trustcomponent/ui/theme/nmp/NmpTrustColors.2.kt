package no.fenrivex.trustcomponent.ui.theme.nmp

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import no.fenrivex.dna.R

/**
 * Several roles share one resource: bgPrimary, bgPill and bgCircle all use bg_secondary, and both
 * badges use nmp_brand_decoration. Changing one of those resources restyles every role that uses
 * it.
 */
internal val nmpTrustColors: NmpTrustColors
    /**
     * colorResource only works inside composition, so this getter is composable and rebuilds the
     * colors on each read.
     */
    @Composable
    get() = NmpTrustColors(
        actionPrimary = colorResource(R.color.nmp_brand_color_primary),
        bgPrimary = colorResource(R.color.bg_secondary),

        textPrimary = colorResource(R.color.text_primary),
        textSecondary = colorResource(R.color.text_secondary),
        textLink = colorResource(R.color.text_action),

        figurePrimary = colorResource(R.color.text_primary),
        figureSecondary = colorResource(R.color.icon_primary),
        bgChip = colorResource(R.color.bg_primary),
        bgPill = colorResource(R.color.bg_secondary),
        bgCircle = colorResource(R.color.bg_secondary),
        borderSubtle = colorResource(R.color.decoration_subtle),
        borderDecoration = colorResource(R.color.text_secondary),
        badgeYellow = colorResource(R.color.nmp_brand_decoration),
        badgeGreen = colorResource(R.color.nmp_brand_decoration),
    )
