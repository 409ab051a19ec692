package no.fenrivex.charcoal.ui.filter.geofilter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of an overflow menu: its title, icon and what picking it does.
 */
data class OverflowMenuItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val onClick: () -> Unit,
)
