/*
 * Builds the NMP TrustColors palette from Android color resources during composition. The
 * nmpTrustColors getter resolves each role with colorResource and wraps the results in
 * NmpTrustColors. getNmpTrustColors returns that same value as the TrustColors interface. Both
 * must run in a composable.
 */
package no.fenrivex.trustcomponent.ui.theme.nmp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import no.fenrivex.dna.R
import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * Because this is a data class, two palettes resolved to the same colors compare equal, even
 * though the getter creates a new object each time.
 */
internal data class NmpTrustColors(
    override val primary: Color,
    override val secondary: Color,
    override val textPrimary: Color,
    override val textSecondary: Color,
    override val textLink: Color,
    override val textTips: Color,
    override val iconPrimary: Color,
    override val backgroundPrimary: Color,
    override val surfacePrimary: Color,
    override val surfaceTips: Color,
    override val detailPrimary: Color,
    override val detailSecondary: Color,
    override val stepper: Color,
    override val feedbackOption: Color,
) : TrustColors

/**
 * Several roles share one resource: backgroundPrimary, surfaceTips and feedbackOption all use
 * bg_secondary, and secondary uses nmp_brand_decoration. Changing one of those resources restyles
 * every role that uses it. The resources have night variants, so these colors follow dark mode.
 */
internal val nmpTrustColors: NmpTrustColors
    /**
     * With no backing field, each read resolves all fourteen resources again. textTips shares
     * text_primary, detailSecondary shares text_secondary, and stepper shares
     * nmp_brand_color_primary with primary.
     */
    @Composable
    get() = NmpTrustColors(
        primary = colorResource(R.color.nmp_brand_color_primary),
        secondary = colorResource(R.color.nmp_brand_decoration),
        textPrimary = colorResource(R.color.text_primary),
        textSecondary = colorResource(R.color.text_secondary),
        textLink = colorResource(R.color.text_action),
        textTips = colorResource(R.color.text_primary),
        iconPrimary = colorResource(R.color.icon_primary),
        backgroundPrimary = colorResource(R.color.bg_secondary),
        surfacePrimary = colorResource(R.color.bg_primary),
        surfaceTips = colorResource(R.color.bg_secondary),
        detailPrimary = colorResource(R.color.decoration_subtle),
        detailSecondary = colorResource(R.color.text_secondary),
        stepper = colorResource(R.color.nmp_brand_color_primary),
        feedbackOption = colorResource(R.color.bg_secondary),
    )

/**
 * Callers statically see only the TrustColors type.
 */
@Composable
internal fun getNmpTrustColors(): TrustColors = nmpTrustColors
